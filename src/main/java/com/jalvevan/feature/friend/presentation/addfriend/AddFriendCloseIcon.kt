/*
 * Draws a 16 dp close icon from the navigation icon set, tinted with the theme's hint text color.
 */
package com.jalvevan.feature.friend.presentation.addfriend

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

@Composable
private fun AddFriendCloseIcon() {
    Icon(
        imageVector = JalveVanIcons.Navigation.close,
        contentDescription = null,
        modifier = Modifier.size(16.dp),
        tint = JalveVanColors.Text.hint
    )
}
