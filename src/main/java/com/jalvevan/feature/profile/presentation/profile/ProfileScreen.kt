/*
 * Builds the profile tab from the view model's `uiState` and shows it in one scrolling list. The
 * list holds the user card (or a load-failed card), an optional live-stats row, and a menu
 * section. The menu section contains quick actions, the "more" menu and a logout card. Click
 * handlers are wrapped in `rememberThrottledAction`. Logging out takes two dialogs in order:
 * confirm, then choose whether to clear history. The chosen path calls
 * `viewModel.logout(clearLocalData)`, and once `uiState.isLoggedOut` turns true an effect calls
 * `onLogout`. Private helpers at the end shorten large counts and live durations for display.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.network.model.live.LiveProfileResponse
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.ImagePreviewDialog
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import com.jalvevan.feature.profile.data.model.UserProfile

/**
 * Shows one stat as the value in bold primary colour above a smaller secondary-colour label.
 * `LiveStatsRow` uses it four times.
 */
@Composable
private fun LiveStatItem(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            value,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = JalveVanColors.Primary.main,
        )
        Text(
            label,
            style = MaterialTheme.typography.bodySmall,
            color = JalveVanColors.Text.secondary,
        )
    }
}

/**
 * Lays out four stats in an even row. The three counts go through `formatStatCount`, and
 * `totalLiveDuration` goes through `formatDurationShort`, which reads it as seconds. The labels
 * here are literal strings written in the code rather than looked up with `stringResource`, unlike
 * the other text on this screen.
 */
@Composable
internal fun LiveStatsRow(liveProfile: LiveProfileResponse) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.white),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalveVanDimens.Spacing.md),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            LiveStatItem("粉丝", formatStatCount(liveProfile.followerCount))
            LiveStatItem("关注", formatStatCount(liveProfile.followingCount))
            LiveStatItem("获赞", formatStatCount(liveProfile.likeCount))
            LiveStatItem("直播时长", formatDurationShort(liveProfile.totalLiveDuration))
        }
    }
}

/**
 * Card for starting a logout. It calls `onClick` directly without its own throttling.
 * `ProfileScreen` passes a throttled handler that only opens the confirmation dialog. The border
 * is the danger colour at 16% alpha, and the text uses the full danger colour.
 */
@Composable
internal fun LogoutCard(onClick: () -> Unit) {
    val shape = RoundedCornerShape(JalveVanDimens.Radius.card)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                JalveVanDimens.Divider.height,
                JalveVanColors.Status.danger.copy(alpha = 0.16f),
                shape,
            )
            .clickable(onClick = onClick),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
    ) {
        Text(
            text = stringResource(R.string.mine_logout),
            color = JalveVanColors.Status.danger,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Shown in place of `UserInfoCard` whenever `uiState.user` is null, whatever the reason. It only
 * shows a message and offers no action.
 */
@Composable
internal fun ProfileLoadFailedCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
    ) {
        Text(
            text = stringResource(R.string.mine_load_failed),
            color = JalveVanColors.Text.secondary,
        )
    }
}

/**
 * The start inset is the menu item's horizontal padding plus its icon box width plus the spacer
 * after the icon. This makes the line begin under the title text of `ProfileMenuItem`. If any of
 * those three dimensions changes there, this sum must change with it.
 */
@Composable
internal fun ProfileMenuDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(
            start = JalveVanDimens.Content.paddingMd +
                JalveVanDimens.Button.heightMd +
                JalveVanDimens.Spacing.xl,
        ),
        color = JalveVanColors.Border.divider,
    )
}

/**
 * Draws one menu row: a tinted icon box, a title and subtitle column, then a chevron. The whole
 * row is one click target running the throttled `onClick`, with `title` passed as the throttle
 * key.
 */
@Composable
internal fun ProfileMenuItem(
    icon: ImageVector,
    iconColor: Color,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // 防重复点击
    val safeClick = rememberThrottledAction(key = title, onClick = onClick)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = safeClick)
            .padding(
                horizontal = JalveVanDimens.Content.paddingMd,
                vertical = JalveVanDimens.Spacing.xl,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon box matches the quick-action tiles: `Button.heightMd` square, rounded, filled
        // with `iconColor` at 10% alpha behind the full-colour icon.
        Box(
            modifier = Modifier
                .size(JalveVanDimens.Button.heightMd)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
                .background(iconColor.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has a null content description, so it is skipped by accessibility services.
            // The title text beside it carries the meaning.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.md),
                tint = iconColor,
            )
        }
        Spacer(Modifier.width(JalveVanDimens.Spacing.xl))
        // `weight(1f)` gives the texts all the width left between the icon and the chevron. A long
        // title or subtitle then ellipsizes on one line instead of pushing the chevron out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                color = JalveVanColors.Text.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Text.secondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(JalveVanDimens.Spacing.md))
        Icon(
            imageVector = JalveVanIcons.Navigation.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.md),
            tint = JalveVanColors.Text.hint,
        )
    }
}

