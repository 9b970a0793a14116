package app.recording.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StatFs
import android.provider.OpenableColumns
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import app.dao.RecordingMenuState
import app.ui.recording.SelectionActionBar
import app.ui.recording.SelectionBottomBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A recording row: file name, time, duration and upload status. */
data class RecordingFileItem(val name: String, val time: String, val duration: String, val status: RecordingMenuState?)

/** A list entry of the recording tab: title, duration, file path. */
data class Song(val title: String, val singer: String, val path: String)

/** A file waiting to be opened in the audio edit dialog. */
data class PendingMeetingAction(val file: File, val fileType: String)

/** Newest file first. */
class FileTimeComparator : Comparator<File> {
    /**
     * The arguments are swapped, so the file with the larger lastModified comes first. Equal times
     * compare as 0, and the stable sortedWith keeps those files in listFiles order.
     */
    override fun compare(a: File, b: File): Int = b.lastModified().compareTo(a.lastModified())
}

/**
 * This is matched against the lowercased extension, so "MP3" counts too. Files with any other
 * extension, or none, never reach the list.
 */
private val audioExtensions = setOf("m4a", "mp3", "wav", "aac", "amr", "ogg", "flac")

/** Lists the audio files of the recording directory, newest first, into the state. */
suspend fun loadRecordingFiles(context: Context, state: MutableState<List<File>>) {
    // Listing and sorting run on the IO dispatcher, and only the assignment happens on the
    // caller's context. An unreadable directory makes listFiles return null, which gives an empty
    // list.
    state.value = withContext(Dispatchers.IO) {
        val dir = prepareRecordingDirectory(context)
        (dir.listFiles() ?: emptyArray()).filter { it.isFile && it.extension.lowercase() in audioExtensions }
            .sortedWith(FileTimeComparator())
    }
}

/** Copies a picked file into the recording directory under its display name; null on failure. */
suspend fun handleFileSelection(context: Context, uri: Uri, fileType: String): File? = withContext(Dispatchers.IO) {
    // Any exception is logged and turned into a null result. This includes the !! failing when
    // openInputStream gives no stream.
    try {
        // The name is the provider's DISPLAY_NAME, or else the uri's last segment after '/'. If
        // both are missing it is "import_<millis>.<fileType>". An empty cursor or a null column
        // falls through to the next choice.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "import_${System.currentTimeMillis()}.$fileType"
        val target = File(prepareRecordingDirectory(context), name)
        // The output stream truncates, so a file of the same name already in the directory is
        // replaced.
        context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
        target
    } catch (e: Exception) {
        android.util.Log.e("RecordingTabScreen", "Error copying $uri", e)
        null
    }
}

