package com.jalvevan.feature.chat.presentation.chatbox.components

/**
 * 引用消息信息。
 */
data class QuoteInfo(
  val messageId: Long,
  val content: String,
  val senderName: String,
)
