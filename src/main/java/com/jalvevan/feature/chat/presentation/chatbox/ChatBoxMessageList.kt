/*
 * Builds the chat's message rows inside a lazy list: invoking an instance with a LazyListScope
 * adds one item per entry of showMessages, keyed by message id and grouped by whether the message
 * was sent by self. Each row reads the current UI state, group owner, group member map and
 * translation maps, builds click handlers bound to that message, and passes everything to
 * MessageBubble. Taps on image, video, voice, file and location content decode the message content
 * and forward the result to the view model. When decoding yields null, the tap does nothing.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.VoiceJsonContent
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils
import com.jalvevan.feature.chat.presentation.chatbox.components.MessageBubble
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/**
 * Takes State holders instead of plain values, so each row reads .value while composing and
 * recomposes when the UI state, group data or translations change.
 */
internal class ChatBoxMessageList(
    private val showMessages: List<Message>,
    private val translatedTexts: MutableState<Map<Long, String>>,
    private val translatedLanguageNames: MutableState<Map<Long, String>>,
    private val onNavigateToMergeForward: (String, Long) -> Unit,
    private val chatId: String,
    private val uiStateDelegate: State<ChatBoxUiState>,
    private val onNavigateToUserInfo: (Long) -> Unit,
    private val onNavigateToGroupInfo: (Long, String, Int, Long?) -> Unit,
    private val groupOwnerIdDelegate: State<Long>,
    private val groupMemberMapDelegate: State<Map<Long, GroupMember>>,
    private val viewModel: ChatBoxViewModel,
    private val context: Context,
    private val onNavigateToCall: (Long, String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val localMessages = showMessages
        // Keys must be unique, so two messages with the same id in showMessages make the lazy list
        // fail. Using selfSend as content type means rows for one's own messages are reused only
        // for own messages, and the same holds for others' messages.
        scope.items(
            items = localMessages,
            key = { message -> message.id },
            contentType = { message -> message.selfSend }
        ) { message ->
                val selfSend = message.selfSend
                val currentUserId = uiStateDelegate.value.currentUserId
                val isGroup = uiStateDelegate.value.isGroup
                // In a one-to-one chat the owner id is 0 and the sender member is null, without
                // reading the group state. In a group, a sender missing from the member map also
                // gives null.
                val groupOwnerId = if (uiStateDelegate.value.isGroup) groupOwnerIdDelegate.value else 0L
                val senderGroupMember = if (uiStateDelegate.value.isGroup) groupMemberMapDelegate.value[message.sendId] else null
                val isMultiSelectMode = uiStateDelegate.value.isMultiSelectMode
                val isSelected = uiStateDelegate.value.selectedMessageIds.contains(message.id)
                val playingVoiceUrl = uiStateDelegate.value.playingVoiceUrl
                val uploadProgress = uiStateDelegate.value.uploadProgress
                val translatedText = translatedTexts.value[message.id]
                val translatedLanguageName = translatedLanguageNames.value[message.id]
                // Remembered per message, callback and chatId, so this handler is rebuilt only
                // when one of them changes. The selection, resend, call and menu handlers below
                // are not remembered and are created anew on each recomposition of the row.
                val onClickMergeForward = remember(message, onNavigateToMergeForward, chatId) {
                    MergeForwardAction(message, onNavigateToMergeForward, chatId)
                }
                val onClickSelectMessage = ToggleSelectionAction(viewModel, message)
                // Keyed on the State holder itself rather than on its value, so a change of UI
                // state alone does not rebuild this handler.
                val onClickAvatar = remember(message, uiStateDelegate, onNavigateToUserInfo) {
                    UserInfoAction(message, onNavigateToUserInfo, uiStateDelegate)
                }
                val onRetryMessage = ResendMessageAction(viewModel, message)
                val onClickUserInfo = remember(onNavigateToUserInfo) {
                    UserInfoNavigation(onNavigateToUserInfo)
                }
                val onClickGroupInfo = remember(onNavigateToGroupInfo) {
                    GroupInfoNavigation(onNavigateToGroupInfo)
                }
                val onClickCall = StartCallAction(viewModel, context, uiStateDelegate, message, onNavigateToCall)
                val onShowMenu = ShowMessageMenuAction(viewModel, message)
                val onShowQuoteMenu = ShowQuoteMenuAction(viewModel, message)
                // Names are shown only for others' messages in a group. For both long-click menus,
                // a row at (10, 200) sized 300×80 gives the anchor (160, 200, 280). An image tap
                // uses originUrl, else url, else thumbUrl. A video tap needs a videoUrl. A file
                // tap passes "" for a missing url and "file" for a missing name.
                MessageBubble(
                    message = message,
                    isSelf = selfSend,
                    currentUserId = currentUserId,
                    showName = isGroup && !selfSend,
                    groupOwnerId = groupOwnerId,
                    groupMemberForSender = senderGroupMember,
                    isHighlighted = uiStateDelegate.value.highlightedMessageId == message.id,
                    isMultiSelectMode = isMultiSelectMode,
                    isSelected = isSelected,
                    playingVoiceUrl = playingVoiceUrl,
                    uploadProgress = uploadProgress,
                    onMessageClick = onClickMergeForward,
                    // Menu anchor: centre x, top and bottom of the message row.
                    onMessageLongClick = { _, pos, size -> onShowMenu(pos.x + size.width / 2f, pos.y, pos.y + size.height) },
                    onQuoteClick = { quote -> viewModel.locateMessage(quote) },
                    onQuoteLongClick = { _, pos, size -> onShowQuoteMenu(pos.x + size.width / 2f, pos.y, pos.y + size.height) },
                    onAvatarClick = onClickAvatar,
                    onAvatarLongPress = LongPressHeadAction(message, viewModel, uiStateDelegate),
                    onResend = onRetryMessage,
                    onSelect = onClickSelectMessage,
                    onImageClick = { m ->
                        MessageContentDecoder.decodeImage(m.content)?.let { it.originUrl ?: it.url ?: it.thumbUrl }
                            ?.let { viewModel.showImagePreview(it) }
                    },
                    onVideoClick = { m, _ ->
                        MessageContentDecoder.decodeVideo(m.content)?.let { v -> v.videoUrl?.let { viewModel.showVideoPlayer(it, v.coverUrl) } }
                    },
                    onVoiceClick = { m -> JsonUtils.fromJson<VoiceJsonContent>(m.content)?.url?.let { viewModel.playVoice(it) } },
                    onFileClick = { m, _ ->
                        MessageContentDecoder.decodeFile(m.content)?.let { f -> viewModel.downloadAndOpenFile(f.url ?: "", f.name ?: "file") }
                    },
                    onLocationClick = { m -> LocationMessageUtils.parseLocationInfo(m.content)?.let { viewModel.showLocationPreview(it) } },
                    onUserCardClick = onClickUserInfo,
                    onGroupCardClick = { id, token, type, expiredIn -> onClickGroupInfo(id, token, type, expiredIn) },
                    onRtcCallClick = onClickCall,
                    translatedText = translatedText,
                    translatedLanguageName = translatedLanguageName
                )
        }
    }
}
