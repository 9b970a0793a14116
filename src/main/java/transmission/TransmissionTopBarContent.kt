/*
 * Bundles the top bar's parameters into an object so it can be built in one place and drawn later
 * by invoking it, which forwards every field unchanged to TransmissionTopBar.
 */
package transmission

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.support.CallbackLambda
import app.calsaro.UiState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

class TransmissionTopBarContent(
    val selectedAddress: TransmissionAddress?,
    val connectionState: ConnectionState,
    val addresses: List<TransmissionAddress>,
    val menuExpanded: Boolean,
    val onAddressSelected: (Boolean) -> Unit,
    val menuCallbacks: CallbackLambda,
    val bluetoothState: UiState,
    val onBluetoothClick: () -> Unit,
    val onQrClick: () -> Unit,
    val palette: TransmissionPalette,
    val modifier: Modifier,
) {
    @Composable
    operator fun invoke() {
        // Arguments go by name, so reordering fields here or parameters there cannot silently swap
        // two callbacks of the same type.
        TransmissionTopBar(
            selectedAddress = this.selectedAddress,
            connectionState = this.connectionState,
            addresses = this.addresses,
            menuExpanded = this.menuExpanded,
            onAddressSelected = this.onAddressSelected,
            menuCallbacks = this.menuCallbacks,
            bluetoothState = this.bluetoothState,
            onBluetoothClick = this.onBluetoothClick,
            onQrClick = this.onQrClick,
            palette = this.palette,
            modifier = this.modifier,
        )
    }
}
