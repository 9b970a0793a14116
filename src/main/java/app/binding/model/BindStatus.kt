package app.binding.model

/**
 * This package's ConnectionState is the relay's. The BLE link has its own enum in app.calsaro.
 */
enum class BindStatus { Unbound, Binding, Bound, BindFailed }

/** State of the agent relay connection. */
enum class ConnectionState { Connected, Connecting, Reconnecting, Disconnected, AuthExpired }
