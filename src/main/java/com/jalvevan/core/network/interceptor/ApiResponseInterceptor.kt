package com.jalvevan.core.network.interceptor

import android.util.Log
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.model.ApiResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一响应拦截器
 *
 * 后端所有接口返回 ApiResponse{code, message, data}，code == 200 为成功。
 * - 其他业务码原样交给调用方：Repository 读取 code/message 自行处理。HTTP 状态码非 2xx 但带有
 *   这种响应体时，改为 HTTP 200 交给 Retrofit，调用方同样拿到 code 和 message，而不是 HttpException。
 * - 401（HTTP 状态码或业务码）：TokenAuthenticator 已经刷新失败，会话失效。带着 Token 发出的请求
 *   遇到它时清除本地 Token 并通知全局强制登出。
 */
class ApiResponseInterceptor(
    private val tokenManager: TokenManager,
    moshi: Moshi,
    private val globalStateManager: GlobalStateManager
) : Interceptor {

    companion object {
        private const val TAG = "ApiResponseInterceptor"
        private const val CODE_SUCCESS = 200
        private const val CODE_UNAUTHORIZED = 401
        /** Larger bodies are not JSON envelopes (file downloads) and are not peeked. */
        private const val MAX_PEEK_BYTES = 1024L * 1024L
    }

    private val envelopeAdapter: JsonAdapter<ApiResponse<Any>> = moshi.adapter(
        Types.newParameterizedType(ApiResponse::class.java, Any::class.java)
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val envelope = readEnvelope(response)

        val sessionRejected = response.code == CODE_UNAUTHORIZED || envelope?.code == CODE_UNAUTHORIZED
        if (sessionRejected && request.header("accessToken") != null) {
            Log.w(TAG, "会话失效: ${request.url.encodedPath}, code=${envelope?.code ?: response.code}")
            runBlocking {
                tokenManager.clearTokens()
            }
            globalStateManager.notifyForceLogout()
        }

        if (envelope != null && !response.isSuccessful) {
            return response.newBuilder()
                .code(CODE_SUCCESS)
                .message("OK")
                .build()
        }
        return response
    }

    /**
     * The envelope in the body, or null when the body is not one (not JSON, too large, or other
     * JSON). The body itself stays unread for the caller.
     */
    private fun readEnvelope(response: Response): ApiResponse<Any>? {
        val body = response.body ?: return null
        val contentType = body.contentType()
        if (contentType != null && contentType.subtype != "json") return null
        if (body.contentLength() > MAX_PEEK_BYTES) return null
        return try {
            envelopeAdapter.fromJson(response.peekBody(MAX_PEEK_BYTES).string())
        } catch (e: Exception) {
            null
        }
    }
}
