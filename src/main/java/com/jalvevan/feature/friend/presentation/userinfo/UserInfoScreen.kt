/*
 * Renders one user's profile page from the uiState flow of UserInfoViewModel and sends every
 * navigation out through the callbacks passed in. On entry it asks the view model to load the user
 * and, when a request id is given, that friend request. State changes then redraw the header and,
 * below it, either the request card or the switches, history rows and action buttons. Delete,
 * blacklist and clear-history go through confirmation dialogs whose flags live in UserInfoScreen,
 * and only each confirm button reaches the view model. View-model messages appear in a snackbar
 * overlaid at the top, and a navigateBack flag closes the screen.
 */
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
import com.jalvevan.core.ui.component.JalveVanText
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.clickableNoRipple
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.ImagePreviewDialog
import com.jalvevan.core.ui.component.TopSnackbarHost
import androidx.compose.ui.platform.LocalContext

/**
 * 用户详情页
 * 包含：
 *   1. 头像 + 昵称 + 备注
 *   2. 好友申请信息（如果有）
 *   3. 个性签名 / 公司 / 性别
 *   4. 静音通知开关 + 置顶开关 + 拉黑
 *   5. 查找聊天记录 / 清理聊天记录 / 投诉
 *   6. 底部操作按钮（语音 / 视频 / 发消息 / 删好友 / 申请好友）
 */
