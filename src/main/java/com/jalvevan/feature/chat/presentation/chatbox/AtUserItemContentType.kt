/*
 * Turns a per-item content-type function into an index lookup over one fixed list of items.
 */
package com.jalvevan.feature.chat.presentation.chatbox

class AtUserItemContentType(
    private val contentType: (ChatBoxViewModel.AtUserItem) -> Any?,
    private val items: List<ChatBoxViewModel.AtUserItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
