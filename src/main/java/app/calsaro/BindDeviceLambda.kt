package app.calsaro

/** Stores the reported hardware and firmware version for the device. */
internal suspend fun CalsaRoConnector.bindDevice(deviceId: String, info: DeviceInfo) {
    repository.updateDeviceHardwareInfo(deviceId, info.hardware, info.firmwareVersion)
}
