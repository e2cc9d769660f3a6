/*
 * Shows a user's profile page by collecting four flags and the profile data from UserInfoViewModel
 * and stacking a nav bar, the info section and the action buttons. Button taps create no local
 * state; each one is sent back to the view model as a UserInfoEvent through onEvent. The view
 * model's flows drive the UI, and actions flow back to the view model as events. A private card
 * shows one friend request with its optional message, its time and accept and reject buttons, and
 * passes the whole FriendRequestData back through its callbacks.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.ImagePreviewDialog
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.util.rememberThrottledAction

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
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates that arrive while the screen is in the background are not applied until it returns.
    // Each new value recomposes only the readers of that delegated property.
    val userInfoData by viewModel.userInfoData.collectAsStateWithLifecycle()
    val isFriend by viewModel.isFriend.collectAsStateWithLifecycle()
    // isFriend, isWaitingApprove and isSelf are not read here. They are passed unchanged to
    // UserInfoActionButtonsSection, which works out from them which buttons to show.
    val isWaitingApprove by viewModel.isWaitingApprove.collectAsStateWithLifecycle()
    val isSelf by viewModel.isSelf.collectAsStateWithLifecycle()

    val context = LocalContext.current

    // Children are laid out top to bottom in call order, so the nav bar stays first. The
    // surfaceVariant background fills any height the three sections leave empty.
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
 * 好友申请信息区
 */
@Composable
private fun FriendRequestInfo(
    request: FriendRequestData,
    onAccept: (FriendRequestData) -> Unit,
    onReject: (FriendRequestData) -> Unit
) {
    // Full-width white card with large rounded corners. It is drawn on whatever background the
    // caller provides.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = JalveVanColors.Background.white,
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg)
    ) {
        // spacedBy puts the sm gap only between children that are actually emitted. When the apply
        // message is skipped, no extra blank gap is left.
        Column(
            modifier = Modifier.padding(JalveVanDimens.Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.sm)
        ) {
            Text(
                text = "好友申请",
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = JalveVanColors.Text.primary
            )
            // isNullOrEmpty treats both null and "" as no message, so the secondary line is shown
            // only when there is real text. The title and the time are always shown.
            if (!request.applyMessage.isNullOrEmpty()) {
                Text(
                    text = request.applyMessage,
                    fontSize = 14.sp,
                    color = JalveVanColors.Text.secondary
                )
            }
            // The displayed string comes entirely from FriendRequestData.getFormattedTime, and
            // this card applies no formatting of its own.
            Text(
                text = request.getFormattedTime(),
                fontSize = 12.sp,
                color = JalveVanColors.Text.placeholder
            )

            // Both buttons use weight(1f), so they share the row width equally once the fixed
            // 12.dp gap is taken out. For example, a 300.dp row gives each button 144.dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The whole request object is passed to onAccept, so the caller can tell which
                // request was accepted without the card storing any id. onReject follows the same
                // pattern.
                Button(
                    onClick = { onAccept(request) },
                    modifier = Modifier
                        .weight(1f)
                        .height(JalveVanDimens.Size.buttonMedium),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main
                    )
                ) {
                    Text("接受", fontWeight = FontWeight.SemiBold)
                }
                // copy keeps the default outlined border width and replaces only the brush with a
                // solid Border.main color.
                OutlinedButton(
                    onClick = { onReject(request) },
                    modifier = Modifier
                        .weight(1f)
                        .height(JalveVanDimens.Size.buttonMedium),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    border = ButtonDefaults.outlinedButtonBorder.copy(
                        brush = androidx.compose.ui.graphics.SolidColor(JalveVanColors.Border.main)
                    )
                ) {
                    Text("拒绝", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
