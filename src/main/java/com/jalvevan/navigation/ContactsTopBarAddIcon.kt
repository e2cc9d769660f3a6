/*
 * Draws the contacts top-bar add icon based on whether the group segment is selected. With groups
 * it shows a plain add icon labelled create group; otherwise it shows a person-add icon labelled
 * add friend.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun ContactsTopBarAddIcon(isGroupSelected: Boolean) {
  Icon(
    imageVector = if (isGroupSelected) JalveVanIcons.Navigation.add else JalveVanIcons.User.personAdd,
    contentDescription = stringResource(if (isGroupSelected) R.string.group_create else R.string.friend_add),
    modifier = Modifier.size(JalveVanDimens.Icon.sm),
    tint = JalveVanColors.Text.primary,
  )
}
