/*
 * Builds the text from the view model on each call instead of caching it.
 */
package com.jalvevan.feature.chat.presentation.chatbox

/**
 * 发送动作所需的 createAtText 文本。
 */
internal class SendCreateAtText(private val model: ChatBoxViewModel) : () -> String {
    override fun invoke(): String = model.createAtText()
}
