package app.recording.ui

import androidx.compose.runtime.MutableState

/**
 * Stores the value as given, with no range check.
 */
fun setLongValue(state: MutableState<Long>, value: Long) {
    state.value = value
}
