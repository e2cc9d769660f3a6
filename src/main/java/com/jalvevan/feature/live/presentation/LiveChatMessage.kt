/*
 * Immutable value for one live chat entry; only id, userId, senderName and content must be
 * supplied.
 */
package com.jalvevan.feature.live.presentation

data class LiveChatMessage(
    val id: Long,
    val userId: Long,
    val senderName: String,
    val senderAvatar: String? = null,
    val content: String,
    val type: Int = 300,
    val isSystem: Boolean = false,
    val isMuted: Boolean = false
)
