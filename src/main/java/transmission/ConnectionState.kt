package transmission

/**
 * State of the 传声筒 WebSocket. ONLINE is CONNECTED under its other name; NETWORK_UNAVAILABLE and
 * OFF are read as OFFLINE and DISCONNECTED, so the top bar's four-way `when` stays exhaustive.
 */
enum class ConnectionState {
    DISCONNECTED,
    CHECKING,
    OFFLINE,
    CONNECTED;

    companion object {
        /**
         * These are aliases, not constants of their own, so entries lists only the four above.
         */
        val ONLINE = CONNECTED
        val NETWORK_UNAVAILABLE = OFFLINE
        val OFF = DISCONNECTED
    }
}
