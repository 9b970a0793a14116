// TEMPORARY, branch sms only: see ForeignStandIns.kt.
@file:Suppress("unused", "UNUSED_PARAMETER")

package app.ui.recording

import androidx.compose.runtime.MutableState

class Recording(val fileName: String)
fun setPlaybackPosition(state: MutableState<*>, position: Long) {}
