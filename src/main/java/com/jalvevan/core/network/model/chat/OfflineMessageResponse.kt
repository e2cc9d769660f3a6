package com.jalvevan.core.network.model.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Offline message response data model
 */
@JsonClass(generateAdapter = true)
data class OfflineMessageResponse(
    @Json(name = "id")
    val id: Long,
    
    @Json(name = "sendId")
    val sendId: Long,
    
    @Json(name = "recvId")
    val recvId: Long? = null,
    
    @Json(name = "groupId")
    val groupId: Long? = null,
    
    @Json(name = "type")
    val type: Int,
    
    @Json(name = "content")
    val content: String?,
    
    @Json(name = "sendTime")
    val sendTime: Long,
    
    @Json(name = "status")
    val status: Int = 0,
    
    @Json(name = "sendNickName")
    val sendNickName: String? = null,
    
    @Json(name = "sendHeadImage")
    val sendHeadImage: String? = null,
    
    @Json(name = "atUserIds")
    val atUserIds: List<Long>? = null,
    
    @Json(name = "readedCount")
    val readedCount: Int = 0,
    
    @Json(name = "quoteMessageId")
    val quoteMessageId: Long? = null,
)
