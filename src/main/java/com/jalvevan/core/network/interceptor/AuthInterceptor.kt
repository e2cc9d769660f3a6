package com.jalvevan.core.network.interceptor

import com.jalvevan.core.common.manager.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 鉴权拦截器
 * 为每个请求加上本地保存的 Access Token（请求头 "accessToken"，与 TokenAuthenticator 重试时一致）
 */
class AuthInterceptor(
    private val tokenManager: TokenManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accessToken = tokenManager.getAccessToken()
        // Without a stored token (logged out, or before login) the request goes out unchanged.
        if (accessToken.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header("accessToken", accessToken)
                .build()
        )
    }
}
