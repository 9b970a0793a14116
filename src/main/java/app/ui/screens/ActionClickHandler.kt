/*
 * Runs one of three click actions as a zero-argument callback: saving the SMS endpoint form,
 * playing or pausing a recording, or starting a version check. A private primary constructor keeps
 * each action's inputs in the same eight untyped fields, and each secondary constructor fixes the
 * variant. So a field means something different for each action, and invoke casts it back to the
 * type its constructor stored.
 */
package app.ui.screens

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.ui.recording.Recording
import app.ui.recording.setPlaybackPosition
import app.profile.VersionCheckLambda
import app.update.AppVersionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Lambda

/**
 * Click handler shared by several screens; [variant] selects the action.
 * 多个页面共用的点击处理，由 [variant] 选择具体操作：
 *
 * 0 — reads the SMS endpoint form and passes it to the save callback.
 *     读取短信端点表单并交给保存回调。
 * 1 — plays a recording, or toggles play/pause if it is already the current one.
 *     播放录音；若已是当前录音则切换播放/暂停。
 * 2 — starts checking for a new version.
 *     开始检查新版本。
 */
class ActionClickHandler private constructor(
    val variant: Int,
    val onBack: Any,
    val clickState: MutableState<*>,
    val duration: MutableState<*>,
    val expanded: MutableState<*>,
    val navigator: MutableState<*>,
    val currentState: Any,
    val type: Any
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Variant 0 keeps the save callback in onBack, and the six form states fill the other slots in
     * form order.
     */
    constructor(onBack: SaveCallback, clickState: MutableState<*>, duration: MutableState<*>, expanded: MutableState<*>, navigator: MutableState<*>, currentState: MutableState<*>, type: MutableState<*>) : this(0, onBack, clickState, duration, expanded, navigator, currentState, type)
    /**
     * Variant 1 keeps the recording in onBack, the context in currentState and the player in type.
     * clickState holds the recording list, duration the loaded index, expanded the playing flag
     * and navigator the position.
     */
    constructor(recording: Recording, context: Context, player: ExoPlayer, clickState: MutableState<*>, duration: MutableState<*>, expanded: MutableState<*>, navigator: MutableState<*>) : this(1, recording, clickState, duration, expanded, navigator, context, player)
    /**
     * Variant 2 keeps the context in onBack, the scope in currentState and the version name in
     * type. clickState is the in-progress flag.
     */
    constructor(context: Context, scope: CoroutineScope, clickState: MutableState<*>, versionName: String, duration: MutableState<*>, expanded: MutableState<*>, navigator: MutableState<*>) : this(2, context, clickState, duration, expanded, navigator, scope, versionName)

    /**
     * Only these three constructors reach the private one, so variant is always 0, 1 or 2, and the
     * else branch below serves variant 2 alone.
     */
    override fun invoke() {
        when (variant) {
            // The six form states map in order to name, sender filter, SIM subscription id, webhook
            // URL, API key and enabled, so the constructor argument order must match the form.
            0 -> {
                // 读取各输入框的值并去除首尾空格
                val nameText = (clickState.value as String).trim()
                val senderText = (duration.value as String).trim()
                // The subscription id is nullable and is passed on as read, with no trim or
                // default.
                val type = expanded.value as Int?
                val webhookText = (navigator.value as String).trim()
                val apiKeyText = ((currentState as MutableState<*>).value as String).trim()
                val enabled = (this.type as MutableState<*>).value as Boolean
                // 调用保存回调
                (onBack as SaveCallback).invoke(
                    nameText,
                    senderText,
                    type,
                    webhookText,
                    apiKeyText,
                    enabled
                )
            }

            1 -> {
                // 获取上下文
                val smsContext = currentState as Context
                // 获取播放器
                val smsCallback = type as ExoPlayer
                val recording = onBack as Recording
                // indexOf matches by equals and gives -1 for a recording that is not in the list.
                val index = (clickState.value as List<*>).indexOf(recording)

                // 构建录音文件对象
                val externalFilesDir = smsContext.getExternalFilesDir(null)
                // getExternalFilesDir can return null when storage is unavailable, and that case
                // falls through to the not-found log, the same as a missing file.
                val smsFile = if (externalFilesDir != null) File(externalFilesDir, recording.fileName) else null
                if (smsFile != null && smsFile.exists()) {
                    Log.d("RecordingTabScreen", "Playing file: ${smsFile.absolutePath}")
                    // A null index means nothing has been loaded yet, which forces the load
                    // branch.
                    val playingIndex = duration.value as Int?
                    if (playingIndex == null || playingIndex != index) {
                        // 切换到新的录音并从头准备播放
                        smsCallback.stop()
                        // Clearing first leaves the new file as the player's only item. prepare is
                        // called but play is not, and the playing flag is left unchanged.
                        smsCallback.clearMediaItems()
                        smsCallback.setMediaItem(MediaItem.fromUri(Uri.fromFile(smsFile)))
                        smsCallback.prepare()
                        (duration as MutableState<Int?>).value = index
                        setPlaybackPosition(navigator, 0L)
                    } else if (expanded.value as Boolean) {
                        // When the same recording is clicked again, the playing flag picks pause
                        // or play and is then flipped, so the next click reverses it.
                        smsCallback.pause()
                        (expanded as MutableState<Boolean>).value = false
                    } else {
                        smsCallback.play()
                        (expanded as MutableState<Boolean>).value = true
                    }
                } else {
                    Log.e("RecordingTabScreen", "File not found: " + recording.fileName)
                }
            }

            else -> {
                // 正在检查时不重复触发
                val inComposition = clickState as MutableState<Boolean>
                // The flag is set before the coroutine is launched, so clicks during a check do
                // nothing. This code only passes the flag on and never clears it.
                if (!inComposition.value) {
                    inComposition.value = true

                    // 显示 Toast 提示用户正在检查新版本
                    Toast.makeText(
                        onBack as Context,
                        "正在检查新版本...",
                        Toast.LENGTH_SHORT
                    ).show()

                    // 启动版本检查流程
                    (currentState as CoroutineScope).launch {
                        // Runs with the launched coroutine's scope and receives the same
                        // in-progress flag that guards the click.
                        VersionCheckLambda(
                            onBack as Context,
                            type as String,
                            duration as MutableState<AppVersionInfo?>,
                            expanded as MutableState<String?>,
                            navigator as MutableState<Boolean>,
                            inComposition
                        ).invoke(this)
                    }
                }
            }
        }
    }
}
