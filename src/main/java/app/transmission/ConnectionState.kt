package app.transmission

/** The 传声筒 WebSocket state, imported under this package by the WebSocket listener. */
typealias ConnectionState = transmission.ConnectionState
