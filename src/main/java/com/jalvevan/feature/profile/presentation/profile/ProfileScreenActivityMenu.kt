/*
 * Supplies the activity card's content: a favorites row and a complaint row with one divider
 * between them, each row calling its own navigation callback.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * Called while the list content is assembled. Both callbacks default to no-ops in ProfileScreen,
 * so these rows may do nothing when tapped.
 */
internal fun ProfileScreenActivityMenu(
    onNavigateToFavorites: () -> Unit,
    onNavigateToComplaint: () -> Unit,
): @Composable () -> Unit = {
    ProfileMenuItem(
        icon = JalveVanIcons.Action.star,
        iconColor = JalveVanColors.Status.warning,
        title = stringResource(R.string.mine_favorites),
        subtitle = stringResource(R.string.mine_favorites_subtitle),
        onClick = onNavigateToFavorites,
    )
    ProfileMenuDivider()
    ProfileMenuItem(
        icon = JalveVanIcons.Action.report,
        iconColor = JalveVanColors.MenuIcon.complaint,
        title = stringResource(R.string.mine_complaint),
        subtitle = stringResource(R.string.mine_complaint_subtitle),
        onClick = onNavigateToComplaint,
    )
}
