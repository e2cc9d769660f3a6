/*
 * Declares one Retrofit call that fetches the list of star entrances with a parameterless GET.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.star.StarEntranceResponse
import retrofit2.http.GET

/**
 * 星星入口接口
 */
interface StarEntranceApi {
    @GET("star/entrance/list")
    suspend fun getEntrances(): ApiResponse<List<StarEntranceResponse>>
}
