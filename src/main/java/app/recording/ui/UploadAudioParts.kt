@file:OptIn(ExperimentalPermissionsApi::class, ExperimentalMaterial3Api::class)

package app.recording.ui

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.ui.screens.NavigationActionLambda
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Colours of the upload-audio and recording list forms.
val ColorTextPrimary = Color(0xFF1C1C1E)
val ColorWhite = Color.White
val ColorSurface = Color(0xFFF2F2F7)
val ColorBannerBg = Color(0xFFF2F2F7)
/**
 * Same value as ColorProgressBlue.
 */
val ColorProgress = ColorProgressBlue
val iconTint = ColorTextPrimary

/** The upload-audio list rows are phone audio files. */
typealias AudioFile = PhoneAudioFile
/**
 * Both aliases name the same type, so they can be used interchangeably.
 */
typealias MeetingRecord = PhoneAudioFile
typealias UploadState = UploadStatus
typealias BySourceKey = BySource

/** Used and total bytes of the phone storage ("全部文件" row). */
data class UploadItemData(val usedBytes: Long, val totalBytes: Long)
/**
 * FilesHomeState and Folder are both UploadItemData.
 */
typealias FilesHomeState = UploadItemData
typealias Folder = UploadItemData

/** The tabs of the upload-audio screen. */
enum class SourceTab(val label: String) : SelectedItem { FILES("文件"), RECENT("最近") }

/** A filter of the audio list: one source ([BySource]) or all audio ([GridItemComposables]). */
sealed class ReportKey
object GridItemComposables : ReportKey()

/** Header title of a source filter. */
val ReportSource.kind: String get() = label

/** The phone's audio files (the upload-audio list). */
fun loadReports(context: Context): List<PhoneAudioFile> = queryPhoneAudio(context)

/** Makes sure the recording directory exists. */
suspend fun loadContextTask(context: Context) = prepareRecordingDirectory(context)

/**
 * Calls the top-level one-argument readBooleanState, so it does not recurse and throws the same
 * way on non-Boolean values.
 */
@JvmName("readBooleanStateOf")
fun MutableState<*>.readBooleanState(): Boolean = readBooleanState(this)

/**
 * The casts are unchecked; callers must pass states whose values fit what the kind expects.
 */
@Suppress("UNCHECKED_CAST")
fun StateChangeLambda(kind: Int, primary: MutableState<*>, secondary: MutableState<*>) =
    app.ui.screens.StateChangeLambda(kind, primary as MutableState<Any?>, secondary as MutableState<Any?>)

/**
 * Same unchecked casts as above; the full name picks the app.ui.screens function.
 */
@Suppress("UNCHECKED_CAST")
fun ClickActionLambda(kind: Int, first: MutableState<*>, second: MutableState<*>) =
    app.ui.screens.ClickActionLambda(kind, first as MutableState<Any?>, second as MutableState<Any?>)

/** Shown while reading audio is not allowed. */
@Composable
fun PermissionEmpty(onRequest: () -> Unit) {
    Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
        Text("需要读取音频的权限", color = ColorTextSecondary)
        Button(onClick = onRequest) { ButtonLabelLambda.REVOKE_LABEL(this) }
    }
}

/** The files tab: audio tile, storage, sources and tags (built by [SourceListBuilder]). */
@Composable
fun FilesHome(
    items: List<PhoneAudioFile>,
    folder: Folder,
    isEnabled: Boolean,
    isExpanded: Boolean,
    onBrowseFolder: () -> Unit,
    onImport: () -> Unit,
    onShowFolderGuide: () -> Unit,
    onBuildRepairPlan: (ReportSource) -> Unit,
) {
    // A source with no files is absent from the map, not mapped to 0.
    val counts = items.groupingBy { it.source }.eachCount()
    LazyColumn(
        Modifier.fillMaxSize(),
        content = SourceListBuilder(onShowFolderGuide, items, folder, isEnabled, onBrowseFolder, counts, onBuildRepairPlan, isExpanded, onImport),
    )
}

