/*
 * Renders a settings page from the state that SettingsViewModel exposes, laid out as four rounded
 * card sections. uiState is collected with lifecycle awareness and drives every label and switch,
 * while user actions go back either to ViewModel setters or to navigation callbacks supplied by
 * the caller. Whether the battery dialog is showing is kept only as local composition state, not
 * in the ViewModel. Every time the screen resumes it calls viewModel.refresh(). Two private row
 * composables draw the entries: one with an arrow that opens something, one with a switch.
 */
package com.jalvevan.feature.profile.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Stateless dialog whose title, message and confirm label all switch on isOptimized, so one dialog
 * serves both battery states; closing it is left to the caller through onDismiss and onConfirm.
 */
@Composable
private fun BatteryOptimizationDialog(
    isOptimized: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Both onDismissRequest and the Cancel button call onDismiss, so tapping outside the dialog or
    // pressing back has the same effect as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = if (isOptimized) stringResource(R.string.battery_dialog_enabled_title)
                else stringResource(R.string.battery_dialog_title),
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Text(
                text = if (isOptimized) stringResource(R.string.battery_dialog_enabled_message)
                else stringResource(R.string.battery_dialog_message)
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // Only the confirm label is given the primary color; the Cancel label keeps the
                // default button color.
                Text(
                    if (isOptimized) stringResource(R.string.battery_dialog_view_settings)
                    else stringResource(R.string.battery_dialog_go_settings),
                    color = JalveVanColors.Primary.main
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        }
    )
}

/**
 *  设置主页面
 */
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToTeenagerMode: () -> Unit = {},
    onNavigateToTranslateModels: () -> Unit = {},
    onNavigateToSelfDestructTimer: () -> Unit = {},
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so every
    // uiState field read below is the most recent value received while the screen was visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The top bar gets this wrapped action rather than onNavigateBack directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    // Held with remember rather than rememberSaveable, so an open dialog is not restored after the
    // activity is recreated.
    var showBatteryDialog by remember { mutableStateOf(false) }

    // 每次页面恢复时刷新状态
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Runs on every ON_RESUME, for example when the user comes back from a page opened through
        // one of the navigation callbacks, so uiState can pick up changes made there.
        viewModel.refresh()
    }

    // The dialog reads isBatteryOptimized on each recomposition, so if refresh changes that value
    // while the dialog is open, its texts switch to match.
    if (showBatteryDialog) {
        // Confirm closes the dialog and then calls requestBatteryOptimization. Dismiss only closes
        // it, so cancelling makes no ViewModel call.
        BatteryOptimizationDialog(
            isOptimized = uiState.isBatteryOptimized,
            onDismiss = { showBatteryDialog = false },
            onConfirm = {
                showBatteryDialog = false
                viewModel.requestBatteryOptimization()
            }
        )
    }

    // The scaffold padding is applied before the background, so the background fills only the area
    // below the top bar.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.setting_title),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(JalveVanColors.Background.default),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // 青少年模式与翻译语言包
            Spacer(Modifier.height(JalveVanDimens.Content.sectionGap))
            // Every section repeats this modifier order. The padding insets the card from the
            // screen edges, and the clip comes before the background so the background is drawn
            // with rounded corners; moving the clip after the background would leave square
            // corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.padding)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(JalveVanColors.Background.surface),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // When teen mode is off the value is empty, and SettingsArrowItem then draws no
                // value text, so only the enabled state shows a label.
                SettingsArrowItem(
                    title = stringResource(R.string.setting_teenager),
                    value = if (uiState.isTeenagerModeEnabled) stringResource(R.string.setting_enabled) else "",
                    onClick = onNavigateToTeenagerMode
                )
                // The divider starts at the same inset as the row content, so it lines up with the
                // titles instead of running edge to edge.
                HorizontalDivider(
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding),
                    color = JalveVanColors.Border.default
                )
                // The value is always empty, so this row shows only its title and the chevron.
                SettingsArrowItem(
                    title = stringResource(R.string.setting_translate_language_packs),
                    value = "",
                    onClick = onNavigateToTranslateModels
                )
            }

            // 好友设置区域
            Spacer(Modifier.height(JalveVanDimens.Content.sectionGap))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.padding)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(JalveVanColors.Background.surface),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // checked is read straight from uiState, so the switch shows whatever state the
                // ViewModel holds after setManualApprove runs.
                SettingsSwitchItem(
                    title = stringResource(R.string.setting_friend_verify),
                    checked = uiState.isManualApprove,
                    onCheckedChange = { viewModel.setManualApprove(it) }
                )
                HorizontalDivider(
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding),
                    color = JalveVanColors.Border.default
                )
                // Works the same way as the row above, but through setAudioTip and
                // uiState.isAudioTip.
                SettingsSwitchItem(
                    title = stringResource(R.string.setting_audio_tip),
                    checked = uiState.isAudioTip,
                    onCheckedChange = { enabled ->
                        viewModel.setAudioTip(enabled)
                    }
                )
            }

            // 电池优化区域
            Spacer(Modifier.height(JalveVanDimens.Content.sectionGap))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.padding)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(JalveVanColors.Background.surface),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // This row opens the local dialog instead of navigating. Its value is always one
                // of two non-empty labels, so a status is always shown.
                SettingsArrowItem(
                    title = stringResource(R.string.setting_battery_optimization),
                    value = if (uiState.isBatteryOptimized) stringResource(R.string.setting_battery_enabled)
                    else stringResource(R.string.setting_battery_disabled),
                    onClick = { showBatteryDialog = true }
                )
            }

            // 阅后即焚设置
            Spacer(Modifier.height(JalveVanDimens.Content.sectionGap))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.padding)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(JalveVanColors.Background.surface),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Maps option codes 0 to 4 to display strings. Code 4 passes
                // selfDestructCustomDays as a format argument, so option 4 with 10 days formats 10
                // into the custom label. Any other code gives "", which hides the value text.
                SettingsArrowItem(
                    title = stringResource(R.string.self_destruct_timer_title),
                    value = when (uiState.selfDestructOption) {
                        0 -> stringResource(R.string.self_destruct_timer_off_display)
                        1 -> stringResource(R.string.self_destruct_timer_1day_display)
                        2 -> stringResource(R.string.self_destruct_timer_1week_display)
                        3 -> stringResource(R.string.self_destruct_timer_1month_display)
                        4 -> stringResource(R.string.self_destruct_timer_custom_display, uiState.selfDestructCustomDays)
                        else -> ""
                    },
                    onClick = onNavigateToSelfDestructTimer
                )
            }
        }
    }
}

