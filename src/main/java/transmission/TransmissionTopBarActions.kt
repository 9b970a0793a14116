/*
 * Draws the top bar's trailing actions in one row: an address picker, a WebSocket status icon, a
 * Bluetooth status icon and a QR scan button. The picker appears only when saved addresses exist.
 * The caller owns whether its menu is open and learns of changes through onAddressSelected: true
 * to open, false to close. Choosing an address hands it to menuCallbacks and then asks the caller
 * to close the menu. Icon tints are computed from the connection and Bluetooth states passed in,
 * so the caller drives everything visible.
 */
package transmission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.material3.DropdownMenuItem
import app.ui.support.CallbackLambda
import app.calsaro.UiState
import app.ui.screens.addressName
import com.peldetra.meetingtranscription.data.db.TransmissionAddress

/**
 * Holds every input as a plain value or callback; nothing here keeps state between recompositions,
 * so new values need a new instance.
 */
class TransmissionTopBarActions(
    val addresses: List<TransmissionAddress>,
    val connectionState: ConnectionState,
    val palette: TransmissionPalette,
    val onBluetoothClick: () -> Unit,
    val bluetoothState: UiState,
    val onQrClick: () -> Unit,
    val onAddressSelected: (Boolean) -> Unit,
    val menuExpanded: Boolean,
    val selectedAddress: TransmissionAddress?,
    val menuCallbacks: CallbackLambda,
) {
    @Composable
    operator fun RowScope.invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            modifier = Modifier.padding(end = 4.dp),
        ) {
            // With an empty address list the whole picker, menu included, is skipped, leaving only
            // the three icon buttons.
            if (addresses.isNotEmpty()) {
                Box {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(0.dp),
                        modifier = Modifier
                            .clickable { onAddressSelected(true) }
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                    ) {
                        // Falls back from the address name to its URL and then to a fixed prompt;
                        // with no selection both lookups give null, so the prompt shows.
                        val displayText = selectedAddress?.addressName
                            ?: selectedAddress?.url
                            ?: "选择地址"
                        // Limited to 72 dp and one line so that a long name or URL cannot push the
                        // status icons off the bar.
                        Text(
                            displayText,
                            modifier = Modifier.widthIn(max = 72.dp),
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        Icon(
                            Icons.Default.ArrowDropDown,
                            contentDescription = "选择地址",
                            modifier = Modifier.size(16.dp),
                        )
                    }
                    // Expansion follows menuExpanded; a dismiss and a selection both report false
                    // so the caller closes the menu. Each item draws its row through
                    // TopBarAddressContent.
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { onAddressSelected(false) },
                    ) { addresses.forEach { a -> DropdownMenuItem(text = { TopBarAddressContent(a, palette).invoke(null, 0) }, onClick = { menuCallbacks(a); onAddressSelected(false) }) } }
                }
            }

            // Only DISCONNECTED gets the highlight tint; connected, offline and checking share the
            // status tint. The button below has an empty click handler, so it only displays state.
            val wsTint = when (connectionState) {
                ConnectionState.CONNECTED -> palette.statusTint
                ConnectionState.DISCONNECTED -> palette.highlightTint
                ConnectionState.OFFLINE, ConnectionState.CHECKING -> palette.statusTint
            }
            CompactTopBarIconButton(
                icon = Icons.Default.Wifi,
                tint = wsTint,
                contentDescription = "WebSocket 连接状态",
                onClick = {},
            )

            // Each Bluetooth state maps to its own fixed colour; this when has no else branch, so
            // a new UiState value will not compile until it is mapped here.
            val bluetoothTint = when (bluetoothState) {
                UiState.IDLE -> Color(0xFF9E9E9E)
                UiState.SCANNING -> Color(0xFFFFC107)
                UiState.CONNECTED -> Color(0xFF4CAF50)
                UiState.CONNECTING -> Color(0xFF2196F3)
                UiState.ERROR -> Color(0xFFF44336)
            }
            CompactTopBarIconButton(
                icon = Icons.Default.Bluetooth,
                tint = bluetoothTint,
                contentDescription = "Voice Stick 蓝牙状态",
                onClick = onBluetoothClick,
            )
            // No tint is passed, so the QR button falls back to CompactTopBarIconButton's default
            // tint.
            CompactTopBarIconButton(
                icon = Icons.Default.QrCode,
                contentDescription = "扫描二维码添加地址",
                onClick = onQrClick,
            )
        }
    }
}
