package app.calsaro.device

/** The default-device card's save action: ModelCallbackAction kind 4. */
internal typealias DeviceCallback = app.ui.model.ModelCallbackAction
