package app.calsaro

/** Stores the reported hardware and firmware version for the device. */
internal suspend fun CalsaRoConnector.bindDevice(bleAddress: String, info: DeviceInfo) {
    // Looked up by BLE address, not by device id.
    repository.updateDeviceDetails(bleAddress, info.hardware, info.firmwareVersion)
}
