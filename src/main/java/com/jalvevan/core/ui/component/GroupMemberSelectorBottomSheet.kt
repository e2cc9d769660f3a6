/*
 * Shows a modal sheet where the user ticks group members and gets back their user ids on confirm.
 * GroupMemberSelectorBottomSheet only decides whether to show the sheet and wraps
 * MemberSelectorContent, which holds all of the state. Hidden members are dropped, checked ones
 * start selected, and locked ones cannot be toggled. Each tap on a row goes to the optional
 * MemberSelectionPolicy first, then falls back to single mode or to multi mode with a maxSelect
 * cap. The ids sent on confirm follow the list order, not the order of the clicks.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Returning early when visible is false removes the sheet and the remembered selection, so showing
 * it again starts from the members' checked flags. Confirming does not close the sheet; it stays
 * open until the caller passes visible = false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GroupMemberSelectorBottomSheet(
    visible: Boolean,
    members: List<SelectableMemberItem>,
    config: MemberSelectorConfig = MemberSelectorConfig(),
    onDismiss: () -> Unit,
    onConfirm: (List<Long>) -> Unit,
    selectionPolicy: MemberSelectionPolicy? = null,
) {
    if (!visible) return

    // With skipPartiallyExpanded the sheet opens straight to full height and skips the
    // half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = JalveVanColors.Background.white,
    ) {
        MemberSelectorContent(
            members = members,
            config = config,
            onConfirm = onConfirm,
            selectionPolicy = selectionPolicy,
        )
    }
}

@Composable
fun MemberSelectorContent(
    members: List<SelectableMemberItem>,
    config: MemberSelectorConfig = MemberSelectorConfig(),
    onConfirm: (List<Long>) -> Unit,
    selectionPolicy: MemberSelectionPolicy? = null,
    modifier: Modifier = Modifier,
) {
    var search by remember { mutableStateOf("") }
    // Hidden members are removed before anything else, so they are never listed, counted,
    // previewed or returned.
    val validMembers = remember(members) { members.filterNot { it.hide } }
    val initialIds = remember(validMembers) {
        validMembers.filter { it.checked }.map { it.userId }.toSet()
    }
    // Because this state is keyed on validMembers, passing a members list that is not equal to the
    // previous one resets the selection to the checked ids and discards the user's toggles.
    var selectedIds by remember(validMembers) { mutableStateOf(initialIds) }
    // The order comes from validMembers, not from the order of clicks, and ids not found in
    // validMembers are ignored. For example, selectedIds {7, 3} with members ordered 3, 5, 7 gives
    // [3, 7].
    val selectedMembers = remember(validMembers, selectedIds) {
        validMembers.filter { it.userId in selectedIds }
    }
    // Matching is a case-insensitive substring test on showNickName, so "an" matches "Anna".
    // Selected members that the filter hides stay selected and are still sent on confirm.
    val filteredMembers = remember(validMembers, search, config.showSearch) {
        if (!config.showSearch || search.isBlank()) {
            validMembers
        } else {
            validMembers.filter { it.showNickName.contains(search, ignoreCase = true) }
        }
    }
    // Locked members that were not checked are not selected at the start. Clear also leaves them
    // unselected, because the intersect keeps only ids that are already selected.
    val lockedIds = remember(validMembers) {
        validMembers.filter { it.locked }.map { it.userId }.toSet()
    }
    val title = config.title ?: stringResource(R.string.group_select_member)
    // The default label shows the live count through confirm_count. A custom config.confirmText
    // replaces the label and shows no count.
    val confirmText = config.confirmText ?: stringResource(R.string.confirm_count, selectedMembers.size)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Content.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = JalveVanColors.Text.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Clears the selection; locked members stay selected.
                OutlinedButton(
                    onClick = { selectedIds = selectedIds intersect lockedIds },
                    modifier = Modifier
                        .defaultMinSize(minHeight = JalveVanDimens.Button.heightMd)
                        .heightIn(min = JalveVanDimens.Button.heightMd),
                ) {
                    Text(text = stringResource(R.string.clear))
                }
                // The button is disabled while nothing is selected, so onConfirm is never called
                // with an empty list from here.
                Button(
                    onClick = { onConfirm(selectedMembers.map { it.userId }) },
                    modifier = Modifier
                        .defaultMinSize(minHeight = JalveVanDimens.Button.heightMd)
                        .heightIn(min = JalveVanDimens.Button.heightMd),
                    enabled = selectedMembers.isNotEmpty(),
                    colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                ) {
                    Text(
                        text = confirmText,
                        style = MaterialTheme.typography.labelMedium.copy(
                            fontSize = JalveVanDimens.TextSize.xs,
                            lineHeight = JalveVanDimens.TextSize.sm,
                            platformStyle = PlatformTextStyle(includeFontPadding = true),
                        ),
                    )
                }
            }
        }

        Spacer(Modifier.height(JalveVanDimens.Spacing.md))

        // The preview row is removed as soon as the selection becomes empty, for example after
        // Clear when no members are locked.
        if (config.showSelectedPreview && selectedMembers.isNotEmpty()) {
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(JalveVanDimens.Avatar.lg + JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
            ) {
                // userId is used as the lazy key, so user ids must be unique within members. Lazy
                // lists reject duplicate keys.
                items(selectedMembers.size, key = { selectedMembers[it].userId }) { index ->
                    val item = selectedMembers[index]
                    Avatar(
                        url = item.headImage,
                        name = item.showNickName,
                        size = JalveVanDimens.Avatar.md,
                        modifier = Modifier.padding(JalveVanDimens.Spacing.xxs),
                    )
                }
            }
            Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            HorizontalDivider(color = JalveVanColors.Background.surfaceVariant)
            Spacer(Modifier.height(JalveVanDimens.Spacing.md))
        }

        if (config.showSearch) {
            JalveVanSearchBar(
                value = search,
                onValueChange = { search = it },
                placeholder = stringResource(R.string.search_member_hint),
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(JalveVanDimens.Spacing.md))
        }

        // The list grows with its content between 220 and 420 dp and scrolls beyond that.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 220.dp, max = 420.dp)
                .clip(RoundedCornerShape(JalveVanDimens.Radius.card))
                .background(JalveVanColors.Background.surface),
        ) {
            items(filteredMembers.size, key = { filteredMembers[it].userId }) { index ->
                val item = filteredMembers[index]
                val selected = item.userId in selectedIds
                // Tags appear in a fixed order: company, owner, me, manager, muted. A member can
                // carry several tags at once.
                val tags = buildList {
                    if (!item.companyName.isNullOrEmpty()) add("@${item.companyName}" to JalveVanColors.Text.secondary)
                    if (item.isOwner) add(stringResource(R.string.group_owner_tag) to JalveVanColors.Status.error)
                    if (item.isMe) add(stringResource(R.string.me_tag) to JalveVanColors.Primary.main)
                    if (item.isManager) add(stringResource(R.string.manager_tag) to JalveVanColors.Primary.main)
                    if (item.isMuted) add(stringResource(R.string.muted_tag) to JalveVanColors.Status.warning)
                }
                // The checkbox and the whole row share this one toggle, so both follow the same
                // rules, and both do nothing for locked members.
                val toggle = {
                    if (!item.locked) {
                        val targetSelected = item.userId !in selectedIds
                        // A non-null result from the policy replaces the whole selection as
                        // returned, skipping the single/multi logic and maxSelect. A null result
                        // falls through to the default handling below.
                        val customSelection = selectionPolicy?.resolveSelection(
                            currentSelection = selectedIds,
                            member = item,
                            willSelect = targetSelected,
                        )
                        if (customSelection != null) {
                            selectedIds = customSelection
                        } else if (config.selection == MemberSelectorSelection.SINGLE) {
                            // In single mode, ticking a member replaces any earlier choice, and
                            // unticking the current one leaves nothing selected.
                            selectedIds = if (targetSelected) setOf(item.userId) else emptySet()
                        } else {
                            selectedIds = selectedIds.toMutableSet().apply {
                                if (targetSelected) {
                                    // A maxSelect of 0 or less means there is no limit. At the
                                    // limit, the tap is ignored without any message. For example,
                                    // with maxSelect 3 and 3 ids selected, a fourth tap adds
                                    // nothing. The count includes locked members and members
                                    // hidden by the search.
                                    if (config.maxSelect <= 0 || size < config.maxSelect) add(item.userId)
                                } else {
                                    remove(item.userId)
                                }
                            }
                        }
                    }
                }
                // Online status is always shown; only its value comes from item.online.
                MemberListRow(
                    headImage = item.headImage,
                    displayName = item.showNickName,
                    showOnline = true,
                    online = item.online,
                    avatarSize = JalveVanDimens.Avatar.md,
                    tags = tags,
                    leadingContent = {
                        Checkbox(
                            checked = selected,
                            onCheckedChange = { toggle() },
                            enabled = !item.locked,
                            colors = CheckboxDefaults.colors(
                                checkedColor = JalveVanColors.Primary.main,
                            ),
                        )
                    },
                    onClick = toggle,
                    showDivider = true,
                )
            }
        }
    }
}
