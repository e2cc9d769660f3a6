/*
 * Flat Compose-stable model of one favorite entry, holding its source chat, message identity and
 * type, timestamps and preview text. The media, file and card fields default to null and are
 * optional.
 */
package com.jalvevan.feature.profile.presentation.favorites

import androidx.compose.runtime.Immutable

@Immutable
data class FavoriteItemUi(
    val id: Long,
    val chatId: String,
    val chatTitle: String,
    val messageId: Long,
    val sourceMessageType: Int,
    val createdAt: Long,
    val previewText: String,
    val localPath: String?,
    val sendId: Long,
    val sendTime: Long,
    val status: Int,
    val imageUrl: String? = null,
    val videoCoverUrl: String? = null,
    val videoUrl: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
    val fileSize: Long? = null,
    val cardNickName: String? = null,
    val cardHeadImage: String? = null,
    val messageContent: String
)
