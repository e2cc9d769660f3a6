/*
 * Draws the badge slot of a bottom navigation item as a composable function object. Its invoke
 * draws a themed Badge only for a positive count, and labels it with the plain number up to 99 or
 * with a string resource above that.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Badge slot content for a bottom navigation item; shows the badge count,
 * capped at "99+", only when the count is positive.
 */
internal class BadgedBoxContent(
    private val item: BottomNavItem
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(
        scope: BoxScope
    ) {
        // A count of zero or below draws nothing, so the slot stays empty.
        if (item.badgeCount > 0) {
            Badge(
                containerColor = JalveVanColors.Badge.background,
                contentColor = JalveVanColors.Badge.text
            ) {
                // For example, 5 shows "5", 99 shows "99", and 100 shows the badge_99_plus
                // resource.
                val badgeText = if (item.badgeCount > 99) {
                    stringResource(R.string.badge_99_plus)
                } else {
                    item.badgeCount.toString()
                }

                Text(
                    text = badgeText,
                    fontSize = JalveVanDimens.Badge.textSize
                )
            }
        }
    }
}
