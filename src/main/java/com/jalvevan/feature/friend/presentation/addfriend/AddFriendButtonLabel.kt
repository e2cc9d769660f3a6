/*
 * Renders the add-friend button's text label from the shared UI string resources at the theme's
 * small text size.
 */
package com.jalvevan.feature.friend.presentation.addfriend

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The RowScope receiver means this can only be called inside a Row's content, such as a button's.
 */
@Composable
private fun RowScope.AddFriendButtonLabel() {
    Text(
        text = stringResource(id = R.string.add_friend_btn),
        fontSize = JalveVanDimens.TextSize.sm
    )
}