@Composable
fun UserInfoScreen(
    userId: Long,
    /** 好友申请 ID，可为空 */
    requestId: Long? = null,
    onNavigateBack: () -> Unit,
    onNavigateToChat: (String) -> Unit,
    onNavigateToCall: (Long, String) -> Unit,
    onNavigateToApply: (Long) -> Unit,
    onNavigateToRemark: (Long) -> Unit,
    onNavigateToChatHistory: (String) -> Unit,
    onNavigateToComplaint: (String, Long, String) -> Unit,
    onNavigateToShareUser: (Long) -> Unit,
    viewModel: UserInfoViewModel = hiltViewModel()
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED.
    // Every branch below reads uiState, and each new state value causes a recomposition.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // One host state is remembered for the composable's lifetime. The message effect shows text
    // into it, and TopSnackbarHost near the end renders it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Dialog flags are plain remembered state. True draws the matching AlertDialog on the next
    // recomposition, and false removes it. Cancel, an outside tap and confirm all set the flag
    // back to false.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // The MutableState object is kept in its own val so the same instance can be handed to
    // UserInfoBlacklistChange in the settings section. The next line reads and writes that same
    // state through delegation. In this file nothing else sets it to true.
    val blacklistDialogState = remember { mutableStateOf(false) }
    var showBlacklistDialog by blacklistDialogState
    var showCleanMessageDialog by remember { mutableStateOf(false) }
    // Starts true, so the clear-history switch in the delete dialog is on by default. Because it
    // is remembered here rather than inside the dialog, a choice made once survives closing and
    // reopening the dialog while the screen stays composed.
    var isCleanMessageOnDelete by remember { mutableStateOf(true) }
    // Holds the URL shown by ImagePreviewDialog, and null means no preview. It is set only by the
    // avatar action and cleared only by the dialog's dismiss.
    var previewImageUrl by remember { mutableStateOf<String?>(null) }

    // Each navigation and confirm handler is wrapped once in rememberThrottledAction, and the
    // buttons receive the wrapped lambda rather than the raw callback.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    val onAvatarPreviewThrottled = rememberThrottledAction {
        // ifEmpty turns a blank headImage into null, so the let body never runs and no preview
        // opens. The header also makes only the loaded-image branch clickable.
        uiState.headImage.ifEmpty { null }?.let { previewImageUrl = it }
    }
    val onShareThrottled = rememberThrottledAction {
        // prepareShareUserCard is called first, and navigation to the share screen follows in the
        // same click with the same userId.
        viewModel.prepareShareUserCard()
        onNavigateToShareUser(userId)
    }
    val onRemarkThrottled = rememberThrottledAction { onNavigateToRemark(userId) }
    // The conversation key is "PRIVATE_" plus the id, so userId 42 gives "PRIVATE_42". The
    // send-message action builds the identical string, so chat history and chat receive the same
    // key.
    val onChatHistoryThrottled = rememberThrottledAction { onNavigateToChatHistory("PRIVATE_$userId") }
    // Passes the literal "1" as the first argument, together with the id and the nickname read
    // from uiState when the action runs.
    val onComplaintThrottled = rememberThrottledAction { onNavigateToComplaint("1", userId, uiState.nickName) }
    // The call screen gets the same userId with a mode string: "voice" here and "video" on the
    // next line.
    val onAudioThrottled = rememberThrottledAction { onNavigateToCall(userId, "voice") }
    val onVideoThrottled = rememberThrottledAction { onNavigateToCall(userId, "video") }
    val onSendMsgThrottled = rememberThrottledAction { onNavigateToChat("PRIVATE_$userId") }
    val onAddFriendNavThrottled = rememberThrottledAction { onNavigateToApply(userId) }
    val onDeleteFriendDialogThrottled = rememberThrottledAction {
        // The flag is cleared before deleteFriend runs, so the dialog disappears on the same
        // click. The clear-history choice is read at this moment, so leaving the switch on passes
        // true.
        showDeleteDialog = false
        viewModel.deleteFriend(userId, isCleanMessageOnDelete)
    }
    val onBlacklistConfirmThrottled = rememberThrottledAction {
        // Same close-then-call order as the delete confirm. Only this confirm path reaches
        // addToBlacklist.
        showBlacklistDialog = false
        viewModel.addToBlacklist(userId)
    }
    val onCleanHistoryConfirmThrottled = rememberThrottledAction {
        // cleanMessage is reached only through this confirm. The arrow-bar row merely sets
        // showCleanMessageDialog to open the dialog.
        showCleanMessageDialog = false
        viewModel.cleanMessage(userId)
    }

    // 加载用户信息
    LaunchedEffect(userId) {
        // Keyed on userId, so the load runs on first composition and again whenever a different
        // userId is passed. Recompositions with the same id do not reload.
        viewModel.loadUserInfo(userId)
    }

    // Keyed on requestId. With null the effect still starts but does nothing, so no request is
    // loaded from here.
    LaunchedEffect(requestId) {
        if (requestId != null) {
            viewModel.loadRequest(requestId)
        }
    }

    // 消息提示
    LaunchedEffect(uiState.message) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage runs
        // only afterwards. If a different message arrives first, the key change cancels this
        // coroutine before clearMessage, and the new message is shown instead.
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    // 返回
    LaunchedEffect(uiState.navigateBack) {
        // Only a true value navigates. The effect reruns only when the flag's value changes, so it
        // calls onNavigateBack once per change to true.
        if (uiState.navigateBack) {
            onNavigateBack()
        }
    }

    // 删除好友确认
    if (showDeleteDialog) {
        // The body shows the nickname inside the confirm text plus a switch bound to
        // isCleanMessageOnDelete. The confirm action hands that switch value to deleteFriend.
        AlertDialog(
            onDismissRequest = { showDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = onDeleteFriendDialogThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.friend_delete)) },
            text = {
                Column {
                    // The nickname goes in as a format argument of the string resource, not by
                    // concatenation.
                    Text(stringResource(R.string.friend_delete_confirm_content, uiState.nickName))
                    Spacer(Modifier.height(16.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.clear_chat_history),
                            color = JalveVanColors.Text.secondary,
                            fontSize = 14.sp
                        )
                        // Toggling only updates local state. Nothing reaches the view model until
                        // confirm is tapped.
                        Switch(
                            checked = isCleanMessageOnDelete,
                            onCheckedChange = { isCleanMessageOnDelete = it },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = Color.White,
                                checkedTrackColor = JalveVanColors.Primary.main
                            )
                        )
                    }
                }
            }
        )
    }

    // 拉黑确认
    if (showBlacklistDialog) {
        // Dismissing or cancelling only resets the flag, so the blacklist state is untouched
        // unless confirm is tapped.
        AlertDialog(
            onDismissRequest = { showBlacklistDialog = false },
            confirmButton = {
                TextButton(onClick = onBlacklistConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showBlacklistDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.friend_blacklist)) },
            text = { Text(stringResource(R.string.friend_blacklist_confirm_content, uiState.nickName)) }
        )
    }

    // 清理聊天记录确认
    if (showCleanMessageDialog) {
        // Opened by the clear-history row of the arrow-bar section. As with the other dialogs, the
        // nickname fills the body text.
        AlertDialog(
            onDismissRequest = { showCleanMessageDialog = false },
            confirmButton = {
                TextButton(onClick = onCleanHistoryConfirmThrottled) {
                    Text(stringResource(R.string.confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = { showCleanMessageDialog = false }) {
                    Text(stringResource(R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.clear_friend_history)) },
            text = { Text(stringResource(R.string.friend_clear_history_content, uiState.nickName)) }
        )
    }

    // The Box stacks the Scaffold, the snackbar host and the preview dialog. This lets
    // TopSnackbarHost align to TopCenter over the top bar instead of using the Scaffold's own
    // snackbar slot.
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                JalveVanTopBar(
                    title = stringResource(R.string.user_info_title),
                    onBackClick = onBackThrottled,
                    showBackButton = true,
                    actions = {
                        // 分享好友按钮
                        TextButton(onClick = onShareThrottled) {
                            // The only top-bar action is a person icon whose content description
                            // is the share_friend string. It triggers the share handler.
                            Icon(
                                imageVector = Icons.Default.Person,
                                contentDescription = stringResource(R.string.share_friend),
                                tint = JalveVanColors.Text.primary
                            )
                        }
                    }
                )
            },
            containerColor = JalveVanColors.Background.white
        ) { paddingValues ->
        if (uiState.isLoading) {
            // While isLoading is true, only a centered spinner is drawn, padded by the Scaffold's
            // insets. None of the sections compose until loading ends.
            Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = JalveVanColors.Primary.main)
            }
        } else {
        // The content column scrolls vertically. Its default background shows through the Spacer
        // gaps between the white section cards.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(JalveVanColors.Background.default)
                .verticalScroll(rememberScrollState())
        ) {
            // ==================== 1. 头像 + 昵称 + 备注 ====================
            UserHeaderSection(
                headImage = uiState.headImage,
                nickName = uiState.nickName,
                userName = uiState.userName,
                remarkNickName = uiState.remarkNickName,
                signature = uiState.signature,
                companyName = uiState.companyName,
                sex = uiState.sex,
                isFriend = uiState.isFriend,
                onRemarkClick = onRemarkThrottled,
                onAvatarClick = onAvatarPreviewThrottled
            )

            // Gap between the header card and whichever section follows.
            Spacer(Modifier.height(JalveVanDimens.Spacing.md))

            // 如果是好友申请消息
            if (uiState.request != null) {
                // When a request is loaded, this card is the only thing below the header. The
                // settings, history rows and action buttons all sit in the else branch and
                // reappear only when request is null. In that branch the switches are added only
                // for friends, while the history rows and buttons follow their own flags.
                FriendRequestInfo(
                    request = uiState.request!!,
                    onAgree = UserInfoAgreeRequest(viewModel),
                    onReject = UserInfoRejectRequest(viewModel)
                )
                // Last element of the request branch, giving the same gap as the other cards.
                Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            } else {
            // 如果是好友，显示设置开关
            if (uiState.isFriend) {
                // ==================== 2. 设置开关 ====================
                UserInfoSettingsSwitchSection(
                    isDnd = uiState.isDnd,
                    isTop = uiState.isTop,
                    isInBlacklist = uiState.isInBlacklist,
                    isSelf = uiState.isSelf,
                    onDndChange = { viewModel.setDnd(userId, it) },
                    onTopChange = { viewModel.setTop(userId, it) },
                    onBlacklistChange = UserInfoBlacklistChange(viewModel, userId, blacklistDialogState)
                )

                Spacer(Modifier.height(JalveVanDimens.Spacing.md))
            }

            // ==================== 3. 查找聊天记录 / 清理聊天记录 / 投诉 ====================
            UserInfoArrowBarSection(
                hasChatHistory = uiState.hasChatHistory,
                isSelf = uiState.isSelf,
                onChatHistoryClick = onChatHistoryThrottled,
                onClearHistoryClick = { showCleanMessageDialog = true },
                onComplaintClick = onComplaintThrottled
            )

            // Gap between the history rows and the action buttons. It is drawn even when the
            // arrow-bar section returns early with no rows.
            Spacer(Modifier.height(JalveVanDimens.Spacing.md))

            // ==================== 4. 底部操作按钮 ====================
            UserInfoActionButtonsSection(
                isFriend = uiState.isFriend,
                isSelf = uiState.isSelf,
                isWaitingApprove = uiState.isWaitingApprove,
                onAudioCallClick = onAudioThrottled,
                onVideoCallClick = onVideoThrottled,
                onSendMessageClick = onSendMsgThrottled,
                onDeleteFriendClick = { showDeleteDialog = true },
                onAddFriendClick = onAddFriendNavThrottled
            )

            // The bottom spacer leaves room under the last button when the column is scrolled to
            // its end.
            Spacer(Modifier.height(JalveVanDimens.Spacing.xl))
            }
        }
        }
    }

        // Placed after the Scaffold inside the Box so it draws on top of the page content.
        TopSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
        // Composed only while previewImageUrl is non-null. Its dismiss sets the URL back to null,
        // which removes the dialog on the next recomposition.
        previewImageUrl?.let { url ->
            ImagePreviewDialog(
                imageUrl = url,
                onDismiss = { previewImageUrl = null }
            )
        }
    }
}

