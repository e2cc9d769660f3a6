package com.jalvevan.feature.friend.presentation.contactselector

/**
 * Key of a contact-selector row. The list passes none, so rows are keyed by position, as the
 * screen's own `items(listItems)` does.
 */
internal val ContactListItemKey: ((ContactListItem) -> Any)? = null
