/*
 * Declares Retrofit calls that read real-name authentication info with a parameterless GET and
 * submit a RealNameAuthRequest as a POST body.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.realname.RealNameAuthInfoResponse
import com.jalvevan.core.network.model.realname.RealNameAuthRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 实名认证接口
 */
interface RealNameAuthApi {
    @GET("realname/auth/info")
    suspend fun getAuthInfo(): ApiResponse<RealNameAuthInfoResponse>

    /**
     * The payload type is Any, so callers get no typed result.
     */
    @POST("realname/auth/submit")
    suspend fun submitAuth(@Body request: RealNameAuthRequest): ApiResponse<Any>
}