/**
 * Small rounded pill tinted with `color` at 8% alpha, holding one line of text in that colour.
 * `UserInfoCard` uses it for the company name.
 */
@Composable
private fun ProfileMetaChip(text: String, color: Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(JalveVanDimens.Radius.xs))
            .background(color.copy(alpha = 0.08f))
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.xxs),
    ) {
        Text(
            text = text,
            fontSize = JalveVanDimens.TextSize.xxs,
            color = color,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A vertical tile with an icon box over a short title. The caller's `modifier` comes first in the
 * chain, so the weight from `QuickActionsPanel` sizes the tile. Clipping comes before `clickable`,
 * so the press ripple keeps the rounded corners. The click is throttled with `action.title` as the
 * key.
 */
@Composable
private fun ProfileQuickActionTile(
    action: ProfileQuickActionSpec,
    modifier: Modifier = Modifier,
) {
    val radius = JalveVanDimens.Radius
    // 防重复点击
    val safeClick = rememberThrottledAction(key = action.title, onClick = { action.onClick() })
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(radius.lg))
            .clickable(onClick = safeClick)
            .padding(vertical = JalveVanDimens.Spacing.sm),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
    ) {
        Box(
            modifier = Modifier
                .size(JalveVanDimens.Button.heightMd)
                .clip(RoundedCornerShape(radius.lg))
                .background(action.iconColor.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = action.icon,
                contentDescription = null,
                modifier = Modifier.size(JalveVanDimens.Icon.md),
                tint = action.iconColor,
            )
        }
        Text(
            text = action.title,
            fontSize = JalveVanDimens.TextSize.xs,
            color = JalveVanColors.Text.secondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Entry composable for the profile tab. Complaint, language and favorites navigation default to
 * no-op lambdas, so callers may omit them. The other callbacks, including `onLogout`, are
 * required. The view model is obtained through Hilt unless one is passed in.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel = hiltViewModel(),
    onNavigateToEdit: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSecurity: () -> Unit,
    onNavigateToAbout: () -> Unit,
    onNavigateToQrCode: () -> Unit,
    onNavigateToComplaint: () -> Unit = {},
    onNavigateToLanguage: () -> Unit = {},
    onNavigateToFavorites: () -> Unit = {},
    onLogout: () -> Unit,
) {
    // Collects `uiState` only while the lifecycle is at least STARTED, and recomposes the screen
    // on each new state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The dialog flags and the preview URL use plain `remember`, so they are reset when the
    // composition is recreated, for example after a configuration change.
    var showLogoutDialog by remember { mutableStateOf(false) }

    // 防双击
    val onLogoutClick = rememberThrottledAction {
        showLogoutDialog = true
    }

    var showClearHistoryDialog by remember { mutableStateOf(false) }
    // A non-null value opens `ImagePreviewDialog` for that URL. It is set from the avatar click
    // and cleared when the preview is dismissed.
    var previewImageUrl by remember { mutableStateOf<String?>(null) }

    // Keyed on `isLoggedOut`, so the effect runs when it first enters composition and again each
    // time the flag changes. `onLogout` fires only when the flag is true. If the screen is
    // composed again while the flag is still true, it fires again.
    LaunchedEffect(uiState.isLoggedOut) {
        if (uiState.isLoggedOut) {
            onLogout()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default),
    ) {
        // The bottom padding adds `floatingBottomNavHeight` to the normal large padding. This lets
        // the last card (logout) scroll up past that much extra space at the bottom.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = JalveVanDimens.Content.paddingMd,
                end = JalveVanDimens.Content.paddingMd,
                top = JalveVanDimens.Content.paddingMd,
                bottom = JalveVanDimens.Toolbar.floatingBottomNavHeight + JalveVanDimens.Content.paddingLg,
            ),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
        ) {
            // Each item has a fixed key. The `live_stats` item exists only while `liveProfile` is
            // non-null, so keys keep the other items' identity when it appears or disappears.
            item(key = "user_card") {
                val user = uiState.user
                if (user != null) {
                    UserInfoCard(
                        user = user,
                        onCardClick = onNavigateToEdit,
                        onQrCodeClick = onNavigateToQrCode,
                        onAvatarClick = { previewImageUrl = user.headImage },
                    )
                } else {
                    ProfileLoadFailedCard()
                }
            }
            uiState.liveProfile?.let { liveProfile ->
                item(key = "live_stats") {
                    LiveStatsRow(liveProfile = liveProfile)
                }
            }
            // Quick actions, the section label, the menu card and the logout card form one lazy
            // item. They are composed and scrolled together as a single block.
            item(key = "menu_section") {
                Column(verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md)) {
                    QuickActionsPanel(
                        onNavigateToEdit = onNavigateToEdit,
                        onNavigateToSecurity = onNavigateToSecurity,
                        onNavigateToQrCode = onNavigateToQrCode,
                        onNavigateToFavorites = onNavigateToFavorites,
                    )
                    ProfileSectionLabel(stringResource(R.string.mine_section_more))
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(JalveVanDimens.Radius.card),
                        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
                    ) {
                        // The menu card stacks four `ProfileMenuItem` rows in a fixed order:
                        // complaint, settings, language, about. A `ProfileMenuDivider` sits
                        // between each pair.
                        ProfileMenuItem(
                            icon = JalveVanIcons.Action.report,
                            iconColor = JalveVanColors.MenuIcon.complaint,
                            title = stringResource(R.string.mine_complaint),
                            subtitle = stringResource(R.string.mine_complaint_desc),
                            onClick = onNavigateToComplaint,
                        )
                        ProfileMenuDivider()
                        ProfileMenuItem(
                            icon = JalveVanIcons.Action.settings,
                            iconColor = JalveVanColors.MenuIcon.settings,
                            title = stringResource(R.string.mine_settings),
                            subtitle = stringResource(R.string.mine_settings_desc),
                            onClick = onNavigateToSettings,
                        )
                        ProfileMenuDivider()
                        ProfileMenuItem(
                            icon = JalveVanIcons.Action.language,
                            iconColor = JalveVanColors.Primary.main,
                            title = stringResource(R.string.mine_language),
                            subtitle = stringResource(R.string.mine_language_desc),
                            onClick = onNavigateToLanguage,
                        )
                        ProfileMenuDivider()
                        ProfileMenuItem(
                            icon = JalveVanIcons.Action.info,
                            iconColor = JalveVanColors.MenuIcon.about,
                            title = stringResource(R.string.mine_about),
                            subtitle = stringResource(R.string.mine_about_desc),
                            onClick = onNavigateToAbout,
                        )
                    }
                    // Receives the throttled `onLogoutClick`, which only sets `showLogoutDialog`.
                    // Nothing is logged out by this tap.
                    LogoutCard(onClick = onLogoutClick)
                }
            }
        }
    }

    // First logout step. Confirm does not log out: it closes this dialog and opens the
    // clear-history dialog. Cancel or dismissing outside only closes it.
    if (showLogoutDialog) {
        AlertDialog(
            onDismissRequest = { showLogoutDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showLogoutDialog = false
                    showClearHistoryDialog = true
                }) {
                    Text(stringResource(R.string.common_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog = false }) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
            title = { Text(stringResource(R.string.mine_logout)) },
            text = { Text(stringResource(R.string.mine_logout_confirm)) },
            containerColor = JalveVanColors.Background.white,
            shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        )
    }

    // Second logout step, with three outcomes. The clear-history button calls
    // `logout(clearLocalData = true)`, and keep-history calls `logout(clearLocalData = false)`.
    // Cancel or dismissing only closes the dialog and the user stays logged in. Leaving the screen
    // happens later, through the `isLoggedOut` effect.
    if (showClearHistoryDialog) {
        AlertDialog(
            onDismissRequest = { showClearHistoryDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showClearHistoryDialog = false
                    viewModel.logout(clearLocalData = true)
                }) {
                    Text(stringResource(R.string.mine_clear_history_confirm))
                }
            },
            dismissButton = {
                Row {
                    TextButton(onClick = {
                        showClearHistoryDialog = false
                        viewModel.logout(clearLocalData = false)
                    }) {
                        Text(stringResource(R.string.mine_keep_history))
                    }
                    TextButton(onClick = { showClearHistoryDialog = false }) {
                        Text(stringResource(R.string.common_cancel))
                    }
                }
            },
            title = { Text(stringResource(R.string.mine_clear_history_title)) },
            text = { Text(stringResource(R.string.mine_clear_history_message)) },
            containerColor = JalveVanColors.Background.white,
            shape = RoundedCornerShape(JalveVanDimens.Radius.card),
        )
    }

    // Drawn after the list and the dialogs whenever `previewImageUrl` is non-null. Dismissing it
    // sets the value back to null, which removes the dialog.
    previewImageUrl?.let { url ->
        ImagePreviewDialog(
            imageUrl = url,
            onDismiss = { previewImageUrl = null },
        )
    }
}

