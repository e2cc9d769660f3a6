/*
 * Hands the toolbar's chosen messages unchanged to the view model's forward selector.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.domain.model.Message

/**
 * 多选工具栏转发按钮回调：拉起转发目标选择。
 */
internal class MultiSelectForward(private val model: ChatBoxViewModel) : (List<Message>) -> Unit {
    override fun invoke(messages: List<Message>) = model.showForwardSelector(messages)
}
