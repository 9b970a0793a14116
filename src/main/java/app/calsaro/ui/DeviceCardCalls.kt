package app.calsaro.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.calsaro.CalsaRoRuntimeInfo
import app.navigation.show
import app.ui.model.DeviceCardModel
import app.ui.model.ModelCallbackAction
import com.peldetra.meetingtranscription.data.db.CalsaRoDevice

// The device list's card and row under the other parameter names their compiled callers use.

/** MultiScreenLambda kind 8, with the Composer it holds. */
internal fun DefaultDeviceCard(device: CalsaRoDevice, runtimeInfo: CalsaRoRuntimeInfo, model: DeviceCardModel, composer: Composer, changed: Int): Unit =
    composer.show { DefaultDeviceCard(device, runtimeInfo, model) }

/** The default device's card while the default may be unset (ScreenContentLambda); no card without one. */
@JvmName("DefaultDeviceCardOrNone")
@Composable
internal fun DefaultDeviceCard(device: CalsaRoDevice?, runtime: CalsaRoRuntimeInfo?, onClick: ModelCallbackAction) {
    // With no default device nothing is drawn, not even an empty slot, so the list starts with the
    // header.
    if (device != null) DefaultDeviceCard(device, runtime, onClick)
}

/** A paired device's row (DeviceRowContent). */
@JvmName("DeviceListItemRow")
@Composable
fun DeviceListItem(
    device: CalsaRoDevice,
    runtimeInfo: CalsaRoRuntimeInfo,
    onDeviceClick: () -> Unit,
    onActionClick: DeviceActionLambda,
    handler: DeviceActionHandler,
) = DeviceListItem(device, runtime = runtimeInfo, onClick = onDeviceClick, onAction = onActionClick, onSetDefault = handler)

/** A paired device's row (ListItemContent): [connector] opens its detail page. */
@Composable
internal fun DeviceListItem(
    device: CalsaRoDevice,
    runtimeInfo: CalsaRoRuntimeInfo?,
    connector: ModelCallbackAction,
    actions: DeviceActionLambda,
    onDeviceSelection: DeviceActionHandler,
) = DeviceListItem(device, runtime = runtimeInfo, onClick = connector, onAction = actions, onSetDefault = onDeviceSelection)
