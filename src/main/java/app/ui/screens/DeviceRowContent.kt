/*
 * Holds one device's data and callbacks. When invoked during composition, it renders them as a
 * single DeviceListItem and passes every field through unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import app.calsaro.CalsaRoRuntimeInfo
import app.calsaro.ui.DeviceActionHandler
import app.calsaro.ui.DeviceActionLambda
import app.calsaro.ui.DeviceListItem
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

private class DeviceRowContent(
    val device: CalsaRoDevice,
    val runtimeInfo: CalsaRoRuntimeInfo,
    val onDeviceClick: () -> Unit,
    val onActionClick: DeviceActionLambda,
    val handler: DeviceActionHandler
) {
    /**
     * This can only be called from a composable context, and it emits nothing besides that one
     * DeviceListItem.
     */
    @Composable
    operator fun invoke() {
        DeviceListItem(
            device = device,
            runtimeInfo = runtimeInfo,
            onDeviceClick = onDeviceClick,
            onActionClick = onActionClick,
            handler = handler
        )
    }
}
