/*
 * Shows the recording tab: lists audio files, plays them through one shared ExoPlayer, and hosts
 * the new-session and audio-edit dialogs. All screen state lives in remembered MutableState
 * holders that are passed by reference to the top bar, bottom bar and list screen, which can
 * change them directly. `loadRecordingFiles` fills `recordingFiles`, and each file is mapped to a
 * `Song` with a formatted duration. The list is reloaded on first composition, when the permission
 * is granted, whenever the broadcast receiver replaces `reports`, on the list's `onChanged`, and
 * after a successful file pick. The player listener and a 200 ms polling loop keep the playback
 * state current, and `onDispose` unregisters the receiver and releases the player.
 */
package app.recording.ui

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.ui.screens.AudioEditDialog
import com.peldetra.meetingtranscription.data.db.AppDatabase
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.navigation.NavController

/**
 * 标签页-录音
 * 显示录音文件列表，并处理播放、选择和对话框
 *
 * @param modifier 修改器
 * @param navController 导航控制器
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RecordingTab(
    modifier: Modifier = Modifier,
    navController: NavController,
) {
    // 获取当前上下文
    val context = LocalContext.current
    // 获取协程作用域
    val scope = rememberCoroutineScope()
    // 状态管理：录音文件列表
    val recordingFiles = remember { mutableStateOf<List<File>>(emptyList()) }
    // Null means no file is loaded; rows are matched to it by absolute path to choose between
    // toggling the current item and loading a new one.
    val currentPlayingFile = remember { mutableStateOf<File?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    // Playback position in milliseconds, written both by the listener and by the polling loop.
    val currentPosition = remember { mutableStateOf(0L) }

    // 获取 UserDao
    val userDao = AppDatabase.getDatabase(context).userDao()

    // 状态管理：用户是否为VIP
    val isVip = remember { mutableStateOf(false) }
    // 状态管理：是否以列表模式展示
    val isListMode = remember { mutableStateOf(true) }

    // 准备录音目录
    LaunchedEffect(Unit) {
        // A `Unit` key runs this once each time the tab enters composition; the returned directory
        // is not used here.
        prepareRecordingDirectory(context)
    }

    // 创建一个ExoPlayer实例
    val audioPlayer = remember {
        // `remember` keeps a single player across recompositions; it is released in `onDispose`,
        // so it must not be used after the tab leaves composition.
        ExoPlayer.Builder(context).build().apply {
            val listener = object : Player.Listener {
                override fun onIsPlayingChanged(isPlayingState: Boolean) {
                    // Mirrors the player's state, and this value is also the key of the polling
                    // effect, so a change starts or cancels that loop.
                    isPlaying.value = isPlayingState
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Only ENDED clears the loaded file and rewinds to 0, so the next tap on that
                    // row takes the load-new-item branch; IDLE only clears the playing flag.
                    if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                        isPlaying.value = false
                        if (playbackState == Player.STATE_ENDED) {
                            currentPlayingFile.value = null
                            currentPosition.value = 0
                        }
                    }
                }

                // Seeks and item changes move the position without changing `isPlaying`, so the
                // polling loop would miss them while paused.
                override fun onEvents(player: Player, events: Player.Events) {
                    // 播放进度跳变时更新当前播放位置
                    if (events.contains(Player.EVENT_TIMELINE_CHANGED) || 
                        events.contains(Player.EVENT_POSITION_DISCONTINUITY)) {
                        currentPosition.value = player.currentPosition
                    }
                }
            }
            
            // 添加事件监听器
            addListener(listener)
        }
    }
    
    // 状态管理：是否处于文件选择模式
    val isSelectionMode = remember { mutableStateOf(false) }
    // 状态管理：已选中的文件
    val selectedFiles = remember { mutableStateOf<Set<File>>(emptySet()) }
    // 状态管理：搜索查询字符串
    val searchQuery = remember { mutableStateOf("") }
    // 状态管理：对话框展示控制
    val showNewSessionDialog = remember { mutableStateOf(false) }
    // 状态管理：待处理的会议文件操作
    val pendingAction = remember { mutableStateOf<PendingMeetingAction?>(null) } // Controls AudioEditDialog visibility
    // 状态管理：FAB是否展开
    val isFabExpanded = remember { mutableStateOf(false) }
    // 状态管理：新建会话对话框是否处于加载中
    val isLoading = remember { mutableStateOf(false) }

    // 加载用户VIP状态
    LaunchedEffect(Unit) {
        // The DAO query runs on the IO dispatcher, and the assignment below runs back on the
        // effect's main-thread context.
        val currentUser = withContext(Dispatchers.IO) {
            userDao.getCurrentUser()
        }
        // A missing user or an invalid one both give `false`.
        isVip.value = currentUser?.isValid ?: false
    }
    
    // 播放时定时更新当前播放位置
    LaunchedEffect(isPlaying.value) {
        // When `isPlaying` turns false, the key change cancels this coroutine, and the loop
        // condition would stop it anyway; 200 ms gives about 5 updates per second.
        while (isPlaying.value) {
            currentPosition.value = audioPlayer.currentPosition
            delay(200) // 每200ms更新一次视图
        }
    }

    // 添加 BroadcastReceiver 监听转写状态
    val reports = remember { mutableStateOf<List<RecordingFileItem>>(emptyList()) }
    // The receiver reloads the report rows; the file list follows them.
    LaunchedEffect(reports.value) { loadRecordingFiles(context, recordingFiles) }
    // Receives this effect's coroutine scope, which is cancelled when the tab leaves composition.
    LaunchedEffect(Unit) { RetryUploadScheduler(context).invoke(this) }
    val updateReceiver = remember { 
        // Remembered so that the same instance registered below is the one unregistered in
        // `onDispose`; it writes `reports`, which triggers the reload effect above.
        UploadStatusReceiver(
            scope = scope,
            reportsState = reports // 直接传递 snapshot state
        ) 
    }

    // 使用 DisposableEffect 处理 BroadcastReceiver 的注册和注销
    DisposableEffect(Unit) {
        // One filter covers both actions, and `RECEIVER_NOT_EXPORTED` limits delivery to
        // broadcasts sent from within the app.
        context.registerReceiver(updateReceiver, IntentFilter("com.peldetra.meetingtranscription.UPLOAD_COMPLETED").apply { addAction("com.peldetra.meetingtranscription.RECORDING_COMPLETED") }, Context.RECEIVER_NOT_EXPORTED) 
        scope.launch {
            // Loads the list straight away, without waiting for the permission result.
            loadRecordingFiles(context, recordingFiles)
        }
        onDispose {
            context.unregisterReceiver(updateReceiver)
            // The receiver is unregistered first, then the player is released; both pair with the
            // `remember` blocks above.
            audioPlayer.release()
        }
    }

    // 请求读取存储权限，授权后加载录音文件
    val permissionState = rememberPermissionState(Manifest.permission.READ_EXTERNAL_STORAGE) { isGranted ->
        if (isGranted) {
            // Reloads only on grant; a denial leaves whatever the initial load found.
            scope.launch { 
                loadRecordingFiles(context, recordingFiles) 
            } 
        }
    }

    // 首次加载时请求权限
    LaunchedEffect(Unit) {
         // Asks once per entry into composition; the callback above handles the answer.
         permissionState.launchPermissionRequest()
    }

    // 主内容区域：录音文件列表
    Scaffold(
        modifier = Modifier.Companion.fillMaxSize(),
        topBar = {
            RecordingTopBar(
                isSelectionMode = isSelectionMode,
                selectedFiles = selectedFiles,
                recordingFiles = recordingFiles,
                navController = navController,
                isListMode = isListMode,
            )
        },
        bottomBar = {
            RecordingBottomBar(
                isSelectionMode = isSelectionMode,
                recordingFiles = recordingFiles,
                selectedFiles = selectedFiles,
            )
        },
    ) { _ ->
        FavoriteTabScreen(
            searchQuery = searchQuery,
            isSelectionMode = isSelectionMode,
            selectedFiles = selectedFiles,
            isFabExpanded = isFabExpanded,
            showNewSessionDialog = showNewSessionDialog,
            pendingAction = pendingAction,
            songs = recordingFiles.value.map { file -> 
                Song(
                    title = file.name,
                    singer = getAudioDuration(context, file),
                    path = file.absolutePath
                )
            },
            currentPosition = currentPosition.value,
            onPlay = { song ->
                val file = File(song.path)
                
                if (currentPlayingFile.value?.absolutePath == file.absolutePath) {
                    // 如果点击的是当前正在播放的文件
                    if (audioPlayer.isPlaying) {
                        // Tapping the loaded row toggles between pause and play without reloading,
                        // so the position is kept.
                        audioPlayer.pause()
                    } else {
                        audioPlayer.play()
                    }
                } else {
                    // 播放新的文件
                    currentPlayingFile.value = file
                    // Loading a new item replaces the previous one, and `prepare()` must come
                    // before `play()`.
                    audioPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                    audioPlayer.prepare()
                    audioPlayer.play()
                    // Set at once so the polling loop starts before the listener reports the
                    // change.
                    isPlaying.value = true
                }
            },
            onPause = {
                audioPlayer.pause()
            },
            onResume = {
                audioPlayer.play()
            },
            onStop = {
                audioPlayer.stop()
                currentPlayingFile.value = null
            },
            onPlaySong = { song, isPlaying ->
                val file = File(song.path)
                if (isPlaying) {
                    // 播放歌曲
                    if (currentPlayingFile.value?.absolutePath != file.absolutePath) {
                        // Same load sequence as `onPlay`, but `isPlaying` is left for the listener
                        // to update.
                        currentPlayingFile.value = file
                        audioPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                        audioPlayer.prepare()
                        audioPlayer.play()
                    } else {
                        // The file is already loaded, so playback resumes from the current
                        // position.
                        audioPlayer.play()
                    }
                } else {
                    // 暂停歌曲
                    audioPlayer.pause()
                }
            },
            onStopSong = {
                audioPlayer.pause()
                currentPlayingFile.value = null
            },
            player = audioPlayer,
            playingPath = currentPlayingFile.value?.absolutePath,
            isPlaying = isPlaying.value,
            onChanged = { scope.launch { loadRecordingFiles(context, recordingFiles) } },
        )
    }

    // 显示新建会话对话框
    if (showNewSessionDialog.value) {
        // The trailing lambda clears the loading flag and collapses the FAB but, unlike
        // `onDismiss`, leaves `showNewSessionDialog` set.
        NewSessionDialog(
            onDismiss = {
                // 关闭对话框，重置状态
                showNewSessionDialog.value = false
                isFabExpanded.value = false
                isLoading.value = false
            },
            onConfirm = { fileUri, speakerCount, fileType ->
                // 在协程中处理文件复制
                scope.launch {
                    // A null result counts as failure; the list is reloaded only when a file comes
                    // back.
                    val outputFile = handleFileSelection(context, fileUri, fileType)

                    if (outputFile != null) {
                        // 文件复制成功
                        Toast.makeText(context, "文件选择成功", Toast.LENGTH_SHORT).show()
                        // 重新加载列表
                        loadRecordingFiles(context, recordingFiles)
                    } else {
                        // 文件复制失败
                        Toast.makeText(context, "文件选择失败", Toast.LENGTH_LONG).show()
                    }
                }
            },
            null,
            isLoading = isLoading.value,
        ) {
            // Resets the same flags as `onDismiss`, except the one that shows the dialog.
            isLoading.value = false
            isFabExpanded.value = false
        }
    }
    
    // Show the main AudioEditDialog when a file is selected for configuration
    pendingAction.value?.let { currentPendingAction ->
        AudioEditDialog(
            onDismissRequest = { pendingAction.value = null }, // Reset pendingAction to hide dialog
            // The file being edited is currentPendingAction.file
            name = currentPendingAction.file.name,
            label = currentPendingAction.fileType
        )
    }

    // 准备录音目录
    LaunchedEffect(Unit) {
        prepareRecordingDirectory(context)
    }
}

/**
 * Formats a file's duration as minutes and seconds, e.g. 125000 ms gives 125 s, so 2 min and 5 s,
 * giving "02:05". Minutes are not capped, so 3725000 ms gives "62:05". Missing metadata gives 0
 * and "00:00", and any exception, including a non-numeric value in `toLong`, also returns "00:00".
 */
fun getAudioDuration(context: Context, file: File): String {
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, android.net.Uri.fromFile(file))
        val durationMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        val seconds = (durationMillis / 1000) % 60
        val minutes = (durationMillis / 1000) / 60
        return String.format("%02d:%02d", minutes, seconds)
    } catch (e: Exception) {
        android.util.Log.e("RecordingTabScreen", "Error getting duration for ${file.name}", e)
        return "00:00"
    } finally {
        try {
            // Release runs on both paths, and its own failure is only logged so it cannot replace
            // the returned value.
            retriever.release()
        } catch (e: Exception) {
            android.util.Log.e("RecordingTabScreen", "Error releasing MediaMetadataRetriever", e)
        }
    }
}

// 在 IO 线程中准备存放录音的目录
suspend fun prepareRecordingDirectory(context: Context): File = withContext(Dispatchers.IO) {
    // `getExternalFilesDir` returns null when external storage is unavailable, so app-internal
    // storage is used instead.
    val dir = context.getExternalFilesDir(null) ?: context.filesDir
    if (!dir.exists()) dir.mkdirs()
    dir
}
