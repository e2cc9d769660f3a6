/*
 * Maps the follow endpoints: follow and unfollow a user, check following status for a target user,
 * read follow counts, and page through followers or followed users.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.live.FollowStatsResponse
import com.jalvevan.core.network.model.live.UserFollowResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FollowApi {
    /**
     * The body is a Map<String, Long> serialized as a JSON object, so the caller supplies the key
     * names. unfollow takes the same shape.
     */
    @POST("user/follow/add")
    suspend fun follow(@Body request: Map<String, Long>): ApiResponse<Any?>

    @POST("user/follow/remove")
    suspend fun unfollow(@Body request: Map<String, Long>): ApiResponse<Any?>

    @GET("user/follow/isFollowing")
    suspend fun isFollowing(@Query("targetUserId") targetUserId: Long): ApiResponse<Boolean>

    @GET("user/follow/stats")
    suspend fun getFollowStats(@Query("userId") userId: Long): ApiResponse<FollowStatsResponse>

    /**
     * Retrofit omits a query parameter whose value is null, so maxPageId = null sends only userId
     * and size.
     */
    @GET("user/follow/followers")
    suspend fun getFollowers(
        @Query("userId") userId: Long,
        @Query("maxPageId") maxPageId: Long?,
        @Query("size") size: Int
    ): ApiResponse<List<UserFollowResponse>>

    @GET("user/follow/following")
    suspend fun getFollowing(
        @Query("userId") userId: Long,
        @Query("maxPageId") maxPageId: Long?,
        @Query("size") size: Int
    ): ApiResponse<List<UserFollowResponse>>
}