/**
 * Small medium-weight heading in hint colour, with a slight start and top inset so it lines up
 * just inside the cards below it.
 */
@Composable
internal fun ProfileSectionLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(
            start = JalveVanDimens.Spacing.xs,
            top = JalveVanDimens.Spacing.xs,
        ),
        fontSize = JalveVanDimens.TextSize.xs,
        fontWeight = FontWeight.Medium,
        color = JalveVanColors.Text.hint,
    )
}

/**
 * Builds four action specs in a fixed order (edit profile, security, QR code, favorites) and lays
 * them out as equal-width tiles. The list is rebuilt on every recomposition because titles come
 * from `stringResource`, which needs composable context. Edit and QR code can also be reached from
 * `UserInfoCard`.
 */
@Composable
internal fun QuickActionsPanel(
    onNavigateToEdit: () -> Unit,
    onNavigateToSecurity: () -> Unit,
    onNavigateToQrCode: () -> Unit,
    onNavigateToFavorites: () -> Unit,
) {
    val actions = listOf(
        ProfileQuickActionSpec(
            icon = JalveVanIcons.User.person,
            iconColor = JalveVanColors.MenuIcon.profile,
            title = stringResource(R.string.mine_quick_profile),
            onClick = onNavigateToEdit,
        ),
        ProfileQuickActionSpec(
            icon = JalveVanIcons.User.security,
            iconColor = JalveVanColors.MenuIcon.security,
            title = stringResource(R.string.mine_quick_security),
            onClick = onNavigateToSecurity,
        ),
        ProfileQuickActionSpec(
            icon = JalveVanIcons.Scan.qrCode,
            iconColor = JalveVanColors.Primary.main,
            title = stringResource(R.string.mine_quick_qrcode),
            onClick = onNavigateToQrCode,
        ),
        ProfileQuickActionSpec(
            icon = JalveVanIcons.Action.star,
            iconColor = JalveVanColors.Status.warning,
            title = stringResource(R.string.mine_quick_favorites),
            onClick = onNavigateToFavorites,
        ),
    )
    val shape = RoundedCornerShape(JalveVanDimens.Radius.card)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                JalveVanDimens.Divider.height,
                JalveVanColors.Border.strong,
                shape,
            ),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = JalveVanDimens.Spacing.md,
                    vertical = JalveVanDimens.Spacing.lg,
                ),
            horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every tile gets `weight(1f)`. The four tiles split the row width equally after the
            // spacing between them, and a title too long for its quarter ellipsizes.
            actions.forEach { target ->
                ProfileQuickActionTile(
                    action = target,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Maps `sex` 0 to the male symbol and colour, and 1 to the female symbol and colour. Any other
 * value returns from the composable before anything is emitted, so neither the spacer nor the
 * badge appears.
 */
@Composable
private fun SexBadge(sex: Int) {
    val (symbol, color) = when (sex) {
        0 -> stringResource(R.string.profile_sex_male_symbol) to JalveVanColors.Sex.male
        1 -> stringResource(R.string.profile_sex_female_symbol) to JalveVanColors.Sex.female
        else -> return
    }
    // The gap before the badge lives inside the badge, so a name with no badge has no trailing
    // space.
    Spacer(Modifier.width(JalveVanDimens.Spacing.sm))
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Icon.md)
            .clip(CircleShape)
            .background(color.copy(alpha = 0.12f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            symbol,
            fontSize = JalveVanDimens.TextSize.xs,
            color = color,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Shows the signature, or a placeholder when it is null, empty or only whitespace. For example, "
 * " fails `isNotBlank`, so the placeholder text is used, and `isNullOrBlank` is true, so it is
 * drawn in hint colour. Text is limited to two lines.
 */
@Composable
private fun SignaturePanel(signature: String?) {
    val text = signature?.takeIf { it.isNotBlank() } ?: stringResource(R.string.mine_signature_empty)
    val hasSignature = !signature.isNullOrBlank()
    val textColor = if (hasSignature) JalveVanColors.Text.secondary else JalveVanColors.Text.hint
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
            .background(JalveVanColors.Background.active)
            .padding(
                horizontal = JalveVanDimens.Content.paddingMd,
                vertical = JalveVanDimens.Spacing.md,
            ),
    ) {
        Text(
            text = text,
            fontSize = JalveVanDimens.TextSize.sm,
            color = textColor,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The whole card opens edit through `onCardClick`. The QR button and the avatar have their own
 * clickables, so a tap on them is handled there. Each of the three handlers is throttled
 * separately and has no key.
 */
@Composable
internal fun UserInfoCard(
    user: UserProfile,
    onCardClick: () -> Unit,
    onQrCodeClick: () -> Unit,
    onAvatarClick: () -> Unit,
) {
    // 防重复点击
    val onCardSafe = rememberThrottledAction(onClick = { onCardClick() })
    val onQrSafe = rememberThrottledAction(onClick = { onQrCodeClick() })
    val onAvatarSafe = rememberThrottledAction(onClick = { onAvatarClick() })
    val shape = RoundedCornerShape(JalveVanDimens.Radius.card)
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                JalveVanDimens.Divider.height,
                JalveVanColors.Border.strong,
                shape,
            )
            .clickable(onClick = onCardSafe),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.surfaceElevated),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalveVanDimens.Content.cardPadding),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.lg),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .size(JalveVanDimens.Avatar.xxl)
                        .clip(CircleShape)
                        .border(
                            width = JalveVanDimens.Divider.heightThick,
                            color = JalveVanColors.Primary.main.copy(alpha = 0.16f),
                            shape = CircleShape,
                        ),
                ) {
                    // `onClick` is null when `headImage` is null or empty, so no preview is
                    // requested for a missing image.
                    Avatar(
                        url = user.headImage,
                        name = user.nickName,
                        size = JalveVanDimens.Avatar.xxl,
                        onClick = if (!user.headImage.isNullOrEmpty()) onAvatarSafe else null,
                    )
                }
                Spacer(Modifier.width(JalveVanDimens.Content.paddingLg))
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = user.nickName,
                            modifier = Modifier.weight(1f, fill = false),
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                            color = JalveVanColors.Text.primary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        SexBadge(user.sex)
                    }
                    Text(
                        text = stringResource(R.string.profile_user_id_format, user.userName),
                        fontSize = JalveVanDimens.TextSize.sm,
                        color = JalveVanColors.Text.hint,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The company chip appears only when `companyName` is non-empty. Otherwise the
                    // column shows only the name row and the user ID line.
                    if (!user.companyName.isNullOrEmpty()) {
                        ProfileMetaChip(
                            text = user.companyName ?: "",
                            color = JalveVanColors.Primary.main,
                        )
                    }
                }
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
                ) {
                    // The QR button is a circular touch target of `Toolbar.iconTouchSize` on a
                    // light primary background. Unlike the chevron below it, it has a content
                    // description.
                    Box(
                        modifier = Modifier
                            .size(JalveVanDimens.Toolbar.iconTouchSize)
                            .clip(CircleShape)
                            .background(JalveVanColors.Primary.light9)
                            .clickable(onClick = onQrSafe),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = JalveVanIcons.Scan.qrCode,
                            contentDescription = stringResource(R.string.mine_qrcode),
                            modifier = Modifier.size(JalveVanDimens.Menu.iconSize),
                            tint = JalveVanColors.Primary.main,
                        )
                    }
                    Icon(
                        imageVector = JalveVanIcons.Navigation.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(JalveVanDimens.Icon.md),
                        tint = JalveVanColors.Text.hint,
                    )
                }
            }
            // The signature panel spans the full card width below the avatar and name row.
            SignaturePanel(user.signature)
        }
    }
}

/**
 * Treats the input as seconds. Zero or negative gives "0h". At one hour or more it shows whole
 * hours only, truncated: 7300 gives 7300 / 3600 = 2, so "2h". Under an hour it shows whole
 * minutes: 1500 gives 0 hours and 1500 / 60 = 25, so "25m". 59 gives "0m".
 */
private fun formatDurationShort(seconds: Long): String {
    if (seconds <= 0) return "0h"
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    return if (hours > 0) "${hours}h" else "${minutes}m"
}

/**
 * Shortens counts with truncation, not rounding. From 10000 up it shows whole ten-thousands, one
 * decimal digit and a suffix character: 123456 gives 12, then 3456 / 1000 = 3, so "12.3" plus the
 * suffix. From 1000 up: 1999 gives 1, then 999 / 100 = 9, so "1.9k". Smaller or negative values
 * are printed as is.
 */
private fun formatStatCount(count: Long): String = when {
    count >= 10000 -> "${count / 10000}.${(count % 10000) / 1000}\u4e07"
    count >= 1000 -> "${count / 1000}.${(count % 1000) / 100}k"
    else -> count.toString()
}
