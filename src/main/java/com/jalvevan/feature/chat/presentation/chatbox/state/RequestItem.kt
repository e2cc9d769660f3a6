package com.jalvevan.feature.chat.presentation.chatbox.state

/**
 * 发送队列中的一项（并发发送消息用）
 */
class RequestItem
