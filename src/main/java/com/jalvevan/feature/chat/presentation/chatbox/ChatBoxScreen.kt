/*
 * Renders one chat. It collects the view model's flows and runs effects that load the chat, locate
 * a target message, track scroll position, and consume one-shot state such as errors, scroll
 * requests and media previews. It then lays out the top bar, the pinned bars and a reversed
 * message list with floating buttons. Below the list sits either the multi-select row or the input
 * bar with its emoji or tools panel. Dialogs are drawn after the Scaffold and shown from state
 * fields or local flags. User actions go to ChatBoxViewModel, and navigation leaves through the
 * callback parameters.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.presentation.chatbox.components.EmojiPanel
import com.jalvevan.core.ui.component.GroupMemberSelectorBottomSheet
import com.jalvevan.core.ui.component.MemberSelectorConfig
import com.jalvevan.core.ui.component.MemberSelectorMode
import com.jalvevan.core.ui.component.SelectableMemberItem
import com.jalvevan.feature.chat.presentation.chatbox.components.InputBar
import com.jalvevan.feature.chat.presentation.chatbox.components.InputMode
import com.jalvevan.feature.chat.presentation.chatbox.components.LocationPickerDialog
import com.jalvevan.feature.chat.presentation.chatbox.components.LocationPreviewDialog
import com.jalvevan.feature.chat.presentation.chatbox.components.MessageMenu
import com.jalvevan.feature.chat.presentation.chatbox.components.PinnedLinkBar
import com.jalvevan.feature.chat.presentation.chatbox.components.ToolsPanel
import com.jalvevan.feature.chat.presentation.chatbox.components.TopMessageBar
import com.jalvevan.feature.chat.presentation.chatbox.coordinator.GroupCallCoordinator
import com.jalvevan.feature.chat.presentation.chatbox.components.TranslateLanguagePickerDialog
import com.jalvevan.feature.chat.presentation.chatbox.utils.ChatTranslateTarget
import com.jalvevan.feature.chat.presentation.ocr.ImageOcrFullScreenDialog
import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanCompressFileEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanCropFileEngine
import com.jalvevan.feature.chat.presentation.selector.JalveVanVideoPlayerEngine
import kotlinx.coroutines.launch

/**
 * 聊天框页面：标题栏、置顶消息、消息列表、输入栏与表情/工具面板、消息菜单与确认弹窗。
 * chat/{chatId} 路由的内容；离开页面时保存草稿并清除未读。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBoxScreen(
    chatId: String,
    targetMessageId: Long?,
    onBackClick: () -> Unit,
    onNavigateToChatInfo: (Long, Boolean) -> Unit,
    onNavigateToPrivateCall: (Long, String) -> Unit,
    onNavigateToGroupCall: (Long, String, List<Long>, String, String) -> Unit = ChatBoxScreenCallback,
    onUserClick: (Long) -> Unit,
    onNavigateToGroupInfo: (Long, String, Int, Long?) -> Unit,
    onNavigateToContactSelector: (String, Long) -> Unit,
    onNavigateToMergeForwardDetail: (String, Long) -> Unit,
    onPreviewImage: (String) -> Unit,
    onPlayVideo: (String) -> Unit,
    activity: Activity?,
    viewModel: ChatBoxViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // uiState is kept as a State rather than unwrapped, so lambdas and helpers that read
    // uiState.value later see the state at that moment, not the state from this composition.
    val uiState = viewModel.uiState.collectAsState()
    val groupMemberMap = viewModel.groupMemberMap.collectAsState()
    val ownerId = viewModel.ownerId.collectAsState()
    val stickerAlbums = viewModel.stickerAlbums.collectAsState()
    val albumStickers = viewModel.emojiAlbumStickers.collectAsState()
    val albumStickersLoading = viewModel.emojiAlbumStickersLoading.collectAsState()
    val customStickers = viewModel.emojiCustomStickers.collectAsState()
    val customLoading = viewModel.emojiCustomLoading.collectAsState()
    val searchResults = viewModel.stickerSearchResults.collectAsState()
    val searchLoading = viewModel.stickerSearchLoading.collectAsState()
    val searchError = viewModel.stickerSearchError.collectAsState()
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Translation and voice-transcription results are keyed by message id. They are held with
    // remember, not rememberSaveable, so they are gone once the screen leaves composition.
    val translatedTexts = remember { mutableStateOf(emptyMap<Long, String>()) }
    val translatedLanguageNames = remember { mutableStateOf(emptyMap<Long, String>()) }
    val showDeleteConfirmDialog = remember { mutableStateOf(false) }
    val showRecallConfirmDialog = remember { mutableStateOf(false) }
    val showMultiDeleteConfirmDialog = remember { mutableStateOf(false) }
    // -1 means there is no select-to-here target; the floating buttons below appear only when an
    // id other than -1 is held.
    val selectUpToHereTargetId = remember { mutableStateOf(-1L) }
    val selectDownToHereTargetId = remember { mutableStateOf(-1L) }
    val snackbarHostState = remember { SnackbarHostState() }
    val availableTranslateTargets = remember { mutableStateOf(emptyList<ChatTranslateTarget>()) }
    val pendingTranslateMessage = remember { mutableStateOf<Message?>(null) }
    val showTranslateLanguagePicker = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // 系统选择器（无 Activity 时的兜底）与权限申请
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadAndSendImage(context, it) }
    }
    // Each GetContent launcher ignores a null uri, which is a cancelled pick. Otherwise it hands
    // the uri to the matching upload call; this one adds a custom sticker instead of sending a
    // message.
    val stickerPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadAndAddCustomSticker(it) }
    }
    val videoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadAndSendVideo(context, it) }
    }
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { viewModel.uploadAndSendFile(context, it) }
    }
    // The location picker opens only after the permission is granted; a denial does nothing here.
    val locationPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.openLocationPicker()
    }
    // The picker engines and listeners are remembered, so the same instances reach the picker
    // actions on every recomposition.
    val imageEngine = remember { JalveVanCoilEngine() }
    val compressEngine = remember { JalveVanCompressFileEngine() }
    val videoEngine = remember { JalveVanVideoPlayerEngine() }
    val permissionDeniedListener = remember { PicturePermissionDeniedListener() }
    val editMediaListener = remember { PictureEditMediaListener(JalveVanCropFileEngine()) }

    // 进入会话（或 chatId 变化）时加载会话与草稿；带目标消息时定位过去
    LaunchedEffect(chatId) { viewModel.setChatId(chatId) }
    // Asked once the chat's messages are there (before that, the target is not found), and not again when the screen comes back.
    val targetLocated = rememberSaveable(targetMessageId) { mutableStateOf(false) }
    val messagesLoaded = uiState.value.messages.isNotEmpty()
    // Because targetLocated is keyed by targetMessageId, a different target starts from false
    // again. A null target never sets the flag and never scrolls.
    LaunchedEffect(targetMessageId, messagesLoaded) {
        if (messagesLoaded && !targetLocated.value) targetMessageId?.let { viewModel.scrollToMessageById(it); targetLocated.value = true }
    }
    // Keyed on the view model, so the disposable returned by ChatLeaveDisposable is disposed when
    // the screen leaves composition or a different view model arrives.
    DisposableEffect(viewModel) { ChatLeaveDisposable(viewModel) }
    // Restarted when the shown window changes or the scroll lock lifts, so the bottom flag is read again from the list's position.
    LaunchedEffect(listState, uiState.value.displayLimit, uiState.value.lockScrollEvent) { IsInBottomEffect(listState, viewModel) }
    // Keyed only on listState, so it starts once. It holds uiState and the two target holders as
    // State objects, and the floating select-to-here buttons below read those holders.
    LaunchedEffect(listState) {
        ChatBoxScrollTargetEffect(listState, uiState, selectUpToHereTargetId, selectDownToHereTargetId)
    }
    // The counter is the key, so every change to it restarts the effect, even when scrollToIndex
    // holds the same index as before.
    val scrollRequestCount = uiState.value.scrollRequestCount
    LaunchedEffect(scrollRequestCount) {
        // With no index there is nothing to scroll to, and the request is left untouched.
        val index = uiState.value.scrollToIndex ?: return@LaunchedEffect
        try {
            // The finally block reads viewModel.uiState, not the captured key. For example, if 3
            // was captured and a newer request made it 4, the check fails and index 4 survives.
            listState.animateScrollToItem(index)
        } finally {
            // Also when another scroll cancels this one; a newer request keeps its index.
            if (viewModel.uiState.value.scrollRequestCount == scrollRequestCount) viewModel.clearScrollToIndex()
        }
    }
    // The error text itself is the key. After clearError the key goes back to null, so a later
    // error with the same text changes the key again and is toasted.
    LaunchedEffect(uiState.value.error) {
        val error = uiState.value.error ?: return@LaunchedEffect
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
        viewModel.clearError()
    }
    // 点开图片/视频：打开预览、播放页
    LaunchedEffect(uiState.value.previewImageUrl) {
        // The preview field works as a one-shot event: it is handed to the navigation callback and
        // then cleared through hideImagePreview, so recomposing does not open it twice. The video
        // effect below follows the same pattern.
        uiState.value.previewImageUrl?.let { onPreviewImage(it); viewModel.hideImagePreview() }
    }
    LaunchedEffect(uiState.value.playingVideoUrl) {
        uiState.value.playingVideoUrl?.let { onPlayVideo(it); viewModel.hideVideoPlayer() }
    }

    // state is the snapshot used for layout in this composition, while the click lambdas below
    // read uiState.value so that they act on the state at tap time.
    val state = uiState.value
    // These are the rows given to the LazyColumn; their count is also a key of the top-reach
    // effect.
    val showMessages = viewModel.getShowMessages()
    // Restarted once the scroll lock lifts too: a top row that no longer changes is checked again.
    LaunchedEffect(listState, showMessages.size, state.lockScrollEvent) { ScrollToTopEffect(listState, showMessages.size, viewModel, uiState) }
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { ChatBoxTitleContent(viewModel, uiState)() },
                navigationIcon = { ChatBoxNavigationButton(viewModel, onBackClick, uiState)() },
                actions = {
                    with(TopBarChatInfoButton({
                        // Until chat info is loaded, the info button does nothing.
                        val info = uiState.value.chatInfo ?: return@TopBarChatInfoButton
                        onNavigateToChatInfo(info.targetId, uiState.value.isGroup)
                    }, uiState)) { Content() }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .background(JalveVanColors.Background.surface)
        ) {
            // The top-message bar appears only while the group has a top message; locating and
            // closing it are handled by action objects that hold uiState and the view model.
            state.groupTopMessage?.let { top ->
                TopMessageBar(
                    message = top,
                    isOwner = state.isOwner,
                    isManager = state.isManager,
                    onLocate = LocateGroupTopMessageAction(uiState, viewModel),
                    onClose = HideOrRemoveTopMessageAction(viewModel, uiState)
                )
            }
            // A blank or missing link URL hides the bar, and a blank or missing title falls back
            // to showing the URL.
            state.groupPinnedLinkUrl?.takeIf { it.isNotBlank() }?.let { url ->
                PinnedLinkBar(title = state.groupPinnedLinkTitle?.takeIf { it.isNotBlank() } ?: url, url = url)
            }
            // weight(1f) gives the list all the height left over by the bars above and the input
            // area below.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // reverseLayout places item 0 at the bottom, so index 0 in scroll requests means
                // the bottom of the chat.
                LazyColumn(
                    state = listState,
                    reverseLayout = true,
                    modifier = Modifier.fillMaxSize().pointerInput(Unit) {
                        // Taps on the list are handled by FocusAndReadTapGestures, which gets the
                        // focus manager and the keyboard controller. The pointerInput(Unit) key
                        // means the handler is set up once and is not restarted.
                        with(FocusAndReadTapGestures(viewModel, focusManager, keyboardController, uiState)) { invoke() }
                    }
                ) {
                    // ChatBoxMessageList returns a LazyListScope extension, which is invoked on
                    // this scope to emit the message rows.
                    ChatBoxMessageList(
                        showMessages = showMessages,
                        translatedTexts = translatedTexts,
                        translatedLanguageNames = translatedLanguageNames,
                        onNavigateToMergeForward = onNavigateToMergeForwardDetail,
                        chatId = chatId,
                        uiStateDelegate = uiState,
                        onNavigateToUserInfo = onUserClick,
                        onNavigateToGroupInfo = onNavigateToGroupInfo,
                        groupOwnerIdDelegate = ownerId,
                        groupMemberMapDelegate = groupMemberMap,
                        viewModel = viewModel,
                        context = context,
                        onNavigateToCall = onNavigateToPrivateCall
                    )(this)
                }
                // The spinner shows only on a first load with no messages yet; later loads keep
                // the list on screen.
                if (state.isLoading && state.messages.isEmpty()) {
                    Box(Modifier.align(Alignment.Center)) { FirstLoadIndicator() }
                }
                // 多选模式下的「选到这里」浮标
                if (state.isMultiSelectMode && selectUpToHereTargetId.value != -1L) {
                    // The two floating buttons share SelectToHereAction, each with its own target
                    // id, and appear only in multi-select mode.
                    TextButton(
                        onClick = SelectToHereAction(viewModel, selectUpToHereTargetId.value),
                        modifier = Modifier.align(Alignment.TopCenter)
                    ) { SelectUpToHereLabel() }
                }
                if (state.isMultiSelectMode && selectDownToHereTargetId.value != -1L) {
                    TextButton(
                        onClick = SelectToHereAction(viewModel, selectDownToHereTargetId.value),
                        modifier = Modifier.align(Alignment.BottomCenter)
                    ) { SelectDownToHereLabel() }
                }
                // 不在底部时收到的新消息：「回到底部」徽章
                if (state.newMessageSize > 0) {
                    // The badge shows newMessageSize. ScrollToBottomAction gets the screen's
                    // coroutine scope so the scroll can outlive the click.
                    TextButton(
                        onClick = ScrollToBottomAction(viewModel, coroutineScope, listState),
                        modifier = Modifier.align(Alignment.BottomEnd).padding(JalveVanDimens.Spacing.sm)
                            .background(JalveVanColors.Badge.background, RoundedCornerShape(50))
                    ) { Text(stringResource(R.string.new_message_count, state.newMessageSize.toString()), color = JalveVanColors.Badge.text) }
                }
            }
            if (state.isMultiSelectMode) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(JalveVanDimens.Spacing.sm),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // forwardSelectedMessages runs first, and the contact selector opens only if
                    // showForwardSelector is then set. That flag is read fresh from uiState.value,
                    // not from the layout snapshot.
                    TextButton(onClick = {
                        viewModel.forwardSelectedMessages()
                        if (uiState.value.showForwardSelector) onNavigateToContactSelector("forward_message", 0L)
                    }) { ForwardSelectedLabel() }
                    TextButton(onClick = {
                        viewModel.mergeForwardSelectedMessages()
                        if (uiState.value.showForwardSelector) onNavigateToContactSelector("merge_forward", 0L)
                    }) {
                        Text(stringResource(R.string.chat_multi_select_merge_forward))
                    }
                    // With nothing selected, a toast is shown instead of the confirm dialog.
                    TextButton(onClick = {
                        if (uiState.value.selectedMessageIds.isEmpty()) {
                            Toast.makeText(context, context.getString(R.string.chat_multi_select_none), Toast.LENGTH_SHORT).show()
                        } else {
                            showMultiDeleteConfirmDialog.value = true
                        }
                    }) { Text(stringResource(R.string.delete), color = JalveVanColors.Status.error) }
                }
            } else {
                // A non-empty tip is both shown above the input and passed to the input bar as
                // muted.
                val notAllowTip = viewModel.getNotAllowInputTip()
                if (notAllowTip.isNotEmpty()) {
                    Text(
                        text = notAllowTip,
                        color = JalveVanColors.Text.secondary,
                        modifier = Modifier.fillMaxWidth().padding(JalveVanDimens.Spacing.sm)
                    )
                }
                // The row of picked members shows only while atUserIds is non-empty; its items
                // come from getAtUserItems.
                if (state.atUserIds.isNotEmpty()) {
                    LazyRow(
                        Modifier.fillMaxWidth().padding(horizontal = JalveVanDimens.Spacing.sm),
                        horizontalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs)
                    ) { AtUserItemsRowContent(viewModel.getAtUserItems(), viewModel)(this) }
                }
                InputBar(
                    text = state.inputText,
                    onTextChange = UpdateInputTextAction(viewModel),
                    onSend = SendTextAction(viewModel),
                    inputMode = state.inputMode,
                    onInputModeChange = SetInputModeAction(viewModel),
                    quoteInfo = state.quoteMessage,
                    onClearQuote = ClearQuoteAction(viewModel),
                    isGroup = state.isGroup,
                    onAtClick = ShowAtSelectorAction(viewModel),
                    isReceipt = state.isReceipt,
                    isMuted = notAllowTip.isNotEmpty(),
                    onVoiceSend = UploadVoiceAction(viewModel),
                    atUserIds = state.atUserIds,
                )
                // The panel sits under the input bar at the stored keyboard height, and other
                // input modes draw no panel. Emojis are inserted as "#" + code + ";", so code x
                // gives #x;.
                when (state.inputMode) {
                    InputMode.EMOJI -> EmojiPanel(
                        height = state.keyboardHeight.dp,
                        stickerAlbums = stickerAlbums.value,
                        albumStickers = albumStickers.value,
                        albumStickersLoading = albumStickersLoading.value,
                        customStickers = customStickers.value,
                        customLoading = customLoading.value,
                        searchResults = searchResults.value,
                        searchLoading = searchLoading.value,
                        searchError = searchError.value,
                        onSearchQueryChange = { viewModel.onStickerSearchQueryChange(it) },
                        onAlbumTabSelected = { viewModel.loadEmojiAlbumStickers(it) },
                        onCustomTabSelected = { viewModel.loadEmojiCustomStickers() },
                        onEmojiSelect = { viewModel.insertEmoji("#$it;") },
                        onStickerSelect = { viewModel.sendStickerMessage(it) },
                        onDelete = { viewModel.deleteLastChar() },
                        onAddCustomSticker = { stickerPickerLauncher.launch("image/*") },
                        onCustomStickerTop = { viewModel.topCustomSticker(it) },
                        onCustomStickerDelete = { viewModel.deleteCustomSticker(it) },
                    )
                    // The call buttons pass uiState.value at tap time, so the target id and group
                    // flag match the chat being shown.
                    InputMode.TOOLS -> ToolsPanel(
                        height = state.keyboardHeight.dp,
                        isGroup = state.isGroup,
                        isReceipt = state.isReceipt,
                        onImageClick = OpenPictureSelectorAction(
                            activity, imageEngine, compressEngine, videoEngine, permissionDeniedListener,
                            editMediaListener, imagePickerLauncher, viewModel, context
                        ),
                        onVideoClick = OpenVideoPickerAction(
                            activity, imageEngine, videoEngine, permissionDeniedListener, videoPickerLauncher, viewModel, context
                        ),
                        onFileClick = OpenFilePickerAction(filePickerLauncher),
                        onVoiceClick = { viewModel.setInputMode(InputMode.VOICE) },
                        onLocationClick = OpenLocationAction(context, viewModel, locationPermissionLauncher),
                        onReceiptClick = { viewModel.toggleReceipt() },
                        onVideoCallClick = { startCall(viewModel, uiState.value.chatInfo?.targetId, "video", onNavigateToPrivateCall, onNavigateToGroupCall, uiState.value.isGroup) },
                        onAudioCallClick = { startCall(viewModel, uiState.value.chatInfo?.targetId, "voice", onNavigateToPrivateCall, onNavigateToGroupCall, uiState.value.isGroup) },
                    )
                    else -> Unit
                }
            }
        }
    }

    // 长按消息菜单
    val selected = state.selectedMessage
    // The menu needs both the flag and a selected message, and every callback below acts on this
    // captured selected value.
    if (state.showMessageMenu && selected != null) {
        MessageMenu(
            message = selected,
            isSelf = selected.selfSend,
            isGroup = state.isGroup,
            isOwner = state.isOwner,
            isManager = state.isManager,
            isFavorited = state.selectedMessageFavorited,
            voiceTranscribedText = translatedTexts.value[selected.id],
            anchorCenterX = state.menuAnchorX,
            anchorTopY = state.menuAnchorTopY,
            anchorBottomY = state.menuAnchorBottomY,
            onDismiss = { viewModel.hideMessageMenu() },
            onToggleFavorite = { viewModel.hideMessageMenu(); viewModel.toggleFavoriteMessage(selected) },
            onCopy = {
                clipboard.setText(AnnotatedString(viewModel.copyMessageContent()))
                viewModel.hideMessageMenu()
            },
            onVoiceTranscribe = {
                viewModel.hideMessageMenu()
                coroutineScope.launch {
                    // It runs in the screen scope after the menu closes. The menu reads the result
                    // back from translatedTexts by this message's id, both for
                    // voiceTranscribedText and for copying the voice text.
                    RealVoiceTranscribeAction(selected, context, snackbarHostState, translatedTexts, translatedLanguageNames)()
                }
            },
            onCopyVoiceText = {
                clipboard.setText(AnnotatedString(translatedTexts.value[selected.id].orEmpty()))
                viewModel.hideMessageMenu()
            },
            onRecall = { viewModel.hideMessageMenu(); showRecallConfirmDialog.value = true },
            onQuote = { viewModel.hideMessageMenu(); viewModel.setQuoteMessage(selected) },
            onForward = {
                viewModel.hideMessageMenu()
                viewModel.showForwardSelector(listOf(selected))
                onNavigateToContactSelector("forward_message", 0L)
            },
            onMultiSelect = { viewModel.hideMessageMenu(); viewModel.enterMultiSelectMode(selected.id) },
            onTop = { viewModel.hideMessageMenu(); viewModel.topMessage(selected) },
            onDelete = { viewModel.hideMessageMenu(); showDeleteConfirmDialog.value = true },
            onDownload = { viewModel.hideMessageMenu(); viewModel.downloadSelectedFile() },
            onLocateQuote = { viewModel.hideMessageMenu(); selected.quoteMessageId?.let { viewModel.scrollToMessageById(it) } },
            onOcrExtract = { viewModel.openImageOcr(selected, false) },
            onTranslate = {
                coroutineScope.launch {
                    // It receives the holders that the language picker dialog below reads: the
                    // available targets, the pending message and the visibility flag.
                    TranslateMessageAction(
                        snackbarHostState, context, viewModel, selected,
                        availableTranslateTargets, pendingTranslateMessage, showTranslateLanguagePicker
                    )()
                }
            },
        )
    }
    // Always composed and driven by visible. Picking a target closes the dialog first and then
    // translates the pending message; if none is pending, nothing happens.
    TranslateLanguagePickerDialog(
        visible = showTranslateLanguagePicker.value,
        availableTargets = availableTranslateTargets.value,
        onDismissRequest = { showTranslateLanguagePicker.value = false },
        onSelectTarget = { target ->
            showTranslateLanguagePicker.value = false
            pendingTranslateMessage.value?.let { message ->
                coroutineScope.launch {
                    RealTextTranslateAction(message, target, context, snackbarHostState, translatedTexts, translatedLanguageNames)()
                }
            }
        },
    )
    // The OCR dialog shows while imageOcrRequest is set, and recognized text can be appended to
    // the input through the view model.
    state.imageOcrRequest?.let { request ->
        ImageOcrFullScreenDialog(
            imageSource = request.imageSource,
            autoTranslate = request.autoTranslate,
            onDismiss = { viewModel.dismissImageOcr() },
            onSendToInput = { viewModel.appendTextFromImageOcr(it) },
        )
    }

    // A location preview shows while previewLocation is set; dismissing it clears that field
    // through the view model.
    state.previewLocation?.let { info ->
        LocationPreviewDialog(visible = true, location = info, onDismiss = { viewModel.hideLocationPreview() })
    }
    // Always composed and driven by showLocationPicker; it can send either the current location or
    // a picked one.
    LocationPickerDialog(
        visible = state.showLocationPicker,
        initialLocation = state.locationPickerInitialCoordinate,
        onDismiss = { viewModel.closeLocationPicker() },
        onSendCurrent = { viewModel.sendCurrentLocationMessage() },
        onSendSelected = { viewModel.sendSelectedLocationMessage(it) },
    )
    // 群聊 @ 成员选择
    val atMembers = groupMemberMap.value.values.filter { !it.quit && it.userId != state.currentUserId }
    // Candidates leave out members who quit and the current user, and members already in atUserIds
    // start checked. On confirm, each chosen candidate is added in member-map order, and returned
    // ids that are not candidates are ignored.
    GroupMemberSelectorBottomSheet(
        visible = state.showAtSelector,
        members = atMembers.map { SelectableMemberItem(it.userId, it.getShowName(), it.headImage, checked = it.userId in state.atUserIds) },
        config = MemberSelectorConfig(mode = MemberSelectorMode.AT, title = stringResource(R.string.at_selector_title)),
        onDismiss = { viewModel.hideAtSelector() },
        onConfirm = { ids -> atMembers.filter { it.userId in ids }.forEach { viewModel.addAtUser(it.userId, it.getShowName()) } },
    )

    // Delete of one message: dismissing the dialog and the cancel button both use
    // RealCancelDeleteMessageAction, which gets the same flag holder as the confirm action.
    if (showDeleteConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = RealCancelDeleteMessageAction(viewModel, showDeleteConfirmDialog)::invoke,
            confirmButton = {
                TextButton(onClick = RealConfirmDeleteMessageAction(viewModel, context, uiState, showDeleteConfirmDialog)::invoke) {
                    Text(text = stringResource(id = R.string.confirm), color = JalveVanColors.Status.error)
                }
            },
            dismissButton = {
                TextButton(onClick = RealCancelDeleteMessageAction(viewModel, showDeleteConfirmDialog)::invoke) {
                    DeleteCancelLabel(this)
                }
            },
            title = { DeleteDialogTitle() },
            text = { DeleteDialogText() }
        )
    }
    // Recall: cancelling or dismissing hides the dialog and clears the selected message.
    if (showRecallConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = { showRecallConfirmDialog.value = false; viewModel.clearSelectedMessage() },
            confirmButton = {
                TextButton(onClick = RealConfirmRecallMessageAction(viewModel, uiState, showRecallConfirmDialog)::invoke) {
                    RecallConfirmLabel(this)
                }
            },
            dismissButton = {
                TextButton(onClick = { showRecallConfirmDialog.value = false; viewModel.clearSelectedMessage() }) {
                    RecallCancelLabel(this)
                }
            },
            title = { RecallDialogTitle() },
            text = { Text(stringResource(R.string.msg_recall_confirm)) }
        )
    }
    // Multi-delete: cancelling only hides the dialog and leaves the selection as it is.
    if (showMultiDeleteConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = { showMultiDeleteConfirmDialog.value = false },
            confirmButton = {
                TextButton(onClick = RealConfirmDeleteSelectedMessagesAction(viewModel, context, showMultiDeleteConfirmDialog)::invoke) {
                    MultiDeleteConfirmLabel(this)
                }
            },
            dismissButton = {
                TextButton(onClick = { showMultiDeleteConfirmDialog.value = false }) { MultiDeleteCancelLabel(this) }
            },
            title = { MultiDeleteDialogTitle() },
            text = { MultiDeleteDialogText() }
        )
    }
}

/**
 * 发起通话：忙时提示；单聊直接呼叫对方，群聊按群 id 进入群通话。
 */
