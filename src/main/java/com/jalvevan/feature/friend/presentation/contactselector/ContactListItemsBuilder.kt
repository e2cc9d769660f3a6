/*
 * Fills a lazy list with one entry per contact list item, taking the count, keys, content types
 * and item content from the same list.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.jalvevan.feature.chat.presentation.chatbox.ItemContentTypeFunction

/**
 * 向 LazyColumn 添加联系人列表项，按索引和项生成 key。
 */
private class ContactListItemsBuilder(
    private val listItems: List<ContactListItem>,
    private val viewModel: ContactSelectorViewModel,
    private val uiState: State<ContactSelectorUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // When ContactListItemKey is null, no key function is passed and items fall back to
        // position-based keys. Each item is rendered by ItemContent with the view model and UI
        // state.
        lazyListScope.items(
            count = listItems.size,
            key = if (ContactListItemKey != null) ContactItemKeyAccessor(ContactListItemKey, listItems) else null,
            contentType = ItemContentTypeFunction({ null }, listItems),
            itemContent = { index -> ItemContent(listItems, viewModel, uiState)(this, index) },
        )
    }
}
