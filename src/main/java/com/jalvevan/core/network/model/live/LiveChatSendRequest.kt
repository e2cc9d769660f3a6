/*
 * Request body carrying room id and content; type defaults to 300.
 */
package com.jalvevan.core.network.model.live

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LiveChatSendRequest(
    val roomId: Long,
    val content: String,
    val type: Int = 300,
)