/** The (filtered) audio list; a tap opens a row, an open row offers its length and delete. */
@Composable
fun RecentAudioList(
    headerTitle: String?,
    items: List<PhoneAudioFile>,
    selectedIds: Set<Long>,
    selectedTags: Set<String>,
    durations: Map<Long, Long>,
    onClearSelection: (Set<Long>) -> Unit,
    onClearFilter: (() -> Unit)?,
    onDelete: (PhoneAudioFile) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        if (headerTitle != null) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(headerTitle, Modifier.weight(1f), ColorTextPrimary, fontSize = 16.sp)
                onClearFilter?.let { IconButton(onClick = it) { ClearIcon() } }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            // Keying by id keeps a row's open state with its file when the list changes. Ids must
            // be unique, because LazyColumn throws on a duplicate key.
            items(items, key = { it.id }) { file ->
                val open = file.id in selectedIds
                // The uri string is the key of the marks, the same key the upload status uses.
                AudioFileRow(file, open, if (file.uri.toString() in selectedTags) Success("") else null) {
                    // Taps toggle the id, and the new set goes back to the caller, which owns the
                    // state.
                    onClearSelection(if (open) selectedIds - file.id else selectedIds + file.id)
                }
                if (open) {
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Durations are in milliseconds and formatElapsedTime takes seconds:
                        // 125000 shows "02:05". A row without a known duration shows no length.
                        durations[file.id]?.let { Text(DateUtils.formatElapsedTime(it / 1000), color = ColorTextSecondary) }
                        Spacer(Modifier.weight(1f))
                        TextButton(onClick = { onDelete(file) }) { Text("删除") }
                    }
                }
            }
            // This trailing item is always there: a notice when the list is empty, otherwise the
            // hint.
            item { Text(if (items.isEmpty()) "没有找到语音文件" else "点按语音文件即可上传", Modifier.padding(16.dp), ColorTextSecondary) }
        }
    }
}

/** Removes a phone audio file and forgets its marks; the snackbar tells the outcome. */
suspend fun deleteAudio(
    target: PhoneAudioFile,
    context: Context,
    selectedTags: MutableState<Set<String>>,
    durations: MutableState<Map<Long, Long>>,
    snackbarState: SnackbarHostState,
) {
    // Runs on IO. An exception, or no row deleted, counts as a failure.
    val deleted = withContext(Dispatchers.IO) {
        runCatching { context.contentResolver.delete(target.uri, null, null) > 0 }.getOrDefault(false)
    }
    // Marks are dropped only after a real delete, so a failed delete keeps the row's status and
    // duration.
    if (deleted) {
        selectedTags.value = selectedTags.value - target.uri.toString()
        durations.value = durations.value - target.id
    }
    // showSnackbar suspends until the snackbar is dismissed, so deleteAudio returns only then.
    snackbarState.showSnackbar(if (deleted) "已删除 " + target.displayName else "删除失败")
}

/** One phone audio file: name, source, size and upload state; open, it also shows folder and date. */
@Composable
fun AudioFileRow(file: PhoneAudioFile, isExpanded: Boolean, uploadState: UploadStatus?, onClick: () -> Unit) {
    val context = LocalContext.current
    val status = when (uploadState) {
        is Success -> " 已上传"
        is Failed -> " 上传失败：" + uploadState.message
        else -> ""
    }
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(file.displayName, color = ColorTextPrimary, fontSize = 15.sp)
        Text(file.source.label + " · " + Formatter.formatFileSize(context, file.sizeBytes) + status, color = ColorTextSecondary, fontSize = 12.sp)
        if (isExpanded) {
            Text(file.relativePath + " · " + DateUtils.formatDateTime(context, file.modifiedAtMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME), color = ColorTextSecondary, fontSize = 12.sp)
        }
    }
}

/** One source row of the "来源" card. */
@Composable
fun SourceRow(icon: ImageVector, label: String, color: Color, count: Int, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(28.dp).clip(RoundedCornerShape(8.dp)).background(color), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(18.dp), ColorWhite)
        }
        Spacer(Modifier.width(12.dp))
        Text(label, Modifier.weight(1f), ColorTextPrimary, fontSize = 16.sp)
        Text(count.toString(), color = ColorTextSecondary, fontSize = 13.sp)
        Icon(Icons.Filled.ChevronRight, null, tint = ColorTextSecondary)
    }
}

/** A section title that opens or closes its section. */
@Composable
fun SectionHeader(title: String, expanded: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), ColorTextSecondary, fontSize = 13.sp)
        Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null, tint = ColorTextSecondary)
    }
}

/** The "位置" card body: the all-files row with the storage figures. */
@Composable
fun LocationCardContent(onClick: () -> Unit, state: FilesHomeState) = AllFilesRow(onClick, state)(currentComposer, 0)

object UploadAudioMenuTexts {
    val itemText: @Composable () -> Unit = { Text("全部上传") }
}