/**
 * Shows the text a requester sent and, only when request.status equals 1, reject and agree buttons
 * that pass request.id back up. With any other status only the text is drawn.
 */
@Composable
private fun FriendRequestInfo(
    request: FriendRequestData,
    onAgree: (Long) -> Unit,
    onReject: (Long) -> Unit
) {
    // Throttled per request id so repeated taps do not send duplicate replies
    val handleReject = rememberThrottledAction(request.id) { onReject(request.id) }
    val handleAgree = rememberThrottledAction(request.id) { onAgree(request.id) }
    // White card with md padding, matching the other sections so the gray gaps between cards stay
    // even.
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
        // An empty request message falls back to the add_friend_btn string, so the line is never
        // blank.
        Text(
            text = request.message.ifEmpty { stringResource(R.string.add_friend_btn) },
            fontSize = JalveVanDimens.TextSize.md,
            color = JalveVanColors.Text.primary
        )
        if (request.status == 1) {
            Spacer(Modifier.height(JalveVanDimens.Spacing.lg))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                verticalAlignment = Alignment.Top,
            ) {
                // Reject sits on the left and agree on the right. Each has weight(1f) inside a
                // spacedBy row, so they split the remaining width equally at 40dp tall.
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
                            color = JalveVanColors.Background.white
                        )
                    )
                }
            }
        }
    }
}

