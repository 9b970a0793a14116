package calsaro

/** The device list's top-bar action icon: the add-device icon. */
typealias DeviceManagementActionIcon = app.calsaro.ui.AddDeviceIconComposable
