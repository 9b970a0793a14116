package app.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Moves focus to [focusRequester] after a short delay. */
private suspend fun RequestFocusDelayed(focusRequester: FocusRequester) {
    // Waits 100 ms before requesting focus.
    delay(100)
    focusRequester.requestFocus()
}
