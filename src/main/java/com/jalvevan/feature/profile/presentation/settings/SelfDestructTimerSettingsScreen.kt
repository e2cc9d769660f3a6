/*
 * Shows the self-destruct timer setting as five radio rows, whose titles read off, one day, one
 * week, one month and custom. It keeps the user's choice in local drafts and writes it to
 * SettingsViewModel only after a confirmation dialog. Stored values come from the view model's
 * uiState and are copied into the drafts once for each distinct stored pair. The drafts are
 * compared against the stored values to enable Save, and confirming calls setSelfDestructOption
 * with the draft option and the clamped day count, then navigates back.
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanButton
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Draws one full-width row whose whole surface takes the click, with a radio indicator and the
 * title; the title is semibold while the row is selected.
 */
@Composable
private fun OptionRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The title is passed as the throttle key, so each row's throttled wrapper is tied to its own
    // title.
    val throttledClick = rememberThrottledAction(key = title, action = onClick)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = throttledClick)
            .background(JalveVanColors.Background.surface)
            .padding(
                horizontal = JalveVanDimens.Content.padding,
                vertical = JalveVanDimens.Content.paddingMd
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null onClick leaves the radio button with no click handling of its own, so a tap
        // anywhere in the row goes only through the throttled row click.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(
                selectedColor = JalveVanColors.Primary.main
            )
        )
        Text(
            text = title,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.base,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            modifier = Modifier.padding(start = JalveVanDimens.Content.padding)
        )
    }
}

/**
 * Holds the draft option and custom-day text and the dialog flag, and renders the options card and
 * the Save button below the top bar.
 */
