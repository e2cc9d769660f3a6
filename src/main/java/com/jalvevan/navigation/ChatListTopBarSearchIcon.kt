/*
 * Draws the small top-bar icon that toggles chat list search: a close icon while search is shown,
 * and a search icon otherwise. The content description stays the search label in both states.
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
internal fun ChatListTopBarSearchIcon(showSearch: Boolean) {
  Icon(
    imageVector = if (showSearch) JalveVanIcons.Navigation.close else JalveVanIcons.Navigation.search,
    contentDescription = stringResource(R.string.search),
    modifier = Modifier.size(JalveVanDimens.Icon.sm),
    tint = JalveVanColors.Text.primary,
  )
}
