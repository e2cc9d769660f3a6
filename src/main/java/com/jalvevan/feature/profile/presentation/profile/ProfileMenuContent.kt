/*
 * Lays out the profile screen's menu as a single vertically spaced column: a quick-actions panel,
 * three labeled MenuGroup sections for account, services and preferences, then a logout card at
 * the bottom. The composable holds no state of its own, and every action goes to a callback passed
 * in by the caller. Being an extension on LazyItemScope, it can only be called from inside a lazy
 * list item.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.MenuGroup
import com.jalvevan.core.ui.component.MenuItem
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
internal fun LazyItemScope.ProfileMenuContent(
    onNavigateToEdit: () -> Unit,
    onNavigateToSecurity: () -> Unit,
    onNavigateToQrCode: () -> Unit,
    onNavigateToFavorites: () -> Unit,
    onLogoutClick: () -> Unit,
    onNavigateToComplaint: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToLanguage: () -> Unit,
    onNavigateToAbout: () -> Unit,
) {
    // The gap between the panel, labels, groups and logout card comes from the theme's medium
    // spacing token.
    Column(verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md)) {
        // The edit, security and favorites callbacks are handed to this panel and also to the
        // matching menu rows below, so both entry points lead to the same destination.
        QuickActionsPanel(
            onNavigateToEdit = onNavigateToEdit,
            onNavigateToSecurity = onNavigateToSecurity,
            onNavigateToQrCode = onNavigateToQrCode,
            onNavigateToFavorites = onNavigateToFavorites,
        )

        // Each section label sits directly above its MenuGroup, and the groups are ordered
        // account, services, then preferences.
        ProfileSectionLabel(stringResource(R.string.mine_section_account))
        MenuGroup {
            MenuItem(
                emoji = "👤",
                title = stringResource(R.string.mine_profile),
                subtitle = stringResource(R.string.mine_profile_sub),
                onClick = onNavigateToEdit,
            )
            MenuItem(
                emoji = "🔐",
                title = stringResource(R.string.mine_security),
                subtitle = stringResource(R.string.mine_security_sub),
                onClick = onNavigateToSecurity,
            )
            MenuItem(
                emoji = "🔔",
                title = stringResource(R.string.mine_notifications),
                subtitle = stringResource(R.string.mine_notifications_sub),
                onClick = { },
            )
        }

        ProfileSectionLabel(stringResource(R.string.mine_section_services))
        MenuGroup {
            MenuItem(
                emoji = "❤",
                title = stringResource(R.string.mine_favorites),
                subtitle = stringResource(R.string.mine_favorites_sub),
                onClick = onNavigateToFavorites,
            )
            MenuItem(
                emoji = "🌐",
                title = stringResource(R.string.mine_translation),
                subtitle = stringResource(R.string.mine_translation_sub),
                onClick = { },
            )
            MenuItem(
                emoji = "🤝",
                title = stringResource(R.string.mine_complaint),
                subtitle = stringResource(R.string.mine_complaint_sub),
                onClick = onNavigateToComplaint,
            )
        }

        ProfileSectionLabel(stringResource(R.string.mine_section_preferences))
        MenuGroup {
            MenuItem(
                emoji = "⚙",
                title = stringResource(R.string.mine_settings),
                subtitle = stringResource(R.string.mine_settings_sub),
                onClick = onNavigateToSettings,
            )
            // The trailing text reads the saved language through LocaleHelper.getSavedLanguage
            // during composition. Only the exact value "en" shows the English name; any other
            // value shows the Chinese language name. The chevron is hidden, so this label is the
            // row's only trailing element.
            MenuItem(
                emoji = "🌍",
                title = stringResource(R.string.mine_language),
                subtitle = stringResource(R.string.mine_language_sub),
                showChevron = false,
                trailing = { Text(stringResource(if (LocaleHelper.getSavedLanguage(LocalContext.current) == "en") R.string.language_english else R.string.lang_name_zh), style = androidx.compose.material3.MaterialTheme.typography.bodyMedium, color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant) },
                onClick = onNavigateToLanguage,
            )
            MenuItem(
                emoji = "ℹ",
                title = stringResource(R.string.mine_about),
                subtitle = stringResource(R.string.mine_about_sub),
                onClick = onNavigateToAbout,
            )
        }

        // The logout card is placed after all menu groups, and it forwards onLogoutClick
        // unchanged.
        LogoutCard(onClick = onLogoutClick)
    }
}