@Composable
fun RecordingTopBar(
    isSelectionMode: MutableState<Boolean>,
    selectedFiles: MutableState<Set<File>>,
    recordingFiles: MutableState<List<File>>,
    navController: NavController,
    isListMode: MutableState<Boolean>,
) {
    // Selection mode swaps the title bar for the selection bar. Closing it also empties the
    // selection, so the next selection starts from nothing.
    if (isSelectionMode.value) {
        SelectionActionBar(
            selectedCount = selectedFiles.value.size,
            onCloseSelection = { isSelectionMode.value = false; selectedFiles.value = emptySet() },
            onSelectAllClick = { selectedFiles.value = recordingFiles.value.toSet() },
        )
    } else {
        TopAppBar(
            title = { Text("会议纪录") },
            navigationIcon = {
                IconButton(onClick = { navController.popBackStack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
            },
        )
    }
}

/** Selection actions, or the storage figures: recordings, their size and the free space. */
@Composable
fun RecordingBottomBar(
    isSelectionMode: MutableState<Boolean>,
    recordingFiles: MutableState<List<File>>,
    selectedFiles: MutableState<Set<File>>,
) {
    if (isSelectionMode.value) {
        SelectionBottomBar(onSelectAllClick = { selectedFiles.value = recordingFiles.value.toSet() })
    } else {
        val context = LocalContext.current
        // Free space is read on the app's external files volume. When getExternalFilesDir returns
        // null it falls back to internal storage.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        // This is recomputed on every recomposition. File.length() is 0 for a file that no longer
        // exists, so such a file adds nothing.
        val used = Formatter.formatFileSize(context, recordingFiles.value.sumOf { it.length() })
        val free = Formatter.formatFileSize(context, StatFs(dir.path).availableBytes)
        BottomAppBar { Text("${recordingFiles.value.size} 个录音 · 占用 $used · 可用 $free", Modifier.padding(16.dp)) }
    }
}

@Composable
fun FavoriteTabScreen(
    searchQuery: MutableState<String>,
    isSelectionMode: MutableState<Boolean>,
    selectedFiles: MutableState<Set<File>>,
    isFabExpanded: MutableState<Boolean>,
    showNewSessionDialog: MutableState<Boolean>,
    pendingAction: MutableState<PendingMeetingAction?>,
    songs: List<Song>,
    currentPosition: Long,
    onPlay: (Song) -> Unit,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onStop: () -> Unit,
    onPlaySong: (Song, Boolean) -> Unit,
    onStopSong: () -> Unit,
    player: ExoPlayer,
    playingPath: String?,
    isPlaying: Boolean,
    onChanged: () -> Unit,
) {
    val context = LocalContext.current
    val showRecorder = remember { mutableStateOf(false) }
    val renaming = remember { mutableStateOf<Song?>(null) }
    val playingIndex = remember { mutableStateOf<Int?>(null) }
    val seekPosition = remember { mutableStateOf(0L) }
    // Case-insensitive substring match on the title. An empty query keeps every song.
    val shown = songs.filter { it.title.contains(searchQuery.value, ignoreCase = true) }
    Box(Modifier.fillMaxSize().padding(top = 64.dp, bottom = 80.dp)) {
        Column(Modifier.fillMaxSize()) {
            OutlinedTextField(searchQuery.value, { searchQuery.value = it }, Modifier.fillMaxWidth().padding(8.dp), placeholder = { Text("搜索录音") })
            LazyColumn(Modifier.fillMaxWidth()) {
                items(shown) { song ->
                    val file = File(song.path)
                    val current = song.path == playingPath
                    // The items have no key, so this menu flag stays with the row position, not
                    // with the song.
                    val menu = remember { mutableStateOf(false) }
                    // A row tap only toggles the file in selection mode; otherwise it does
                    // nothing. The checkbox does the same toggle.
                    Column(Modifier.fillMaxWidth().clickable { if (isSelectionMode.value) selectedFiles.value = selectedFiles.value.let { if (file in it) it - file else it + file } }.padding(8.dp)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (isSelectionMode.value) Checkbox(file in selectedFiles.value, { selectedFiles.value = selectedFiles.value.let { s -> if (file in s) s - file else s + file } })
                            Column(Modifier.weight(1f)) {
                                Text(song.title)
                                Text(song.singer)
                            }
                            // The index is taken in the full songs list, not in the filtered list
                            // on screen.
                            IconButton(onClick = { playingIndex.value = songs.indexOf(song); onPlay(song) }) {
                                Icon(if (current && isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (current && isPlaying) "暂停" else "播放")
                            }
                            IconButton(onClick = { menu.value = true }) { Icon(Icons.Filled.MoreVert, "更多") }
                            DropdownMenu(menu.value, { menu.value = false }) {
                                DropdownMenuItem({ Text("重命名") }, { menu.value = false; renaming.value = song })
                                // Playback stops before the playing file is deleted. onChanged
                                // then lets the caller reload the list.
                                DropdownMenuItem({ Text("删除") }, { menu.value = false; if (current) onStop(); file.delete(); onChanged() })
                                DropdownMenuItem({ Text("分享") }, { menu.value = false; shareFile(context, file) })
                                DropdownMenuItem({ Text("编辑") }, { menu.value = false; pendingAction.value = PendingMeetingAction(file, file.extension) })
                                DropdownMenuItem({ Text("多选") }, { menu.value = false; isSelectionMode.value = true })
                            }
                        }
                        if (current) {
                            // player.duration is negative while the length is still unknown.
                            // Raising it to at least 1 keeps the range valid; e.g. a position of
                            // 5000 then shows as 1 on a 0..1 slider.
                            val duration = player.duration.coerceAtLeast(1L)
                            Slider(
                                value = currentPosition.coerceIn(0L, duration).toFloat(),
                                onValueChange = OnItemSelected(songs.indexOf(song), player, playingIndex, seekPosition),
                                valueRange = 0f..duration.toFloat(),
                            )
                        }
                    }
                }
            }
        }
        Column(Modifier.align(Alignment.BottomEnd).padding(16.dp), horizontalAlignment = Alignment.End) {
            if (isFabExpanded.value) {
                // Only starting a recording folds the button menu; import leaves it open.
                TextButton(onClick = { isFabExpanded.value = false; showRecorder.value = true }) { Icon(Icons.Filled.Mic, null); Text("开始录音") }
                TextButton(onClick = { showNewSessionDialog.value = true }) { Text("导入文件") }
            }
            FloatingActionButton(onClick = { isFabExpanded.value = !isFabExpanded.value }) { Icon(Icons.Filled.Add, "新建") }
        }
    }
    if (showRecorder.value) {
        RecordingDialog(
            onDismissRequest = { showRecorder.value = false },
            onRecordingComplete = onChanged,
            navigateToFolder = {},
            setupSpeakerEnabled = false,
            onSetupSpeakerClick = {},
        )
    }
    // The field starts from the name without its extension. The dialog leaves composition when
    // renaming goes back to null, so the next rename starts fresh.
    renaming.value?.let { song ->
        val name = remember { mutableStateOf(File(song.path).nameWithoutExtension) }
        AlertDialog(
            onDismissRequest = { renaming.value = null },
            title = { Text("重命名") },
            text = { OutlinedTextField(name.value, { name.value = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    val file = File(song.path)
                    if (name.value.isNotBlank()) file.renameTo(File(file.parentFile, "${name.value.trim()}.${file.extension}"))
                    renaming.value = null
                    onChanged()
                }) { Text("确定") }
            },
            dismissButton = { TextButton(onClick = { renaming.value = null }) { Text("取消") } },
        )
    }
}

private fun shareFile(context: Context, file: File) {
    // The authority must match a FileProvider declared as "<packageName>.fileprovider", and the
    // file must lie under one of its configured paths. Otherwise getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK is added because the context is not required to be an Activity. The read grant on
    // the send intent lets the chosen app open the uri.
    context.startActivity(Intent.createChooser(send, "分享录音").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Picks an audio file to import; confirm hands on its uri, a speaker count and the type. */
@Composable
fun NewSessionDialog(
    onDismiss: () -> Unit,
    onConfirm: (Uri, Int, String) -> Unit,
    initialUri: Uri?,
    isLoading: Boolean,
    onPicked: () -> Unit,
) {
    // initialUri is read only once; a later change of the argument does not replace the choice.
    val uri = remember { mutableStateOf(initialUri) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        uri.value = picked
        onPicked()
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("导入音频文件") },
        text = {
            TextButton(onClick = { picker.launch("audio/*") }) { Text(uri.value?.lastPathSegment ?: "选择文件") }
        },
        confirmButton = {
            TextButton(enabled = uri.value != null && !isLoading, onClick = {
                val picked = uri.value!!
                onConfirm(picked, 1, picked.lastPathSegment?.substringAfterLast('.', "m4a") ?: "m4a")
                onDismiss()
            }) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}
