package app.ui.calsaro

/** The voice-stick strings object under the names the add and list screens use. */
typealias AddDeviceComposables = app.calsaro.ui.CalsaRoStrings
/**
 * Both names point to one object, so the two screens share the same strings.
 */
typealias DeviceManagementComposables = app.calsaro.ui.CalsaRoStrings