/**
 * A full-width tappable row with the title on the left, an optional value in hint color, and a
 * trailing chevron; the whole row is exposed to accessibility with Role.Button.
 */
@Composable
private fun SettingsArrowItem(
    title: String,
    value: String = "",
    onClick: () -> Unit
) {
    // title is passed to rememberThrottledAction together with onClick.
    val throttledClick = rememberThrottledAction(title, onClick = onClick)

    // clickable comes before padding in the chain, so the touch area covers the full row width,
    // padding included.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(JalveVanDimens.ListItem.md)
            .clickable(role = Role.Button, onClick = throttledClick)
            .padding(horizontal = JalveVanDimens.Content.padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = JalveVanColors.Text.primary
        )
        // An empty value leaves out the Text entirely; the title's weight(1f) still pushes the
        // chevron to the end.
        if (value.isNotEmpty()) {
            Text(
                text = value,
                style = MaterialTheme.typography.bodySmall,
                color = JalveVanColors.Text.hint
            )
        }
        // contentDescription is null because the chevron is decorative; the row's title text and
        // button role describe the action.
        Icon(
            imageVector = JalveVanIcons.Navigation.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.xs),
            tint = JalveVanColors.Text.hint
        )
    }
}

/**
 * Shows the title beside a switch, passing checked and onCheckedChange through unchanged, so the
 * caller owns the state.
 */
@Composable
private fun SettingsSwitchItem(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row itself is not clickable. Only JalveVanSwitch toggles the value.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(JalveVanDimens.ListItem.md)
            .padding(horizontal = JalveVanDimens.Content.padding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            color = JalveVanColors.Text.primary
        )
        // Toggles arrive at the caller only through this switch's onCheckedChange.
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
