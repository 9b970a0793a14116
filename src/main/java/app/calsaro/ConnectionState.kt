package app.calsaro

/**
 * BLE link state of one voice stick. The order keeps Idle first, so ConnectionStateSwitchMap's
 * indexes 2..10 all exist.
 */
enum class ConnectionState {
    /**
     * Reordering or removing values shifts the ordinals that ConnectionStateSwitchMap writes by
     * fixed index.
     */
    Idle, Disconnected, Scanning, Connecting, DiscoveringServices, Subscribing, Ready, Reconnecting, Failed,
    PermissionRequired, BluetoothUnavailable
}
