package com.jalvevan.feature.chat.presentation.chatbox.components

/**
 * 预览转发消息的信息内容，样式为：
 * 张三
 * 你好
 * 李四
 * 1112
 * ...
 *  @param sendNickName：发送人
 *  @param type: 消息类型
 *  @param content: 消息预览内容
 *  @param sendTime: 消息推送时间
 */
internal data class MergeForwardPreviewItem(val sendNickName: String, val sendId: Long, val type: Int, val content: String, val sendTime: Long)
