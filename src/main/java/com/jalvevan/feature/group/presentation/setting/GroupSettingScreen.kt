/*
 * Renders a group settings page from the view model's uiState. While loading it shows a centered
 * spinner. Otherwise it shows three toggle rows in two white cards on the default background. Each
 * toggle reads its checked value from uiState and sends changes to a matching view model handler,
 * so the screen holds no toggle state of its own. A non-null error adds a dialog over either
 * state.
 */
package com.jalvevan.feature.group.presentation.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.GlobalTipDialog
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun GroupSettingScreen(
    groupId: Long,
    onNavigateBack: () -> Unit,
    viewModel: GroupSettingViewModel = hiltViewModel()
) {
    // The screen recomposes for each new state emitted while the lifecycle is active, so every
    // branch below reflects the latest snapshot.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The back button receives this remembered wrapper rather than calling onNavigateBack
    // directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.group_setting),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { innerPadding ->
        when {
            // Loading is checked first, so no switches exist while it is true and no change
            // handler can fire during a load.
            uiState.isLoading -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
            else -> {
                // innerPadding from the Scaffold keeps the content below the top bar.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(JalveVanColors.Background.default),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The spacer leaves a strip of the default background visible, separating the
                    // white cards from the top bar and from each other.
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(JalveVanColors.Background.white)
                            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The switch shows only uiState.isAllMuted, so a tap changes the display
                        // only once the view model updates that field.
                        SwitchItem(
                            label = stringResource(R.string.all_muted),
                            checked = uiState.isAllMuted,
                            onCheckedChange = viewModel::onAllMutedChange
                        )
                    }
                    Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(JalveVanColors.Background.white)
                            .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The invite and share-card toggles share one card, while muting sits
                        // alone in the first card.
                        SwitchItem(
                            label = stringResource(R.string.allow_member_invite),
                            checked = uiState.isAllowInvite,
                            onCheckedChange = viewModel::onAllowInviteChange
                        )
                        // The divider sits only between the two rows of this card, not after the
                        // last one.
                        HorizontalDivider(
                            thickness = 1.dp,
                            color = JalveVanColors.Background.surfaceVariant
                        )
                        SwitchItem(
                            label = stringResource(R.string.allow_member_share_card),
                            checked = uiState.isAllowShareCard,
                            onCheckedChange = viewModel::onAllowShareCardChange
                        )
                    }
                }
            }
        }
    }

    // This check sits outside the when, so an error dialog can appear over the spinner as well as
    // over the settings. The dialog stays while error is non-null and dismissing it calls
    // clearError.
    uiState.error?.let { message ->
        GlobalTipDialog(
            message = message,
            onDismiss = viewModel::clearError
        )
    }
}

/**
 * Draws one stateless settings row with the label at the start and the switch at the end, pushed
 * apart by SpaceBetween. The caller supplies both the checked value and the change callback.
 */
@Composable
private fun SwitchItem(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = JalveVanDimens.Spacing.sm),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label, 
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        // The switch passes its new boolean straight to the caller's callback and keeps no local
        // copy, so what it shows depends only on the checked argument.
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
