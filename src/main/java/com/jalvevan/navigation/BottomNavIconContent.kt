/*
 * Draws a bottom navigation item's icon as a composable function object that picks one of two
 * drawable resources by the selected flag fixed at construction.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Icon content for a bottom navigation item, picking the selected or
 * unselected icon.
 */
internal class BottomNavIconContent(
    private val selected: Boolean,
    private val item: BottomNavItem
) : @Composable (BoxScope) -> Unit {
    /**
     * Because selected is a constructor value, showing the other icon after the selection changes
     * needs a new instance.
     */
    @Composable
    override fun invoke(
        scope: BoxScope
    ) {
        // The item's title string resource serves as the accessibility description.
        Image(
            painter = painterResource(
                if (selected) item.selectedIconResId else item.unselectedIconResId
            ),
            contentDescription = stringResource(item.titleResId),
            modifier = Modifier.size(JalveVanDimens.Icon.lg)
        )
    }
}
