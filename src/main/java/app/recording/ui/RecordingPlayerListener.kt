package app.recording.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import java.io.File

class RecordingPlayerListener(
    private val player: AudioPlayer,
    private val isPlaying: MutableState<Boolean>,
    private val position: MutableState<Long>,
    private val currentFile: MutableState<File?>
) : PlayerListener {
    /**
     * Codes 3 and 4 are handled; any other state leaves the UI state untouched.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // 准备完成
            3 -> {
                // 播放器准备完成，自动开始播放
                player.play()
                isPlaying.value = true
            }
            // 播放结束
            4 -> {
                isPlaying.value = false
                position.value = 0L
                currentFile.value = null
            }
        }
    }

    /**
     * An error clears the same state as playback ending, so the list shows nothing playing and no
     * stale position.
     */
    override fun onPlayerError(error: PlaybackError) {
        Log.e("RecordingTabScreen", "Player error: ${error.localizedMessage}")
        isPlaying.value = false
        position.value = 0L
        currentFile.value = null
    }
}