/**
 * Puts the label on the left and JalveVanSwitch on the right, pushed apart by SpaceBetween. The
 * checked value comes from the caller, so the switch moves only when the caller's state changes
 * after onCheckedChange.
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

/**
 * Draws the avatar, nickname, id and the optional remark, company and signature from plain values.
 * Only the loaded avatar image and the remark edit icon take clicks.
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
            // With a non-empty URL, the image is cropped into a 70dp rounded square and opens the
            // preview on tap. The placeholder box in the else branch has no click handler.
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
                // A tinted square the same size and shape as the image keeps the layout identical
                // whether or not an avatar exists. Its letter is the uppercased first character,
                // so "alice" shows "A" and an empty nickname shows "U".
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
                    // Only sex values 1 and 2 show a symbol, with 1 giving ♂ and 2 giving ♀. Any
                    // other value, for example 0, draws neither the spacer nor a symbol.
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

                // userName is shown after a fixed, unlocalized "ID: " prefix and is cut to one
                // line.
                Text(
                    text = "ID: $userName",
                    color = JalveVanColors.Text.hint,
                    fontSize = 13.sp,
                    maxLines = 1
                )

                // The remark row appears only for friends.
                if (isFriend) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A set remark "Bob" renders as the user_info_remark label, a colon, then
                        // Bob. An empty remark shows the label followed by the
                        // user_info_remark_not_set text instead.
                        val displayRemark = if (remarkNickName.isNotEmpty()) {
                            "${stringResource(R.string.user_info_remark)}: $remarkNickName"
                        } else {
                            "${stringResource(R.string.user_info_remark)}: ${stringResource(R.string.user_info_remark_not_set)}"
                        }
                        // weight(1f) lets the text take the remaining width, which keeps the edit
                        // icon at the row's right end even with a long remark.
                        Text(
                            text = displayRemark,
                            modifier = Modifier.weight(1f),
                            color = JalveVanColors.Text.hint,
                            fontSize = 13.sp,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // Only this 16dp icon opens remark editing; the rest of the row is not
                        // clickable.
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

                // isNullOrEmpty skips both null and "", and the smart cast lets companyName be
                // passed to Text as non-null. The name is drawn as a pill-shaped chip.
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

        // The signature block adds its own divider and spacing only when there is text, and it is
        // capped at two lines.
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
 * A full-width clickable row with an icon, a title that takes the spare width, a one-line value
 * and a trailing chevron.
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
        AsyncImage(
            model = if (iconRes is Int) StringResources_getResUri(iconRes) else iconRes,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            colorFilter = ColorFilter.tint(JalveVanColors.Text.secondary)
        )
        Spacer(modifier = Modifier.width(16.dp))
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

private fun StringResources_getResUri(resId: Int): Any = resId

/**
 * Edits a remark in a local text field. Confirm trims the text and passes null when nothing
 * remains, so "  Bob " gives "Bob" and "   " gives null. Dismiss and cancel call only onDismiss.
 */
