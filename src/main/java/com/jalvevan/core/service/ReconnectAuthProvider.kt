package com.jalvevan.core.service

import com.jalvevan.core.common.result.Result

/**
 * 重连前的鉴权数据：core 层不依赖 AuthRepository，由 app 壳层提供。
 */
interface ReconnectAuthProvider {
    fun isLoggedIn(): Boolean

    fun isTokenExpired(): Boolean

    /** 刷新 accessToken；失败时可能已结束会话（此后 [isLoggedIn] 为 false）。 */
    suspend fun refreshToken(): Result<Unit>
}
