package com.jalvevan.feature.chat.presentation.chatbox

/**
 * Keys the picked-member row by item, as [AtUserItemContentType] types it. Indexes the captured
 * list, so index must stay below items.size.
 */
internal class AtUserItemKey(
    private val key: (ChatBoxViewModel.AtUserItem) -> Any,
    private val items: List<ChatBoxViewModel.AtUserItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/** A pick is keyed by its user id (-1 for all members); a user is picked at most once. */
internal val AtUserItemKeyDefault: ((ChatBoxViewModel.AtUserItem) -> Any)? = { it.userId }

/** Every pick is drawn alike, so all share one content type. */
internal val AtUserItemContentTypeDefault: (ChatBoxViewModel.AtUserItem) -> Any? = { null }
