/*
 * Maps the friend endpoints: the friend list and single lookups, removal and remark edits, top and
 * do-not-disturb switches, friend requests, the blacklist, private message forwarding and user
 * search. Single-friend and single-user lookups put the id in the path. Request and blacklist
 * actions put it in the query string. Settings and new requests travel as a JSON body.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.friend.ForwardMessageRequest
import com.jalvevan.core.network.model.friend.FriendDndRequest
import com.jalvevan.core.network.model.friend.FriendRequestResponse
import com.jalvevan.core.network.model.friend.FriendResponse
import com.jalvevan.core.network.model.friend.FriendTopRequest
import com.jalvevan.core.network.model.friend.SearchUserResponse
import com.jalvevan.core.network.model.friend.SendFriendRequest
import com.jalvevan.core.network.model.friend.UpdateFriendRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FriendApi {
    // —— 好友列表 ——
    @GET("friend/list")
    suspend fun getFriendList(): ApiResponse<List<FriendResponse>>

    @GET("friend/find/{friendId}")
    suspend fun getFriendInfo(@Path("friendId") friendId: Long): ApiResponse<FriendResponse>

    @DELETE("friend/delete/{friendId}")
    suspend fun deleteFriend(@Path("friendId") friendId: Long): ApiResponse<Any?>

    @PUT("friend/update/remark")
    suspend fun updateFriend(@Body request: UpdateFriendRequest): ApiResponse<Any?>

    // —— 设置开关 ——
    @PUT("friend/top")
    suspend fun setTop(@Body request: FriendTopRequest): ApiResponse<Any?>

    @PUT("friend/dnd")
    suspend fun setDnd(@Body request: FriendDndRequest): ApiResponse<Any?>

    // —— 好友申请 ——
    @POST("friend/request/apply")
    suspend fun sendFriendRequest(@Body request: SendFriendRequest): ApiResponse<FriendRequestResponse>

    @GET("friend/request/list")
    suspend fun getFriendRequestList(): ApiResponse<List<FriendRequestResponse>>

    /**
     * The request id is sent as query parameter id. Approve, reject and recall all use POST with
     * no body.
     */
    @POST("friend/request/approve")
    suspend fun approveFriendRequest(@Query("id") requestId: Long): ApiResponse<Any?>

    @POST("friend/request/reject")
    suspend fun rejectFriendRequest(@Query("id") requestId: Long): ApiResponse<Any?>

    @POST("friend/request/recall")
    suspend fun recallFriendRequest(@Query("id") requestId: Long): ApiResponse<Any?>

    // —— 黑名单 ——
    @POST("blacklist/add")
    suspend fun addToBlacklist(@Query("userId") userId: Long): ApiResponse<Any?>

    @DELETE("blacklist/remove")
    suspend fun removeFromBlacklist(@Query("userId") userId: Long): ApiResponse<Any?>

    // —— 消息动作 ——
    @POST("message/private/send")
    suspend fun forwardPrivateMessage(@Body request: ForwardMessageRequest): ApiResponse<Any?>

    // —— 用户搜索 ——
    @GET("user/find/{userId}")
    suspend fun findUser(@Path("userId") userId: Long): ApiResponse<SearchUserResponse>

    /**
     * The keyword is sent as query parameter name, and matches come back as a list of
     * SearchUserResponse.
     */
    @GET("user/search")
    suspend fun searchUsers(@Query("name") keyword: String): ApiResponse<List<SearchUserResponse>>
}
