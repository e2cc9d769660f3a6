package com.jalvevan

import com.jalvevan.core.common.result.Result

// Refreshes an expired token first; reconnects the WebSocket unless the refresh failed.
internal suspend fun MainActivity.restoreSession() {
    when {
        // A logged-out user returns without reconnecting the WebSocket.
        !authRepository.isLoggedIn() -> return
        // A still-valid token skips the refresh and goes straight to reconnecting.
        !authRepository.isTokenExpired() -> {}
        else -> {
            authRepository.refreshToken().apply { if (this is Result.Error) return }
        }
    }
    webSocketManager.checkAndReconnect()
}