/** Top bar of the upload-audio screen: title or search field, search and menu actions, and the tabs. */
@Composable
fun UploadAudioTopBar(
    selectedTab: SourceTab,
    filePath: Boolean,
    fileName: String,
    showDialog: Boolean,
    onBack: () -> Any,
    onTabSelected: (SourceTab) -> Any?,
    onFileSelected: (String) -> Unit,
    onStartUpload: () -> Unit,
    onCloseDark: (Boolean) -> Unit,
    onLoadPath: () -> Unit,
) {
    Column {
        TopAppBar(
            title = {
                if (filePath) TextField(fileName, onFileSelected, singleLine = true, placeholder = { Text("搜索音频") })
                else Text("上传音频")
            },
            navigationIcon = { IconButton(onClick = { onBack() }) { BackIcon() } },
            actions = {
                IconButton(onClick = onStartUpload) { if (filePath) ClearIcon() else SearchIconComposable() }
                Box {
                    IconButton(onClick = { onCloseDark(true) }) { MoreIconComposable() }
                    DropdownMenu(showDialog, { onCloseDark(false) }) { ScreenSlotLambda(1, onCloseDark, onLoadPath)(this) }
                }
            },
        )
        // The tab index is the enum ordinal, so the SourceTab order is the tab order.
        TabRow(selectedTab.ordinal) {
            SourceTab.values().forEach { tab -> Tab(tab == selectedTab, { onTabSelected(tab) }, text = { Text(tab.label) }) }
        }
    }
}

/** The same top bar called positionally with plain callbacks. */
@Composable
fun UploadAudioTopBar(
    tab: SelectedItem,
    searchOpen: Boolean,
    query: String,
    menuOpen: Boolean,
    back: NavigationActionLambda,
    selectTab: (String) -> Unit,
    setQuery: (String) -> Unit,
    toggleSearch: () -> Unit,
    setMenu: (String) -> Unit,
    menuAction: RecordingDialogAction,
) = UploadAudioTopBar(tab as SourceTab, searchOpen, query, menuOpen, back, { t: SourceTab -> selectTab(t.name) }, setQuery, toggleSearch, { b: Boolean -> setMenu(b.toString()) }, menuAction)

/**
 * Uploads every phone audio file not yet uploaded, one after another: busyState is true while it
 * runs, progressState shows "n/total", errorState gets the text of each failure. Outcomes are kept
 * under "voice_file_upload_status" like single uploads.
 */
fun uploadFile(
    permission: PermissionState,
    scope: CoroutineScope,
    progressState: MutableState<String>,
    context: Context,
    busyState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    // Set before launch so the busy state shows at once, even while the list is still loading.
    busyState.value = true
    scope.launch {
        // Files marked as Success are skipped; failed and unknown ones are tried again.
        val done = UploadStatusLoader(context).load()
        val files = withContext(Dispatchers.IO) { queryPhoneAudio(context) }.filter { done[it.uri.toString()] !is Success }
        val prefs = context.applicationContext.getSharedPreferences("voice_file_upload_status", Context.MODE_PRIVATE)
        files.forEachIndexed { i, file ->
            progressState.value = "${i + 1}/${files.size}"
            // Each upload waits for the previous one to finish.
            val result = withContext(Dispatchers.IO) { UploadCoroutine(context, file).run() }
            // A failure without a message gets a fixed text.
            val error = result.exceptionOrNull()?.let { it.message ?: "无法读取文件" }
            // Stored as "ok:<fileId>" or "fail:<first 120 chars>". getOrThrow cannot throw here
            // because no error means success. apply writes in the background.
            prefs.edit().putString(file.uri.toString(), if (error == null) "ok:" + result.getOrThrow().fileId else "fail:" + error.take(120)).apply()
            // Only the last failure's text is kept, and a later success does not clear it.
            if (error != null) errorState.value = error
        }
        busyState.value = false
    }
}

/** Click action of two dialogs: the device interaction-mode save, or the upload-audio menu's upload-all. */
class RecordingDialogAction private constructor(private val action: () -> Unit) : () -> Unit {
    /**
     * Device form: saves the chosen interaction mode.
     */
    constructor(
        scope: CoroutineScope,
        device: CalsaRoDevice,
        repository: CalsaRoRepository,
        connector: CalsaRoConnector,
        modeState: MutableState<String>,
        savingState: MutableState<Boolean>,
    ) : this({ recordingDialogAction(scope, device, repository, connector, savingState, modeState) })

    /**
     * Upload form. The String state is handed on as nullable without a check.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        permission: PermissionState,
        scope: CoroutineScope,
        busyState: MutableState<Boolean>,
        context: Context,
        errorState: MutableState<String>,
        progressState: MutableState<String>,
    ) : this({ scope.launch { startRecordingCoroutine(permission, scope, progressState, context, busyState, errorState as MutableState<String?>) } })

    /**
     * Runs whichever action the chosen constructor stored.
     */
    override fun invoke() = action()
}
