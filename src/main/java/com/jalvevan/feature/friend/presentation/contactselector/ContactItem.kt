/*
 * Holds one selectable contact: a user id, a head image string and a display name.
 */
package com.jalvevan.feature.friend.presentation.contactselector

data class ContactItem(
    val userId: Long,
    val headImage: String,
    val showName: String
)
