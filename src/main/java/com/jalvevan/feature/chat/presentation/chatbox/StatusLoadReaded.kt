/*
 * Passes a chat info id to the view model's loadReaded and returns nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/** 按 id 拉取已读状态 */
internal class StatusLoadReaded(private val model: ChatBoxViewModel) : (Long) -> Unit {
    override fun invoke(chatInfoId: Long) {
        model.loadReaded(chatInfoId)
    }
}
