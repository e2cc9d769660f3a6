/*
 * Maps the chat endpoints that pull offline messages and mark a conversation read, each with a
 * private and a group variant.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.chat.OfflineMessageResponse
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface ChatApi {
    @GET("message/private/loadOfflineMessage")
    suspend fun loadPrivateOfflineMessages(@Query("minId") minId: Long): ApiResponse<List<OfflineMessageResponse>>

    @GET("message/group/loadOfflineMessage")
    suspend fun loadGroupOfflineMessages(@Query("minId") minId: Long): ApiResponse<List<OfflineMessageResponse>>

    /**
     * Both read calls use PUT with the id as a query parameter and send no body.
     */
    @PUT("message/private/readed")
    suspend fun markPrivateAsRead(@Query("friendId") friendId: Long): ApiResponse<Any?>

    @PUT("message/group/readed")
    suspend fun markGroupAsRead(@Query("groupId") groupId: Long): ApiResponse<Any?>
}