@Composable
fun SelfDestructTimerSettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED; each new state recomposes the screen
    // and can restart the sync effect below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Throttled for the top bar's back button; the dialog's confirm button calls onNavigateBack
    // directly instead.
    val throttledBack = rememberThrottledAction { onNavigateBack() }
    // Plain remember, unlike the drafts, so the dialog starts hidden again after the composition
    // is recreated, while the drafts survive.
    val showConfirmState = remember { mutableStateOf(false) }

    // Seeded from the first uiState snapshot only; later stored values reach this draft through
    // the LaunchedEffect, not through this initializer.
    val draftOption = rememberSaveable { mutableIntStateOf(uiState.selfDestructOption) }
    // Held as text so an empty or half-typed entry can stay in the field; it is turned into a
    // number only when customValue is derived.
    val draftCustom = rememberSaveable { mutableStateOf(uiState.selfDestructCustomDays.toString()) }

    // The stored values last copied into the drafts, saved so a recreated composition does not
    // copy them again.
    val lastSynced = rememberSaveable { mutableStateOf("") }

    // Overwrites both drafts only when the stored values differ from those last copied. A
    // late-arriving state from the flow replaces the initial draft, but it also discards any edit
    // in progress.
    LaunchedEffect(uiState.selfDestructOption, uiState.selfDestructCustomDays) {
        // Joins both stored values into one key, e.g. custom option 4 with 30 days gives "4:30",
        // so a change to either value alone still counts as new.
        val stored = "${uiState.selfDestructOption}:${uiState.selfDestructCustomDays}"
        if (lastSynced.value != stored) {
            lastSynced.value = stored
            draftOption.intValue = uiState.selfDestructOption
            draftCustom.value = uiState.selfDestructCustomDays.toString()
        }
    }

    // Option 4 is the custom number of days, kept between 1 and 365.
    val customValue = draftCustom.value.toIntOrNull()?.coerceIn(1, 365) ?: 1
    // For stored option 4 with 30 days, typing "45" makes customValue 45 and enables Save. Typing
    // "0" is clamped to 1, which counts as unchanged only if 1 is stored. For a draft option of 2
    // against a stored 2, the typed days are ignored and Save stays disabled.
    val isDraftChanged =
        draftOption.intValue != uiState.selfDestructOption ||
            (draftOption.intValue == 4 && customValue != uiState.selfDestructCustomDays)

    if (showConfirmState.value) {
        // Confirm hides the dialog, saves, then leaves the screen, in that order. Cancel or
        // dismissal only hides the dialog and keeps the drafts.
        AlertDialog(
            onDismissRequest = { showConfirmState.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showConfirmState.value = false
                        viewModel.setSelfDestructOption(draftOption.intValue, customValue)
                        onNavigateBack()
                    }
                ) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmState.value = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = {
                Text(
                    text = if (draftOption.intValue == 0) {
                        // Option 0 gets the disable wording; every other option, custom included,
                        // gets the enable wording.
                        stringResource(R.string.self_destruct_timer_confirm_disable_title)
                    } else {
                        stringResource(R.string.self_destruct_timer_confirm_enable_title)
                    }
                )
            },
            text = {
                Text(
                    text = if (draftOption.intValue == 0) {
                        stringResource(R.string.self_destruct_timer_confirm_disable_message)
                    } else {
                        stringResource(R.string.self_destruct_timer_confirm_enable_message)
                    }
                )
            }
        )
    }

    // The top bar's back action leaves without saving, and the drafts are dropped with the screen.
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = stringResource(R.string.self_destruct_timer_title),
                showBackButton = true,
                onBackClick = throttledBack
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(JalveVanColors.Background.default)
        ) {
            Spacer(modifier = Modifier.height(JalveVanDimens.Content.sectionGap))
            // Clipping before the background keeps the surface color inside the rounded card
            // corners.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.padding, vertical = 0.dp)
                    .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                    .background(JalveVanColors.Background.surface)
            ) {
                // Each row only changes the draft option; nothing reaches the view model until the
                // dialog is confirmed.
                OptionRow(
                    title = stringResource(R.string.self_destruct_timer_off_option),
                    selected = draftOption.intValue == 0,
                    onClick = { draftOption.intValue = 0 }
                )
                HorizontalDivider(
                    color = JalveVanColors.Border.default,
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding)
                )
                OptionRow(
                    title = stringResource(R.string.self_destruct_timer_1day_option),
                    selected = draftOption.intValue == 1,
                    onClick = { draftOption.intValue = 1 }
                )
                HorizontalDivider(
                    color = JalveVanColors.Border.default,
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding)
                )
                OptionRow(
                    title = stringResource(R.string.self_destruct_timer_1week_option),
                    selected = draftOption.intValue == 2,
                    onClick = { draftOption.intValue = 2 }
                )
                HorizontalDivider(
                    color = JalveVanColors.Border.default,
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding)
                )
                OptionRow(
                    title = stringResource(R.string.self_destruct_timer_1month_option),
                    selected = draftOption.intValue == 3,
                    onClick = { draftOption.intValue = 3 }
                )
                HorizontalDivider(
                    color = JalveVanColors.Border.default,
                    modifier = Modifier.padding(start = JalveVanDimens.Content.padding)
                )
                OptionRow(
                    title = stringResource(R.string.self_destruct_timer_custom_option),
                    selected = draftOption.intValue == 4,
                    onClick = { draftOption.intValue = 4 }
                )
                // The field shows only while option 4 is the draft. Switching to another option
                // keeps draftCustom, so the earlier text reappears on return.
                if (draftOption.intValue == 4) {
                    Column(
                        modifier = Modifier.padding(
                            horizontal = JalveVanDimens.Content.padding,
                            vertical = JalveVanDimens.Content.paddingMd
                        )
                    ) {
                        // Non-digits are dropped as typed: "3a0" becomes "30" and "-5" becomes
                        // "5". A digit string too large for Int makes toIntOrNull return null, so
                        // customValue falls back to 1.
                        OutlinedTextField(
                            value = draftCustom.value,
                            onValueChange = { raw -> draftCustom.value = raw.filter { c -> c.isDigit() } },
                            label = { Text(stringResource(R.string.self_destruct_timer_custom_days_label)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Shows the clamped value, not the raw text, so typing 500 displays 365
                        // and an empty field displays 1.
                        Text(
                            text = stringResource(
                                R.string.self_destruct_timer_custom_display,
                                customValue
                            ),
                            color = JalveVanColors.Text.hint,
                            fontSize = JalveVanDimens.TextSize.sm,
                            modifier = Modifier.padding(top = JalveVanDimens.Spacing.md)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(JalveVanDimens.Content.sectionGap))
            // Save only opens the confirmation dialog, and it stays disabled until the drafts
            // differ from the stored values.
            JalveVanButton(
                text = stringResource(R.string.save),
                onClick = { showConfirmState.value = true },
                enabled = isDraftChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = JalveVanDimens.Content.paddingLg)
                    .widthIn(max = 420.dp)
                    .align(Alignment.CenterHorizontally)
            )
        }
    }
}
