/*
 * A contact list row is either a titled section header or one wrapped contact.
 */
package com.jalvevan.feature.friend.presentation.contactselector

sealed interface ContactListItem {
    data class Header(val title: String) : ContactListItem
    data class Contact(val contact: ContactItem) : ContactListItem
}
