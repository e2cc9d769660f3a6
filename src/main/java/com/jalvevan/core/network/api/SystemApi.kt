/*
 * Declares one Retrofit call that loads the system configuration with a parameterless GET to
 * system/config.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.system.SystemConfigResponse
import retrofit2.http.GET

/**
 * 系统接口
 */
interface SystemApi {
    @GET("system/config")
    suspend fun getConfig(): ApiResponse<SystemConfigResponse>
}
