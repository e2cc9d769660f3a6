/*
 * Holds one friend with group-membership and selection flags for the invite list.
 */
package com.jalvevan.feature.group.presentation.invite

import com.jalvevan.core.domain.model.Friend

data class FriendItem(
    val friend: Friend,
    val isGroupMember: Boolean,
    val isChecked: Boolean,
)