private fun startCall(
    viewModel: ChatBoxViewModel,
    targetId: Long?,
    mode: String,
    onNavigateToPrivateCall: (Long, String) -> Unit,
    onNavigateToGroupCall: (Long, String, List<Long>, String, String) -> Unit,
    isGroup: Boolean,
) {
    // Nothing happens without a target id or while the view model reports that it is busy.
    if (targetId == null || viewModel.isBusy()) return
    if (isGroup) {
        // A group call invites participants built from the group members. Their ids, a JSON of
        // their user infos and the chat title go to the group-call callback along with the group
        // id and the mode.
        val participants = GroupCallCoordinator.buildInviteParticipants(viewModel.groupMembers.value)
        onNavigateToGroupCall(
            targetId, mode, GroupCallCoordinator.toParticipantIds(participants), viewModel.getTitle(),
            GroupCallCoordinator.toUserInfosJson(participants)
        )
    } else {
        // A private call passes the chat's target id and the mode, either "video" or "voice".
        onNavigateToPrivateCall(targetId, mode)
    }
}

/** 首次加载中的占位 */
@Composable
internal fun FirstLoadIndicator() {
    CircularProgressIndicator(color = JalveVanColors.Primary.main)
}

/** 撤回确认弹窗标题 */
@Composable
internal fun RecallDialogTitle() {
    Text(stringResource(R.string.msg_recall_title))
}

