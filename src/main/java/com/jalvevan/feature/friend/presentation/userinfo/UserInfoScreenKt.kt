package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.theme.clickableNoRipple

/**
 * Profile header with the avatar, name, sex mark, ID, remark (friends only), company chip and
 * signature. Empty or null optional fields are left out, not shown blank.
 */
@Composable
private fun UserHeaderSection(
    headImage: String,
    nickName: String,
    userName: String,
    remarkNickName: String,
    signature: String?,
    companyName: String?,
    sex: Int,
    isFriend: Boolean,
    onRemarkClick: () -> Unit,
    onAvatarClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty URL shows a letter placeholder of the same 70dp size, so the layout does
            // not shift. Only the image is clickable for onAvatarClick.
            if (headImage.isNotEmpty()) {
                AsyncImage(
                    model = headImage,
                    contentDescription = null,
                    modifier = Modifier
                        .size(70.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .clickableNoRipple(onClick = onAvatarClick),
                    contentScale = ContentScale.Crop
                )
            } else {
                // An empty nickname falls back to "U" as the placeholder letter.
                Box(
                    modifier = Modifier
                        .size(70.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(JalveVanColors.Primary.main.copy(alpha = 0.18f)),
                    contentAlignment = Alignment.Center
                ) {
                    // First letter of the nickname as a placeholder avatar
                    Text(
                        text = nickName.firstOrNull()?.uppercase() ?: "U",
                        color = JalveVanColors.Primary.main,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Weight makes this column take the width left after the avatar and spacer, so long
            // text truncates instead of pushing past the edge.
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = nickName,
                        color = JalveVanColors.Text.primary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                    // Only 1 and 2 draw a mark. Any other value shows nothing, along with no
                    // spacer.
                    if (sex == 1 || sex == 2) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = if (sex == 1) "♂" else "♀",
                            color = if (sex == 1) Color(0xFF3E45D7) else Color(0xFFE43D33),
                            fontSize = 11.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = "ID: $userName",
                    color = JalveVanColors.Text.hint,
                    fontSize = 13.sp,
                    maxLines = 1
                )

                // The remark row and its edit icon appear only for friends, so onRemarkClick
                // cannot fire otherwise.
                if (isFriend) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With no remark set, the label is followed by the "not set" text instead
                        // of an empty value.
                        val displayRemark = if (remarkNickName.isNotEmpty()) {
                            "${stringResource(R.string.user_info_remark)}: $remarkNickName"
                        } else {
                            "${stringResource(R.string.user_info_remark)}: ${stringResource(R.string.user_info_remark_not_set)}"
                        }
                        // Weight keeps the edit icon visible when a long remark is cut to one
                        // line.
                        Text(
                            text = displayRemark,
                            modifier = Modifier.weight(1f),
                            color = JalveVanColors.Text.hint,
                            fontSize = 13.sp,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = JalveVanIcons.Action.edit,
                            contentDescription = stringResource(R.string.user_info_set_remark),
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(onClick = onRemarkClick),
                            tint = JalveVanColors.Text.secondary
                        )
                    }
                }

                // A null or empty company hides the chip and its spacer.
                if (!companyName.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = companyName,
                        color = JalveVanColors.Primary.main,
                        fontSize = 12.sp,
                        modifier = Modifier
                            .background(
                                color = JalveVanColors.Primary.main.copy(alpha = 0.1f),
                                shape = RoundedCornerShape(12.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    )
                }
            }
        }

        // The divider and spacing come with the signature, so there is no stray line when it is
        // absent. The text is capped at two lines.
        if (!signature.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(
                thickness = 1.dp,
                color = JalveVanColors.Background.default
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = signature,
                color = JalveVanColors.Text.secondary,
                fontSize = 13.sp,
                maxLines = 2
            )
        }
    }
}

/**
 * Tappable row with an icon, a title that takes the spare width, a one-line value and a trailing
 * chevron. The whole row is the click target.
 */
@Composable
private fun InfoItemRow(
    iconRes: Any,
    title: String,
    value: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // iconRes may be an Int resource id or any other model AsyncImage accepts. The tint
        // recolours either kind to the secondary text colour.
        AsyncImage(
            model = if (iconRes is Int) StringResources_getResUri(iconRes) else iconRes,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            colorFilter = ColorFilter.tint(JalveVanColors.Text.secondary)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // Weight pushes the value and chevron to the end of the row, whatever the title's length.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = JalveVanColors.Text.primary,
            fontSize = 14.sp
        )
        Text(
            text = value,
            color = JalveVanColors.Text.hint,
            fontSize = 13.sp,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(8.dp))
        Icon(
            imageVector = JalveVanIcons.Action.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = JalveVanColors.Text.hint
        )
    }
}

/**
 * Returns the id unchanged, so an Int icon reaches AsyncImage as a plain resource id.
 */
private fun StringResources_getResUri(resId: Int): Any = resId

/**
 * Dialog for editing a friend's remark. Confirm passes the trimmed text to onConfirm. Blank or
 * all-space input becomes null, so "  " clears the remark rather than saving an empty string.
 */
@Composable
private fun SetRemarkDialog(
    initialValue: String,
    onConfirm: (String?) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on initialValue, so the edit text goes back to the new initial value whenever the
    // caller passes a different one. Between those changes, typed text survives recomposition.
    var remarkValue by remember(initialValue) { mutableStateOf(initialValue) }

    // Tapping outside the dialog and pressing cancel both call onDismiss, and neither calls
    // onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            JalveVanText(
                text = stringResource(R.string.user_info_remark_title),
                style = JalveVanTextStyle.SubTitle
            )
        },
        text = {
            Column {
                OutlinedTextField(
                    value = remarkValue,
                    onValueChange = { if (it.length <= 10) remarkValue = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(remember { FocusRequester() }),
                    placeholder = { JalveVanText(text = stringResource(R.string.user_info_remark_hint), style = JalveVanTextStyle.Body) },
                    leadingIcon = {
                        Icon(
                            imageVector = JalveVanIcons.Action.edit,
                            contentDescription = null,
                            tint = JalveVanColors.Text.hint
                        )
                    },
                    singleLine = true,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
                JalveVanText(
                    text = stringResource(R.string.user_info_remark_max_tips),
                    style = JalveVanTextStyle.Caption
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val trimmed = remarkValue.trim().ifEmpty { null }
                    onConfirm(trimmed)
                }
            ) {
                JalveVanText(
                    text = stringResource(R.string.confirm),
                    style = JalveVanTextStyle.Body
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                JalveVanText(
                    text = stringResource(R.string.cancel),
                    style = JalveVanTextStyle.Body
                )
            }
        }
    )
}
