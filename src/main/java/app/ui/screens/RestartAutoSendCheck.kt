/*
 * Restarts automatic sending for the handler's current input. It launches AutoSendCheck in the
 * handler's scope only if an address is selected, the text is non-empty, new and long enough, and
 * smart mode is off.
 */
package app.ui.screens

import kotlinx.coroutines.launch
import transmission.DirectInputHandler
import transmission.AutoSendCheck

suspend fun RestartAutoSendCheck(handler: DirectInputHandler) {
    val state = handler.state
    // Cancelling first means a call that launches nothing still stops the earlier check.
    state.sendJob?.cancel()
    if (handler.selectedAddress != null) {
        val text = state.inputText
        if (text.isNotEmpty()) {
            val lastSent = state.lastSentText
            // Text equal to the last sent text starts no check.
            if (text != lastSent) {
                if (DirectInputHandler.isLongEnough(text)) {
                    if (!state.smartEnabled) {
                        state.sendJob = handler.scope.launch {
                            AutoSendCheck(handler)
                        }
                    }
                }
            }
        }
    }
}