@Composable
private fun SetRemarkDialog(
    initialValue: String,
    onConfirm: (String?) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on initialValue, so the field restarts from the new value whenever the caller passes a
    // different one. Otherwise, typed text survives recomposition.
    var remarkValue by remember(initialValue) { mutableStateOf(initialValue) }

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
                // An edit that would exceed 10 characters is rejected whole. With 9 characters,
                // pasting 3 more leaves the old 9 rather than truncating to 10.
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
                // Caption under the field, shown regardless of the current length.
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

// Arrow-bar section of the user info screen: chat history, clear history and complaint rows.
// Draws nothing when no row applies.
@Composable
private fun UserInfoArrowBarSection(
    hasChatHistory: Boolean,
    isSelf: Boolean,
    onChatHistoryClick: () -> Unit,
    onClearHistoryClick: () -> Unit,
    onComplaintClick: () -> Unit,
) {
    // Builds label-to-callback pairs in a fixed order: history, clear history, complaint.
    // hasChatHistory adds the first two and a non-self user adds the complaint, so history plus
    // another user gives 3 rows. stringResource may be called here because buildList is inline.
    val items = buildList {
        if (hasChatHistory) {
            add(stringResource(com.jalvevan.core.ui.R.string.chat_history) to onChatHistoryClick)
            add(stringResource(com.jalvevan.core.ui.R.string.clear_chat_history) to onClearHistoryClick)
        }
        if (!isSelf) {
            add(stringResource(com.jalvevan.core.ui.R.string.complaint) to onComplaintClick)
        }
    }
    // Returning before the Column means no empty white band is drawn.
    if (items.isEmpty()) return

    Column(
        modifier = Modifier.fillMaxWidth().background(JalveVanColors.Background.white),
    ) {
        // Each Pair is destructured into its label and callback. A divider is drawn before every
        // row except the first, so 3 rows get 2 dividers and a single row gets none.
        items.forEachIndexed { index, (label, onClick) ->
            if (index > 0) HorizontalDivider(color = JalveVanColors.Background.default, thickness = 1.dp)
            // The whole row is the tap target, and the chevron is decoration only.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple(onClick = onClick)
                    .padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.md),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = label,
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md,
                )
                Icon(
                    imageVector = JalveVanIcons.Navigation.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = JalveVanColors.Text.secondary,
                )
            }
        }
    }
}

