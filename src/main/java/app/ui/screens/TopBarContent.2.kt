package app.ui.screens

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.calsaro.UiState
import com.peldetra.meetingtranscription.data.db.TransmissionAddress
import transmission.ConnectionState
import transmission.ScreenDimens
import transmission.transmissionTopBar

/**
 * Each callback writes straight into the caller's state holders, so the top bar keeps no
 * selection, toggle or status copy of its own.
 */
@Suppress("LongParameterList")
@Composable
fun TopBarContent(
    connectionState: ConnectionState,
    onRefresh: () -> Unit,
    layout: ScreenDimens,
    selectedAddress: MutableState<TransmissionAddress?>,
    addressList: State<List<TransmissionAddress>>,
    useFlag: MutableState<Boolean>,
    prefs: SharedPreferences,
    deviceUiState: State<UiState>,
    statusText: MutableState<String>
) {
    // The refresh callback is passed as the connect action, and clearing status sets the text to
    // an empty string rather than null.
    transmissionTopBar(
        state = selectedAddress.value,
        connectionState = connectionState,
        addresses = addressList.value,
        smartEnabled = useFlag.value,
        onSmartToggle = { useFlag.value = it },
        onSelectAddress = { selectedAddress.value = it },
        status = deviceUiState.value,
        onConnect = onRefresh,
        onClearStatus = { statusText.value = "" },
        layout = layout
    )
}
