/*
 * Renders the friend-remark submit label: the shared submit string in the theme's large text size
 * with medium weight.
 */
package com.jalvevan.feature.friend.presentation.remark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The RowScope receiver means it can only be called inside row content.
 */
@Composable
fun RowScope.FriendRemarkSubmitLabel() {
    Text(
        text = stringResource(R.string.submit),
        fontSize = JalveVanDimens.TextSize.lg,
        fontWeight = FontWeight.Medium,
    )
}
