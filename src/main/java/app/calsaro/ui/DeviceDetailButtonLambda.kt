/*
 * Draws a text button for saving a device's interaction mode. The click handler is a
 * RecordingDialogAction built from the coroutine scope, device, repository, connector and the two
 * shared states, and the button's content comes from CalsaRoStrings.
 */
package app.calsaro.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import app.recording.ui.RecordingDialogAction
import kotlinx.coroutines.CoroutineScope

class DeviceDetailButtonLambda(
    private val coroutineScope: CoroutineScope,
    private val device: CalsaRoDevice,
    private val repository: CalsaRoRepository,
    private val connectionManager: CalsaRoConnector,
    private val modeState: MutableState<String>,
    private val savingState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A new action object is built on every recomposition, but it receives the caller's own
        // MutableState objects, not copies of their values.
        TextButton(
            onClick = RecordingDialogAction(coroutineScope, device, repository, connectionManager, modeState, savingState),
            content = CalsaRoStrings.saveButtonContent,
        )
    }
}
