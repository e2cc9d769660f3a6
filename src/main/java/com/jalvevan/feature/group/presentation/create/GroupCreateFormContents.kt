/*
 * Composable pieces of the group create form, each reading one GroupCreateUiState snapshot and
 * sending edits to GroupCreateViewModel. The avatar and name field are drawn here directly. The
 * remark, nickname and submit-label pieces hand off to types that read State holders, so each
 * wraps its plain arguments with rememberUpdatedState, which lets those holders see the newest
 * value on every recomposition. Interaction sources, focus flags and rule texts all come from the
 * caller.
 */
package com.jalvevan.feature.group.presentation.create

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** Avatar row of the create form: the uploaded image (or the name's initial) with a spinner while uploading. */
@Composable
internal fun AvatarContent(uiState: GroupCreateUiState) {
    // The clip gives the box the avatar's rounded corners, so the uploading overlay drawn inside
    // it has the same shape as the avatar.
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.md)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.md)),
        contentAlignment = Alignment.Center,
    ) {
        // The thumbnail wins when it is set; ifEmpty falls back to the full image, so thumb "" and
        // headImage "a.png" gives "a.png".
        Avatar(
            url = uiState.headImageThumb.ifEmpty { uiState.headImage },
            name = uiState.groupName,
            size = JalveVanDimens.Avatar.md,
        )
        // This overlay comes after Avatar, so it is drawn on top of it.
        if (uiState.isUploadingImage) {
            // matchParentSize makes the overlay cover the whole avatar without changing the outer
            // box's size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(JalveVanDimens.Icon.md),
                    color = JalveVanColors.Primary.onPrimary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

/** Group name field of the create form, with the 1–18 length hint while focused. */
@Composable
internal fun GroupNameContent(
    groupNameInteraction: MutableInteractionSource,
    ruleGroupName: String,
    uiState: GroupCreateUiState,
    viewModel: GroupCreateViewModel,
    groupNameFocused: Boolean,
) {
    // End alignment lines up the length hint with the right edge of the right-aligned text.
    Column(
        verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
        horizontalAlignment = Alignment.End,
    ) {
        // The field is controlled: it shows uiState.groupName, and each keystroke goes to
        // updateGroupName. Whatever the view model stores is what appears, so any trimming it
        // applies shows at once.
        BasicTextField(
            value = uiState.groupName,
            onValueChange = viewModel::updateGroupName,
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = TextStyle(
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                textAlign = TextAlign.End,
            ),
            interactionSource = groupNameInteraction,
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.CenterEnd) {
                    // The hint appears only while the name is empty. inner() is drawn after it, so
                    // the cursor sits over the hint.
                    if (uiState.groupName.isEmpty()) {
                        Text(
                            text = stringResource(R.string.group_name_hint),
                            color = JalveVanColors.Text.disabled,
                            fontSize = JalveVanDimens.TextSize.md,
                        )
                    }
                    inner()
                }
            },
        )
        // The limit of 18 is fixed here. currentLength is String.length in UTF-16 units, so one
        // emoji made of a surrogate pair counts as 2.
        JalveVanFocusedLengthHintLine(
            visible = groupNameFocused,
            ruleText = ruleGroupName,
            currentLength = uiState.groupName.length,
            maxLength = 18,
            textAlign = TextAlign.End,
        )
    }
}

/** Group remark field of the create form (RemarkGroupField). */
@Composable
internal fun RemarkContent(
    remarkGroupInteraction: MutableInteractionSource,
    ruleGroupRemark: String,
    uiState: GroupCreateUiState,
    viewModel: GroupCreateViewModel,
    remarkGroupFocused: Boolean,
) {
    // RemarkGroupField is constructed and then invoked through the trailing ().
    // rememberUpdatedState keeps one State object per call site and only updates its value.
    RemarkGroupField(
        rememberUpdatedState(uiState),
        viewModel,
        remarkGroupInteraction,
        rememberUpdatedState(remarkGroupFocused),
        ruleGroupRemark,
    )()
}

/** My-nickname field of the create form (RemarkNickContent). */
@Composable
internal fun NicknameContent(
    remarkNickInteraction: MutableInteractionSource,
    ruleGroupMyNick: String,
    uiState: GroupCreateUiState,
    viewModel: GroupCreateViewModel,
    remarkNickFocused: Boolean,
) {
    // Unlike RemarkGroupField, this type takes the interaction source and rule text first, and it
    // is called without a trailing ().
    RemarkNickContent(
        remarkNickInteraction,
        ruleGroupMyNick,
        rememberUpdatedState(uiState),
        viewModel,
        rememberUpdatedState(remarkNickFocused),
    )
}

/** Label of the create button: a spinner while the request runs. */
@Composable
internal fun RowScope.CreateButtonContent(uiState: GroupCreateUiState) {
    // The returned RowScope lambda is invoked with this, so the label draws inside the caller's
    // button row.
    groupCreateSubmitButtonContent(rememberUpdatedState(uiState))(this)
}
