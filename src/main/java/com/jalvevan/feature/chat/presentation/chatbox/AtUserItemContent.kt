/*
 * Draws one picked mention as a row holding the "@"-prefixed display name and a close icon.
 * Tapping the icon sends the item's user id and display name to removeAtUser, so the pick is
 * dropped through the view model's state rather than locally.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** One picked member above the input bar: "@name", and a close mark that removes the pick. */
@Composable
internal fun AtUserItemContent(item: ChatBoxViewModel.AtUserItem, viewModel: ChatBoxViewModel) {
    Row(
        Modifier.padding(horizontal = JalveVanDimens.Spacing.sm, vertical = JalveVanDimens.Spacing.xxs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "@${item.showNickName}",
            color = JalveVanColors.Text.primary,
            style = MaterialTheme.typography.bodySmall
        )
        // Only the icon is clickable, not the whole row, so tapping the name does nothing. Both
        // the id and the name are passed because removeAtUser takes both.
        Icon(
            imageVector = JalveVanIcons.Navigation.close,
            contentDescription = stringResource(R.string.content_desc_remove),
            modifier = Modifier
                .size(JalveVanDimens.Icon.md)
                .clickable { viewModel.removeAtUser(item.userId, item.showNickName) },
            tint = JalveVanColors.Text.hint
        )
    }
}
