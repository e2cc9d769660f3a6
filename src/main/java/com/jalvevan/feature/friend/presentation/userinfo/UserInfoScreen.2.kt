package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * UserInfoScreen - 用户信息页
 *
 * ①导航栏（使用 CommonNavBar）
 * ②用户信息区（头像、昵称、微信号、地区、个性签名）
 * ③操作按钮区（发消息、语音通话、视频通话、加好友/删除好友）
 */
@Composable
fun UserInfoScreen(
    viewModel: UserInfoViewModel,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each flow is collected separately and only while the lifecycle is at least STARTED, so a
    // change to one of them recomposes only the readers of that value.
    val userInfoData by viewModel.userInfoData.collectAsStateWithLifecycle()
    val isFriend by viewModel.isFriend.collectAsStateWithLifecycle()
    val isWaitingApprove by viewModel.isWaitingApprove.collectAsStateWithLifecycle()
    val isSelf by viewModel.isSelf.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // The column fills the screen, and the action area sizes to its content, so the space below it
    // shows the surfaceVariant background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.surfaceVariant),
    ) {
        // 1. 导航栏
        FriendCommonNavBar(
            navBarTitle = stringResource(R.string.userInfo_nav_name),
            showBack = true,
            onBackClick = onBackClick,
            actionIvRes = R.drawable.welcome_more
        )

        // 2. 用户信息区
        UserInfoSection(userInfoData = userInfoData)

        // 3. 操作按钮区
        UserInfoActionButtonsSection(
            isFriend = isFriend,
            isSelf = isSelf,
            isWaitingApprove = isWaitingApprove,
            onSendMessageClick = { viewModel.onEvent(UserInfoEvent.SendMessage) },
            onAudioCallClick = { viewModel.onEvent(UserInfoEvent.AudioCall) },
            onVideoCallClick = { viewModel.onEvent(UserInfoEvent.VideoCall) },
            onAddFriendClick = { viewModel.onEvent(UserInfoEvent.SendContactRequest) },
            onDeleteFriendClick = { viewModel.onEvent(UserInfoEvent.DeleteFriend) }
        )
    }
}

/**
 * 操作按钮区：好友显示通话、发消息、删除好友；非好友且非本人显示加好友或等待验证
 */
@Composable
private fun UserInfoActionButtonsSection(
    isFriend: Boolean,
    isSelf: Boolean,
    isWaitingApprove: Boolean,
    onAudioCallClick: () -> Unit,
    onVideoCallClick: () -> Unit,
    onSendMessageClick: () -> Unit,
    onDeleteFriendClick: () -> Unit,
    onAddFriendClick: () -> Unit,
) {
    // Background and padding apply even when no branch draws anything, so in the self-only case
    // this still shows as a white strip as tall as the vertical padding. spacedBy puts sm spacing
    // between the call row, the send button and the delete button.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        horizontalAlignment = androidx.compose.ui.Alignment.Start,
    ) {
        // isFriend is checked before isSelf, so the friend buttons win whenever isFriend is true,
        // and isSelf only matters when isFriend is false. If the user is self and not a friend, no
        // buttons are drawn.
        if (isFriend) {
            // 按钮1：语音通话 + 视频通话
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                verticalAlignment = androidx.compose.ui.Alignment.Top,
            ) {
                // weight(1f) on both call buttons splits the row width equally after the md gap.
                // The fixed 46dp height keeps the pair the same height, while the full-width
                // buttons below keep the default Button height.
                androidx.compose.material3.Button(
                    onClick = onAudioCallClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                    ),
                ) {
                    // An explicit white overrides the content color that the Button passes to its
                    // children.
                    Text(
                        text = stringResource(R.string.userInfo_button_call_audio),
                        color = androidx.compose.ui.graphics.Color.White,
                    )
                }
                androidx.compose.material3.Button(
                    onClick = onVideoCallClick,
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.userInfo_button_call_video),
                        color = androidx.compose.ui.graphics.Color.White,
                    )
                }
            }
            
            // 按钮2：发消息
            androidx.compose.material3.Button(
                onClick = onSendMessageClick,
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = JalveVanColors.Primary.main,
                ),
            ) {
                Text(
                    text = stringResource(R.string.userInfo_button_sendMessage),
                    color = androidx.compose.ui.graphics.Color.White,
                )
            }
            
            // 按钮3：删除好友
            androidx.compose.material3.OutlinedButton(
                onClick = onDeleteFriendClick,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(
                    containerColor = JalveVanColors.Background.white,
                    contentColor = JalveVanColors.Status.error,
                ),
                border = androidx.compose.foundation.BorderStroke(
                    width = 1.dp,
                    color = JalveVanColors.Background.surfaceVariant,
                ),
            ) {
                // The text color repeats the error contentColor, so the label stays error-colored
                // even if the outlined colors change.
                Text(
                    text = stringResource(R.string.userInfo_button_delete_friend),
                    color = JalveVanColors.Status.error,
                )
            }
        } else if (!isSelf) {
            // 按钮1：加好友 或 等待验证
            if (isWaitingApprove) {
                // The waiting state uses a disabled button with an empty onClick, so taps do
                // nothing. disabledContainerColor is set to the same surface color so the disabled
                // button doesn't fall back to the theme's faded disabled container.
                androidx.compose.material3.Button(
                    onClick = {},
                    enabled = false,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Background.surface,
                        disabledContainerColor = JalveVanColors.Background.surface,
                    ),
                ) {
                    // An explicit color on Text overrides the button's disabled content color, so
                    // the label stays tertiary rather than the theme's disabled tint.
                    Text(
                        text = stringResource(R.string.userInfo_button_waiting_approve),
                        color = JalveVanColors.Text.tertiary,
                    )
                }
            } else {
                androidx.compose.material3.Button(
                    onClick = onAddFriendClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.userInfo_button_add_friend),
                        color = androidx.compose.ui.graphics.Color.White,
                    )
                }
            }
        }
    }
}
