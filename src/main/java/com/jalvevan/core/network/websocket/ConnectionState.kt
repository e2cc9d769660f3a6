package com.jalvevan.core.network.websocket

/**
 * State of the WebSocket connection that WebSocketManager publishes.
 */
sealed class ConnectionState {
    data object Connected : ConnectionState()
    data object Connecting : ConnectionState()
    data object Disconnected : ConnectionState()
    data class Error(val message: String) : ConnectionState()
}
