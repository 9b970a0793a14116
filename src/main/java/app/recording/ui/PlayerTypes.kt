package app.recording.ui

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/** The recording helpers' names for the media3 player types. */
typealias AudioPlayer = ExoPlayer
typealias Seekable = ExoPlayer
typealias PlayerListener = Player.Listener
typealias PlaybackError = PlaybackException

fun setLongValue(state: MutableState<Long>, value: Long) {
    state.value = value
}
