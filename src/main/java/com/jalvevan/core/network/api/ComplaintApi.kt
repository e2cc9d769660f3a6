/*
 * Maps the complaint endpoints, which submit a complaint, list complaints page by page and fetch
 * one complaint's detail.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.complaint.ComplaintDetailResponse
import com.jalvevan.core.network.model.complaint.ComplaintPageItem
import com.jalvevan.core.network.model.complaint.ComplaintRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ComplaintApi {
    @POST("complaint/initiate")
    suspend fun submitComplaint(@Body request: ComplaintRequest): ApiResponse<Any?>

    /**
     * maxPageId and status are both required, non-null query parameters, unlike the nullable
     * maxPageId in the follow and live lists.
     */
    @GET("complaint/page")
    suspend fun getComplaintPage(
        @Query("maxPageId") maxPageId: Long,
        @Query("status") status: Int
    ): ApiResponse<List<ComplaintPageItem>>

    @GET("complaint/detail")
    suspend fun getComplaintDetail(@Query("id") id: Long): ApiResponse<ComplaintDetailResponse>
}
