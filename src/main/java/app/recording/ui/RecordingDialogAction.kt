/*
 * Gives the recording UI two entry points: one hands an upload to uploadFile, the other launches a
 * coroutine in the given scope that runs SetInteractionModeAction for a CalsaRo device. Both only
 * forward the caller's state holders, so these helpers write straight into the caller's Compose
 * state.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)
package app.recording.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.calsaro.CalsaRoConnector
import app.calsaro.CalsaRoRepository
import app.calsaro.ui.SetInteractionModeAction
import com.google.accompanist.permissions.PermissionState
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun startRecordingAction(
    permission: PermissionState,
    scope: CoroutineScope,
    transcriptState: MutableState<String>,
    context: Context,
    isRecordingState: MutableState<Boolean>,
    errorState: MutableState<String?>
) {
    // Every argument goes to uploadFile unchanged; no permission status is checked at this point.
    uploadFile(permission, scope, transcriptState, context, isRecordingState, errorState)
}

fun recordingDialogAction(
    modeScope: CoroutineScope,
    modeDevice: CalsaRoDevice,
    repository: CalsaRoRepository,
    connector: CalsaRoConnector,
    savingFlag: MutableState<Boolean>,
    modeText: MutableState<String>
) {
    modeScope.launch {
        // modeText is passed before savingFlag here, the reverse of this function's own parameter
        // order.
        SetInteractionModeAction(modeDevice, repository, connector, modeText, savingFlag).run()
    }
}
