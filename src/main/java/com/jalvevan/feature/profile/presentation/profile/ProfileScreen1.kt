/*
 * Builds the profile tab: a top bar over a lazy list holding a user card, optional live
 * statistics, three menu cards and a logout row, with the dialogs composed after it. The screen
 * owns three remembered state holders: the logout dialog flag, the clear-history dialog flag and
 * the preview image URL. It hands the same instances to the list item builders and to
 * ProfileScreenDialogs, so a tap in the list opens a dialog by writing one of them. Navigation
 * goes entirely through the callback parameters. The view model is only read for uiState here and
 * is called for logout inside the dialogs.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanSpacing

/**
 * The last three navigation callbacks default to no-ops, so a caller that omits them gets menu
 * rows that do nothing when tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onNavigateToEdit: () -> Unit,
    onNavigateToQrCode: () -> Unit,
    onNavigateToSecurity: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToFavorites: () -> Unit = {},
    onNavigateToComplaint: () -> Unit = {},
    onNavigateToLanguage: () -> Unit = {},
) {
    // Kept as a State instead of being unwrapped, so ProfileScreenUserItem can read value inside
    // its own item lambda and that item follows later updates.
    val uiState = viewModel.uiState.collectAsState()
    // Plain remember, not rememberSaveable: the two dialog flags and the preview URL survive
    // recomposition, but they reset to false and null whenever the composition is recreated, for
    // example after a configuration change.
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showClearHistoryDialog = remember { mutableStateOf(false) }
    val previewImageUrl = remember { mutableStateOf<String?>(null) }

    Column(modifier = Modifier.fillMaxSize()) {
        // WindowInsets(0) stops the bar from adding its own inset padding, so any status-bar
        // spacing has to come from the enclosing layout.
        TopAppBar(
            title = {
                Text(
                    text = stringResource(R.string.nav_mine),
                    fontWeight = FontWeight.SemiBold,
                )
            },
            windowInsets = WindowInsets(0),
        )

        // Horizontal padding sits on the modifier, while vertical spacing uses contentPadding, so
        // items can scroll through the top and bottom padding instead of being clipped at it.
        // Every item has a fixed string key, so rows keep their identity when the activity row
        // appears or disappears above them.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = JalveVanSpacing.lg),
            contentPadding = PaddingValues(top = JalveVanSpacing.md, bottom = JalveVanSpacing.xl),
            verticalArrangement = Arrangement.spacedBy(JalveVanSpacing.md),
            content = {
                item(
                    key = "user",
                    content = ProfileScreenUserItem(
                        onNavigateToEdit = onNavigateToEdit,
                        onNavigateToQrCode = onNavigateToQrCode,
                        uiState = uiState,
                        previewImageUrl = previewImageUrl,
                    ),
                )
                uiState.value.liveProfile?.let { liveProfile ->
                    item(
                        key = "activity",
                        content = ProfileScreenLiveStats(liveProfile),
                    )
                }

                item(
                    key = "account-menu",
                    content = {
                        ProfileSectionCard(
                            content = ProfileScreenAccountMenu(
                                onNavigateToEdit = onNavigateToEdit,
                                onNavigateToSecurity = onNavigateToSecurity,
                            ),
                        )
                    },
                )

                item(
                    key = "favorites-menu",
                    content = {
                        ProfileSectionCard(
                            content = ProfileScreenActivityMenu(
                                onNavigateToFavorites = onNavigateToFavorites,
                                onNavigateToComplaint = onNavigateToComplaint,
                            ),
                        )
                    },
                )

                item(
                    key = "app-menu",
                    content = {
                        ProfileSectionCard(
                            content = ProfileScreenSettingsMenu(
                                onNavigateToSettings = onNavigateToSettings,
                                onNavigateToLanguage = onNavigateToLanguage,
                                onNavigateToAbout = onNavigateToAbout,
                            ),
                        )
                    },
                )

                item(
                    key = "logout",
                    content = {
                        ListItem(
                            headlineContent = {
                                Text(
                                    text = stringResource(R.string.mine_exit),
                                    color = MaterialTheme.colorScheme.error,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            },
                            leadingContent = {
                                Icon(
                                    imageVector = JalveVanIcons.Action.logout,
                                    contentDescription = null,
                                    tint = MaterialTheme.colorScheme.error,
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { showLogoutDialog.value = true },
                        )
                    },
                )
            },
        )
    }

    // Composed after the Column in the same function, so the dialogs share the three state holders
    // that the list writes; nothing here navigates.
    ProfileScreenDialogs(
        viewModel = viewModel,
        showLogoutDialog = showLogoutDialog,
        showClearHistoryDialog = showClearHistoryDialog,
        previewImageUrl = previewImageUrl,
    )
}
