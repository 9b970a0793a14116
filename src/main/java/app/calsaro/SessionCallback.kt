package app.calsaro

import app.solvonix.CalsaRoGatt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * What a CalsaRoGatt session reports to: state changes and the end go to the connector's
 * callback; the first device_info completes [completion], which hands it to onDeviceInfo.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SessionCallback(
    val connector: CalsaRoConnector,
    val deviceId: String,
    listener: CalsaRoGatt.Callback,
) : CalsaRoGatt.Callback by listener {
    /**
     * Completes at most once. A failed or cancelled deferred gives a non-null cause, so
     * onDeviceInfo is not called.
     */
    val completion = CompletableDeferred<DeviceInfo>().also { c ->
        c.invokeOnCompletion { if (it == null) onDeviceInfo(c.getCompleted()) }
    }

    /**
     * Goes straight to the delegated listener.
     */
    fun notify(state: ConnectionState, error: String?) = onConnectionState(state, error)

    fun finish() = onClosed()
}
