package app.calsaro

/** The BLE link manager is used under this name by the helpers and screens. */
typealias CalsaRoConnector = DeviceSyncManager

/** The device repository as DeviceSyncManager names it. */
typealias DeviceDataSource = CalsaRoRepository
