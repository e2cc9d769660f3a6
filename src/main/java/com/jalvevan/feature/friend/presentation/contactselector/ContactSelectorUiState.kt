/*
 * Immutable state for the contact selector; the defaults describe an idle state with no contacts,
 * no selection, no search text and no error.
 */
package com.jalvevan.feature.friend.presentation.contactselector

/**
 * Selections are kept as a set of user ids, so selecting the same id twice leaves one entry.
 */
data class ContactSelectorUiState(
    val type: String = "",
    val targetId: Long = 0L,
    val contacts: List<ContactItem> = emptyList(),
    val recentContacts: List<ContactItem> = emptyList(),
    val selectedUserIds: Set<Long> = emptySet(),
    val searchText: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val isConfirming: Boolean = false
)
