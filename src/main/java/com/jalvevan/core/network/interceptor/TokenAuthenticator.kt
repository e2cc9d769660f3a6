package com.jalvevan.core.network.interceptor

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.RefreshTokenResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Route

/**
 * Token 刷新 Authenticator
 * 处理 401 响应，自动刷新 Access Token
 */
@Singleton
class TokenAuthenticator @Inject constructor(
    private val tokenManager: TokenManager,
    private val moshi: Moshi
) : Authenticator {

    /**
     * Set only under the lock and cleared in the finally block, so every exit path, including
     * exceptions, releases it.
     */
    @Volatile
    private var isRefreshing = false

    /** Access token from the latest successful refresh, handed to requests that waited for it. */
    private var lastAccessToken: String? = null

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.code == 401) {
            // 避免重复刷新
            synchronized(this) {
                // While another thread's refresh is running, wait for it and retry with the token it
                // obtained; if that refresh failed, this 401 is handed to the caller.
                if (isRefreshing) {
                    while (isRefreshing) {
                        (this as java.lang.Object).wait()
                    }
                    val token = lastAccessToken ?: return null
                    return response.request.newBuilder()
                        .header("accessToken", token)
                        .build()
                }
                isRefreshing = true
                lastAccessToken = null
            }

            try {
                // 获取刷新令牌
                val refreshToken = tokenManager.getRefreshToken()

                // Without a refresh token the session cannot be recovered, so stored tokens are
                // cleared and the 401 is passed through.
                if (refreshToken.isNullOrEmpty()) {
                    // 没有刷新令牌，清除所有 Token
                    runBlocking {
                        tokenManager.clearTokens()
                    }
                    return null
                }

                // 调用刷新 Token 的 API
                val newTokens = runBlocking {
                    refreshAccessToken(refreshToken)
                }

                if (newTokens == null) {
                    // 刷新失败，清除所有 Token
                    runBlocking {
                        tokenManager.clearTokens()
                    }
                    return null
                }

                // 保存新的 Token
                runBlocking {
                    // Tokens are saved before the retry so later requests use the new pair. The
                    // retried request carries the new access token in the "accessToken" header.
                    tokenManager.saveTokens(
                        newTokens.accessToken,
                        newTokens.refreshToken,
                        newTokens.accessTokenExpiresIn
                    )
                }

                lastAccessToken = newTokens.accessToken

                // 使用新的 Token 重新构建请求
                return response.request.newBuilder()
                    .header("accessToken", newTokens.accessToken)
                    .build()

            } finally {
                synchronized(this) {
                    isRefreshing = false
                    (this as java.lang.Object).notifyAll()
                }
            }
        }
        // Responses other than 401 are never retried.
        return null
    }

    /**
     * 刷新 Access Token
     * 使用独立的 OkHttpClient
     */
    private fun refreshAccessToken(refreshToken: String): RefreshTokenResponse? {
        // I/O errors are rethrown so stored tokens are kept. Any other exception becomes null, which
        // the caller treats as a failed refresh and clears all tokens.
        return try {
            // 使用统一配置的独立 OkHttpClient
            val client = NetworkClientConfig.applyTo(OkHttpClient.Builder())
                .build()

            // The body is empty and the refresh token travels only in the header.
            val request = Request.Builder()
                .url(NetworkClientConfig.baseUrl + "refreshToken")
                .put(RequestBody.create(null, ByteArray(0)))
                .header("refreshToken", refreshToken)
                .build()

            client.newCall(request).execute().use { response ->
            if (response.isSuccessful) {
                val jsonString = response.body?.string()
                if (jsonString != null) {
                    val responseType = Types.newParameterizedType(
                        ApiResponse::class.java,
                        RefreshTokenResponse::class.java
                    )
                    val apiResponse = moshi.adapter<ApiResponse<RefreshTokenResponse>>(responseType)
                        .fromJson(jsonString)
                    
                    // An HTTP success is not enough. The body code must also be 200, otherwise
                    // null is returned.
                    if (apiResponse?.code == 200) {
                        apiResponse.data
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
            }
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