// Settings section that groups the do-not-disturb, pin-to-top and blacklist switches.
// The blacklist switch is hidden when the shown user is the current user.
@Composable
private fun UserInfoSettingsSwitchSection(
    isDnd: Boolean, isTop: Boolean, isInBlacklist: Boolean,
    isSelf: Boolean, onDndChange: (Boolean) -> Unit,
    onTopChange: (Boolean) -> Unit, onBlacklistChange: (Boolean) -> Unit
) {
    // White card holding the switches. The screen passes the first two callbacks straight to
    // setDnd and setTop with no confirmation, while blacklist changes go through
    // UserInfoBlacklistChange.
    Column(
        modifier = Modifier.fillMaxWidth().background(JalveVanColors.Background.white),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Do-not-disturb and pin-to-top are always shown, with one divider between them.
        SwitchItem(stringResource(R.string.msg_dnd), isDnd, onDndChange)
        HorizontalDivider(thickness = 1.dp, color = JalveVanColors.Background.default)
        SwitchItem(stringResource(R.string.chat_top), isTop, onTopChange)
        // The divider sits inside the same branch as the blacklist row, so for the current user
        // the card ends at the pin-to-top switch with no trailing line.
        if (!isSelf) {
            HorizontalDivider(thickness = 1.dp, color = JalveVanColors.Background.default)
            SwitchItem(stringResource(R.string.user_info_blacklist), isInBlacklist, onBlacklistChange)
        }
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
    // Buttons stack with sm spacing. When the user is the current user and not a friend, neither
    // branch matches, and the white padded card is drawn with no buttons.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(JalveVanColors.Background.white)
            .padding(JalveVanDimens.Spacing.md),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(JalveVanDimens.Spacing.sm),
        horizontalAlignment = androidx.compose.ui.Alignment.Start,
    ) {
        // isFriend is checked first, so a friend gets the call, message and delete buttons
        // whatever isSelf and isWaitingApprove hold.
        if (isFriend) {
            // 按钮1：语音通话 + 视频通话
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(JalveVanDimens.Spacing.md),
                verticalAlignment = androidx.compose.ui.Alignment.Top,
            ) {
                // The voice and video buttons share one row equally and are 46dp tall. Both use
                // the primary container color.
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
                    Text(
                        text = stringResource(R.string.user_info_audio_call),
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
                        text = stringResource(R.string.user_info_video_call),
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
                // Full-width send button, which opens the chat under the PRIVATE_ key built in the
                // screen.
                Text(
                    text = stringResource(R.string.user_info_send_msg),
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
                // The outlined delete button only raises the confirmation dialog in the screen.
                // Its text and content use the error color over a white container.
                Text(
                    text = stringResource(R.string.user_info_delete_friend),
                    color = JalveVanColors.Status.error,
                )
            }
        } else if (!isSelf) {
            // 按钮1：加好友 或 等待验证
            if (isWaitingApprove) {
                // A disabled button with an empty onClick. disabledContainerColor is set equal to
                // the container color, so the button keeps the surface color instead of the
                // default disabled tint.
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
                    Text(
                        text = stringResource(R.string.add_friend_waiting),
                        color = JalveVanColors.Text.hint,
                    )
                }
            } else {
                // Shown to other non-friend users with no pending application. It navigates to the
                // apply screen with the user's id.
                androidx.compose.material3.Button(
                    onClick = onAddFriendClick,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(JalveVanDimens.Radius.md),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                        containerColor = JalveVanColors.Primary.main,
                    ),
                ) {
                    Text(
                        text = stringResource(R.string.user_info_add_friend),
                        color = androidx.compose.ui.graphics.Color.White,
                    )
                }
            }
        }
    }
}
