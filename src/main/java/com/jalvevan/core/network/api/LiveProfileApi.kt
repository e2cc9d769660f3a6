/*
 * Declares one Retrofit suspend call that fetches the live profile with a GET to user/live/profile
 * that takes no parameters.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.live.LiveProfileResponse
import retrofit2.http.GET

/**
 * 直播接口
 */
interface LiveProfileApi {
    @GET("user/live/profile")
    suspend fun getLiveProfile(): ApiResponse<LiveProfileResponse>
}