/** 批量删除确认按钮 */
@Composable
internal fun MultiDeleteConfirmLabel(scope: RowScope) {
    // The RowScope parameter lets this be called from a TextButton content lambda as
    // MultiDeleteConfirmLabel(this); the other labels that take a scope are called the same way.
    Text(text = stringResource(R.string.confirm), color = JalveVanColors.Status.error)
}

/** 批量删除取消按钮 */
@Composable
internal fun MultiDeleteCancelLabel(scope: RowScope) {
    Text(text = stringResource(R.string.cancel))
}

/** 批量删除确认弹窗标题 */
@Composable
internal fun MultiDeleteDialogTitle() {
    Text(stringResource(R.string.msg_delete_title))
}

/** 批量删除确认弹窗内容 */
@Composable
internal fun MultiDeleteDialogText() {
    Text(stringResource(R.string.chat_delete_selected_confirm))
}

/** 「选到这里」（向上） */
@Composable
private fun SelectUpToHereLabel() {
    Text(text = stringResource(R.string.chat_select_up_to_here), color = JalveVanColors.Primary.main)
}

/** 「选到这里」（向下） */
@Composable
private fun SelectDownToHereLabel() {
    Text(text = stringResource(R.string.chat_select_down_to_here), color = JalveVanColors.Primary.main)
}

/** 多选栏：转发 */
@Composable
private fun ForwardSelectedLabel() {
    Text(text = stringResource(R.string.msg_menu_forward))
}

/** 删除确认弹窗取消按钮 */
@Composable
internal fun DeleteCancelLabel(scope: RowScope) {
    Text(text = stringResource(R.string.cancel))
}

/** 删除确认弹窗标题 */
@Composable
internal fun DeleteDialogTitle() {
    Text(stringResource(R.string.msg_delete_title))
}

/** 删除确认弹窗内容 */
@Composable
internal fun DeleteDialogText() {
    Text(stringResource(R.string.msg_delete_confirm))
}

/** 撤回确认按钮 */
@Composable
internal fun RecallConfirmLabel(scope: RowScope) {
    Text(text = stringResource(R.string.confirm), color = JalveVanColors.Status.error)
}

/** 撤回取消按钮 */
@Composable
internal fun RecallCancelLabel(scope: RowScope) {
    Text(text = stringResource(R.string.cancel))
}
