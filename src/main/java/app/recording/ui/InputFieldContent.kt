/*
 * Captures every argument for one UploadAudioTopBar call and renders that call whenever invoke is
 * composed.
 */
package app.recording.ui

import androidx.compose.runtime.Composable
import app.ui.screens.NavigationActionLambda

private class InputFieldContent(
    private val colors: SelectedItem,
    private val enabled: Boolean,
    private val label: String,
    private val singleLine: Boolean,
    private val value: NavigationActionLambda,
    private val onValueChange: (String) -> Unit,
    private val onDone: (String) -> Unit,
    private val onFocus: () -> Unit,
    private val onClick: (String) -> Unit,
    private val settings: RecordingDialogAction,
    private val flags: Int
) {
    /**
     * invoke must be called inside a composition because UploadAudioTopBar is composable.
     */
    @Composable
    fun invoke() {
        // The captured values are forwarded in the order they are declared, and the same values
        // are used on every recomposition.
        UploadAudioTopBar(colors, enabled, label, singleLine, value, onValueChange, onDone, onFocus, onClick, settings)
    }
}
