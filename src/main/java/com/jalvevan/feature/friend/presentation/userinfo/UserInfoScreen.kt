package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanSwitch
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Shows a request's verification message and, while it is still open, lets the user reject or
 * agree. Each callback receives the request id.
 */
@Composable
private fun FriendRequestInfo(
    request: FriendRequestData,
    onAgree: (Long?) -> Unit,
    onReject: (Long?) -> Unit
) {
    // Throttled per request id so repeated taps do not send duplicate replies
    val handleReject = rememberThrottledAction(request.id) { onReject(request.id) }
    // Each handler is keyed on request.id, so a row that switches to another request gets fresh
    // throttles.
    val handleAgree = rememberThrottledAction(request.id) { onAgree(request.id) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.friend_verify_message),
            fontSize = JalveVanDimens.TextSize.sm,
            color = JalveVanColors.Text.secondary
        )
        Spacer(Modifier.height(JalveVanDimens.Spacing.sm))
        // An empty message falls back to the add_friend_btn string, so this line is never blank.
        Text(
            text = request.message.ifEmpty { stringResource(R.string.add_friend_btn) },
            fontSize = JalveVanDimens.TextSize.md,
            color = JalveVanColors.Text.primary
        )
        // Reply buttons appear only when status is exactly 1. Any other status shows the message
        // alone, so the request can no longer be answered from here.
        if (request.status == 1) {
            Spacer(Modifier.height(JalveVanDimens.Spacing.lg))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                verticalAlignment = Alignment.Top,
            ) {
                // Both buttons use weight(1f) and so split the row evenly. A 40dp height with a
                // 20dp corner radius gives fully round ends.
                Button(
                    onClick = handleReject,
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Background.surface),
                ) {
                    Text(
                        text = stringResource(R.string.friend_operator_refuse),
                        style = TextStyle(
                            fontSize = JalveVanDimens.TextSize.md,
                            color = JalveVanColors.Text.primary
                        )
                    )
                }
                Button(
                    onClick = handleAgree,
                    modifier = Modifier
                        .weight(1f)
                        .height(40.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                ) {
                    Text(
                        text = stringResource(R.string.friend_operator_agree),
                        style = TextStyle(
                            fontSize = JalveVanDimens.TextSize.md,
                            color = JalveVanColors.Text.white
                        )
                    )
                }
            }
        }
    }
}

/**
 * Puts the label at the start and the switch at the end. The checked value and its change handling
 * both come from the caller.
 */
@Composable
private fun SwitchItem(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = JalveVanDimens.Spacing.md, vertical =JalveVanDimens.Spacing.sm),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = JalveVanColors.Text.primary,
            fontSize = JalveVanDimens.TextSize.md
        )
        JalveVanSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}
