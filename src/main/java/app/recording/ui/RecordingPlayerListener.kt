/*
 * Keeps Compose playback state in step with an ExoPlayer: once the player is ready it starts
 * playback, and both the end of playback and any player error reset the playing flag, position and
 * current file together.
 */
package app.recording.ui

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.io.File

class RecordingPlayerListener(
    private val player: ExoPlayer,
    private val isPlaying: MutableState<Boolean>,
    private val position: MutableState<Long>,
    private val currentFile: MutableState<File?>
) : Player.Listener {
    /**
     * READY and ENDED are handled; any other state leaves the UI state untouched.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Runs on every change into READY, including after buffering, so play() is called each
        // time.
        when (playbackState) {
            // 准备完成
            Player.STATE_READY -> {
                // 播放器准备完成，自动开始播放
                player.play()
                isPlaying.value = true
            }
            // 播放结束
            Player.STATE_ENDED -> {
                isPlaying.value = false
                position.value = 0L
                currentFile.value = null
            }
        }
    }

    /**
     * Errors get the same reset as ENDED; only the message is logged.
     */
    override fun onPlayerError(error: PlaybackException) {
        Log.e("RecordingTabScreen", "Player error: ${error.localizedMessage}")
        isPlaying.value = false
        position.value = 0L
        currentFile.value = null
    }
}
