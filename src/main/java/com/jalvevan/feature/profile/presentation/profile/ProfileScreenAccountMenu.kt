/*
 * Supplies the account card's content as a composable lambda: a profile row and a security row
 * separated by one divider, each row calling the callback it was given.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * Called outside composition while ProfileScreen builds its list, so it only captures the
 * callbacks; the string lookups run when the lambda is composed. The profile row shares
 * onNavigateToEdit with the user card.
 */
internal fun ProfileScreenAccountMenu(
    onNavigateToEdit: () -> Unit,
    onNavigateToSecurity: () -> Unit,
): @Composable () -> Unit = {
    ProfileMenuItem(
        icon = JalveVanIcons.User.person,
        iconColor = JalveVanColors.MenuIcon.profile,
        title = stringResource(R.string.mine_profile),
        subtitle = stringResource(R.string.mine_profile_subtitle),
        onClick = onNavigateToEdit,
    )
    ProfileMenuDivider()
    ProfileMenuItem(
        icon = JalveVanIcons.User.security,
        iconColor = JalveVanColors.MenuIcon.security,
        title = stringResource(R.string.mine_security),
        subtitle = stringResource(R.string.mine_security_subtitle),
        onClick = onNavigateToSecurity,
    )
}
