package com.jalvevan.feature.group.domain.repository

import com.jalvevan.core.domain.model.Message

/**
 * 群置顶数据：置顶消息 ID、消息快照，以及置顶链接的标题和地址。
 */
data class GroupTopMessagePayload(
    val messageId: Long? = null,
    val message: Message? = null,
    val pinnedLinkTitle: String? = null,
    val pinnedLinkUrl: String? = null
)
