package app.recording.ui

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.peldetra.meetingtranscription.worker.getMediaType
import com.peldetra.meetingtranscription.worker.uploadUrl
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

val ColorTextSecondary = Color(0xFF8E8E93)

/** Upload outcome of one phone audio file. */
sealed class UploadStatus

/** Where a phone audio file came from (ProfileInstallCallback.classifyApp gives the same values). */
enum class ReportSource(val label: String) {
    /**
     * The labels are the Chinese texts shown on the filter chips and in each file row.
     */
    BLUETOOTH("蓝牙"), BROWSER("浏览器"), WECHAT("微信"), ONEPLUS_SHARE("互传"), DOWNLOAD("下载"), OTHER("其他");

    companion object {
        /**
         * OTHER is left out, so this list holds only the named sources.
         */
        val mainSources = listOf(BLUETOOTH, BROWSER, WECHAT, ONEPLUS_SHARE, DOWNLOAD)

        /** The source of a file from its folder and owning app. */
        fun of(relativePath: String, owner: String): ReportSource {
            // The folder and the owner package are joined, so a keyword in either one counts. The
            // checks run in order, so the first match wins: "Download/Bluetooth/" gives BLUETOOTH,
            // not DOWNLOAD.
            val lower = (relativePath + owner).lowercase()
            return when {
                lower.contains("bluetooth") -> BLUETOOTH
                lower.contains("browser") || lower.contains("chrome") -> BROWSER
                lower.contains("tencent") || lower.contains("micromsg") || lower.contains("wechat") || lower.contains("weixin") -> WECHAT
                lower.contains("oshare") || lower.contains("oneplus") -> ONEPLUS_SHARE
                lower.contains("download") -> DOWNLOAD
                else -> OTHER
            }
        }
    }
}

/** The phone's audio files from the media store, newest first. */
fun queryPhoneAudio(context: Context): List<PhoneAudioFile> {
    // The cursor reads below go by position, so these columns must keep this order.
    val columns = arrayOf(
        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.RELATIVE_PATH, MediaStore.Audio.Media.OWNER_PACKAGE_NAME,
    )
    val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    // The newest files come first. A null cursor gives an empty list, not an error.
    return context.contentResolver.query(uri, columns, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC")?.use { c ->
        generateSequence { if (c.moveToNext()) c else null }.map {
            val id = c.getLong(0)
            // A null folder becomes "" so the source can still be found from the owner package
            // alone.
            val path = c.getString(4) ?: ""
            // DATE_MODIFIED is in seconds since the epoch; times 1000 gives milliseconds.
            PhoneAudioFile(id, ContentUris.withAppendedId(uri, id), c.getString(1) ?: "", c.getLong(2), c.getLong(3) * 1000, path,
                ReportSource.of(path, c.getString(5) ?: ""))
        }.toList()
    } ?: emptyList()
}

/** Sends one phone audio file to the upload server with the stored token. */
fun uploadFile(context: Context, file: PhoneAudioFile): VoiceFileUploadResult {
    // Without a valid token this throws IllegalStateException("请先登录"), before the file is opened.
    val token = AppDatabase.getDatabase(context).userDao().getValidToken() ?: error("请先登录")
    // The whole file is read into memory before the request is built.
    val bytes = context.contentResolver.openInputStream(file.uri)?.use { it.readBytes() } ?: error("无法读取文件")
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("files", file.displayName, bytes.toRequestBody(getMediaType(File(file.displayName))))
        .build()
    val request = Request.Builder().url(uploadUrl(context, "https://uploads.example/api/v1/files/upload/multiple"))
        .header("Authorization", token).post(body).build()
    // A new client is built for each upload. Connect and read each time out after 30 seconds.
    val client = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    client.newCall(request).execute().use { response ->
        val text = response.body?.string() ?: ""
        // A non-2xx reply throws with only the status code; the body text is dropped.
        if (!response.isSuccessful) error("HTTP ${response.code}")
        // Only the first entry of "data" is used. A missing "data" or "fileId" throws
        // JSONException.
        val item = JSONObject(text).getJSONArray("data").getJSONObject(0)
        return VoiceFileUploadResult(item.getString("fileId"), item.optString("fileName", file.displayName),
            item.optString("downloadUrl").ifEmpty { null })
    }
}

/** The upload-audio tool: phone audio by source, tap a file to upload it. */
@OptIn(ExperimentalPermissionsApi::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun UploadAudioScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbar = remember { SnackbarHostState() }
    // null means the list is not loaded yet, and a spinner shows instead.
    val files = remember { mutableStateOf<List<PhoneAudioFile>?>(null) }
    // Upload results are keyed by the content URI string, not by the media id.
    val statuses = remember { mutableStateOf<Map<String, Any>>(emptyMap()) }
    val selectedIds = remember { mutableStateOf<Set<Long>>(emptySet()) }
    val filter = remember { mutableStateOf<ReportSource?>(null) }
    // From API 33 audio files need READ_MEDIA_AUDIO. Earlier versions use READ_EXTERNAL_STORAGE.
    val permission = rememberPermissionState(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    )
    // Keyed on the grant, so the load runs again once the user grants access.
    LaunchedEffect(permission.status.isGranted) {
        if (permission.status.isGranted) {
            // Saved statuses are loaded before the files, so rows show earlier results when the
            // list first appears.
            statuses.value = UploadStatusLoader(context).load()
            files.value = RunCatchingSuspend(context).invoke(this) as List<PhoneAudioFile>
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("上传音频") },
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { BackIcon() } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        val all = files.value
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (!permission.status.isGranted) {
                PermissionEmpty(onRequest = { permission.launchPermissionRequest() })
            } else if (all == null) {
                Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            } else {
                Row(Modifier.horizontalScroll(rememberScrollState()).padding(8.dp), Arrangement.spacedBy(8.dp)) {
                    FilterChip(filter.value == null, { filter.value = null }, { Text("全部音频 (${all.size})") })
                    // A chip shows only for sources with at least one file. The "all" chip always
                    // shows.
                    ReportSource.values().forEach { source ->
                        val count = all.count { it.source == source }
                        if (count > 0) FilterChip(filter.value == source, { filter.value = source }, { Text("${source.label} ($count)") })
                    }
                }
                // A null filter shows every file.
                val shown = all.filter { filter.value == null || it.source == filter.value }
                LazyColumn(Modifier.fillMaxSize()) {
                    items(shown) { file ->
                        val status = when (val s = statuses.value[file.uri.toString()]) {
                            is Success -> "已上传 ${s.fileId}"
                            is Failed -> "上传失败：${s.message}"
                            else -> if (file.id in selectedIds.value) "上传中…" else ""
                        }
                        // A row is disabled while its id is in selectedIds, so the same file can't
                        // be sent twice at once.
                        Column(Modifier.fillMaxWidth().clickable(enabled = file.id !in selectedIds.value) {
                            // The id is added before the coroutine starts, so a quick second tap
                            // is ignored.
                            selectedIds.value = selectedIds.value + file.id
                            scope.launch { UploadStatusEffect(file, snackbar, context, selectedIds, statuses).run() }
                        }.padding(16.dp)) {
                            Text(file.displayName)
                            Text("${file.source.label} · ${Formatter.formatFileSize(context, file.sizeBytes)} $status", color = ColorTextSecondary)
                        }
                    }
                    // This footer always follows the list. It holds the empty-list message or the
                    // tap hint.
                    item { Text(if (shown.isEmpty()) "没有找到语音文件" else "点按语音文件即可上传", Modifier.padding(16.dp), ColorTextSecondary) }
                }
            }
        }
    }
}
