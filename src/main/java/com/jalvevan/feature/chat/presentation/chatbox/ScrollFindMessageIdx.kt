/*
 * Forwards a message id to the view model's index lookup and returns its result unchanged.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/** 消息 id 在内存列表里的位置 */
internal class ScrollFindMessageIdx(private val model: ChatBoxViewModel) : (Long) -> Int {
    override fun invoke(id: Long): Int = model.findMessageIdx(id)
}
