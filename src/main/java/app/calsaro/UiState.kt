package app.calsaro

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Voice-stick availability shown by the 传声筒 Bluetooth icon. DeviceSyncManager names the
 * same values Unavailable / Progress / Ready / Active (a dictation holds the link).
 */
enum class UiState {
    IDLE, SCANNING, CONNECTED, CONNECTING, ERROR;

    /**
     * The aliases are the same constants, so Active == SCANNING. ERROR has no alias.
     */
    companion object {
        val Unavailable = IDLE
        val Progress = CONNECTING
        val Ready = CONNECTED
        val Active = SCANNING
    }
}

typealias BindingUiState = UiState
typealias DeviceEvent = UiState

internal suspend fun MutableStateFlow<UiState>.onEvent(event: DeviceEvent) = emit(event)
