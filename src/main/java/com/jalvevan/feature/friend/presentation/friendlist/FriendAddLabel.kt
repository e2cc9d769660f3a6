/*
 * Renders the localized friend-add label as a Text in the theme's onPrimary color, and the
 * RowScope receiver means it can only be called inside a Row.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
fun RowScope.FriendAddLabel() {
	Text(
		text = stringResource(R.string.friend_add),
		color = JalveVanColors.Primary.onPrimary
	)
}
