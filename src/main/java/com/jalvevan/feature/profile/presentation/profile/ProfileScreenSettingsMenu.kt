/*
 * Supplies the app card's content: settings, language and about rows in that order, with a divider
 * between neighbouring rows and none after the last. Each row only calls its callback. The
 * language row takes its title from language_title and its icon colour from the primary palette,
 * unlike the other rows, which use menu-icon colours.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * Runs when ProfileScreen assembles its list and captures the three callbacks;
 * onNavigateToLanguage defaults to a no-op there.
 */
internal fun ProfileScreenSettingsMenu(
    onNavigateToSettings: () -> Unit,
    onNavigateToLanguage: () -> Unit,
    onNavigateToAbout: () -> Unit,
): @Composable () -> Unit = {
    ProfileMenuItem(
        icon = JalveVanIcons.Settings.settings,
        iconColor = JalveVanColors.MenuIcon.settings,
        title = stringResource(R.string.mine_settings),
        subtitle = stringResource(R.string.mine_settings_subtitle),
        onClick = onNavigateToSettings,
    )
    ProfileMenuDivider()
    ProfileMenuItem(
        icon = JalveVanIcons.Settings.language,
        iconColor = JalveVanColors.Primary.main,
        title = stringResource(R.string.language_title),
        subtitle = stringResource(R.string.mine_language_subtitle),
        onClick = onNavigateToLanguage,
    )
    ProfileMenuDivider()
    ProfileMenuItem(
        icon = JalveVanIcons.Settings.info,
        iconColor = JalveVanColors.MenuIcon.about,
        title = stringResource(R.string.mine_about),
        subtitle = stringResource(R.string.mine_about_subtitle),
        onClick = onNavigateToAbout,
    )
}
