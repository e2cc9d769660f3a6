/*
 * Declares Retrofit calls for news flashes: a paged list and a single-item detail, both GET
 * requests with query parameters.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.newsflash.NewsFlashResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 快报接口
 */
interface NewsFlashApi {
    /**
     * page and size are sent unchecked as query parameters, e.g. ?page=1&size=20.
     */
    @GET("news/flash/list")
    suspend fun listNewsFlash(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): ApiResponse<List<NewsFlashResponse>>

    @GET("news/flash/detail")
    suspend fun getNewsFlashDetail(@Query("id") id: Long): ApiResponse<NewsFlashResponse>
}
