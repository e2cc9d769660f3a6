/*
 * Maps the live-room endpoints: create, close, list and preload rooms, read categories, and enter,
 * heartbeat and leave a room. closeRoom, enterRoom, heartbeat, leaveRoom and preloadRoom each name
 * the room with a roomId query parameter.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.live.LiveHeartbeatResponse
import com.jalvevan.core.network.model.live.LiveRoomCreateRequest
import com.jalvevan.core.network.model.live.LiveRoomJoinResponse
import com.jalvevan.core.network.model.live.LiveRoomResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 直播间 REST API。
 *
 * 这里写相对路径 `live/room/list` 即可，
 * 不能再加前导斜杠，否则会被解析到 host 根路径下。
 */
interface LiveApi {
    @POST("live/room/create")
    suspend fun createRoom(
        @Body request: LiveRoomCreateRequest
    ): ApiResponse<LiveRoomJoinResponse>

    @POST("live/room/close")
    suspend fun closeRoom(
        @Query("roomId") roomId: Long
    ): ApiResponse<Any?>

    /**
     * Called with no arguments, the Kotlin defaults send size = 20 and no maxPageId, since
     * Retrofit drops null query values.
     */
    @GET("live/room/list")
    suspend fun getLivingRooms(
        @Query("maxPageId") maxPageId: Long? = null,
        @Query("size") size: Int = 20
    ): ApiResponse<List<LiveRoomResponse>>

    /**
     * Unlike getLivingRooms, this list takes no cursor and size has no default, so callers must
     * pass it.
     */
    @GET("live/room/message-list")
    suspend fun getMessagePageLivingRooms(
        @Query("size") size: Int
    ): ApiResponse<List<LiveRoomResponse>>

    @GET("live/room/categories")
    suspend fun getCategories(): ApiResponse<List<String>>

    /**
     * enterRoom and preloadRoom return LiveRoomJoinResponse, the same type createRoom returns.
     */
    @POST("live/room/enter")
    suspend fun enterRoom(
        @Query("roomId") roomId: Long
    ): ApiResponse<LiveRoomJoinResponse>

    @POST("live/room/heartbeat")
    suspend fun heartbeat(
        @Query("roomId") roomId: Long
    ): ApiResponse<LiveHeartbeatResponse>

    @POST("live/room/leave")
    suspend fun leaveRoom(
        @Query("roomId") roomId: Long
    ): ApiResponse<Any?>

    @GET("live/room/preload")
    suspend fun preloadRoom(
        @Query("roomId") roomId: Long
    ): ApiResponse<LiveRoomJoinResponse>
}
