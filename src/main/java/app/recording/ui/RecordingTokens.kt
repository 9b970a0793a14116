package app.recording.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** Colours of the recording screens. */
val ColorProgressBlue = Color(0xFF2F6BFF)

/** A numbered line of a daily report. */
data class ItemSpec(val number: Int, val label: String)

/**
 * Throws unless the state holds a Boolean; a null value throws as well.
 */
fun readBooleanState(state: MutableState<*>): Boolean = state.value as Boolean
