package com.jalvevan.feature.friend.presentation.contactselector

/**
 * Maps a row index to the key of the row at that index. Out-of-range indexes throw.
 */
internal class ContactItemKeyAccessor(
    private val key: (ContactListItem) -> Any,
    private val items: List<ContactListItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
