/*
 * Groups the Retrofit suspend calls for private, group and system messages. Sends post a
 * MessageRequest body and return SendMessageResponse, recalls are DELETEs with the message id in
 * the path, and read-state lookups and updates pass their ids as query parameters.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.chat.MessageRequest
import com.jalvevan.core.network.model.chat.SendMessageResponse
import com.jalvevan.core.network.model.chat.SystemMessageContentResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 消息接口
 */
interface MessageApi {
    // ==================== 私聊消息 ====================

    @POST("message/private/send")
    suspend fun sendPrivateMessage(@Body request: MessageRequest): ApiResponse<SendMessageResponse>

    /**
     * friendId is sent as a query parameter, and the response carries a single Long rather than a
     * list.
     */
    @GET("message/private/maxReadedId")
    suspend fun getMaxReadedId(@Query("friendId") friendId: Long): ApiResponse<Long>

    /**
     * messageId fills the {messageId} segment, so id 42 becomes DELETE message/private/recall/42.
     */
    @DELETE("message/private/recall/{messageId}")
    suspend fun recallPrivateMessage(@Path("messageId") messageId: Long): ApiResponse<Any>

    // ==================== 群聊消息 ====================

    @POST("message/group/send")
    suspend fun sendGroupMessage(@Body request: MessageRequest): ApiResponse<SendMessageResponse>

    /**
     * Both ids travel as query parameters, e.g. ?groupId=7&messageId=42, and the response is a
     * list of Long ids.
     */
    @GET("message/group/findReadedUsers")
    suspend fun findReadedUsers(
        @Query("groupId") groupId: Long,
        @Query("messageId") messageId: Long
    ): ApiResponse<List<Long>>

    /**
     * Same shape as the private recall, but under message/group/recall/{messageId}.
     */
    @DELETE("message/group/recall/{messageId}")
    suspend fun recallGroupMessage(@Path("messageId") messageId: Long): ApiResponse<Any>

    // ==================== 系统消息 ====================

    @GET("message/system/content")
    suspend fun getSystemMessageContent(
        @Query("id") messageId: Long
    ): ApiResponse<SystemMessageContentResponse>

    /**
     * The value goes in the query string, not in a body, e.g. PUT
     * message/system/readed?maxSeqNo=10.
     */
    @PUT("message/system/readed")
    suspend fun markSystemMessageReaded(@Query("maxSeqNo") maxSeqNo: Long): ApiResponse<Any>
}
