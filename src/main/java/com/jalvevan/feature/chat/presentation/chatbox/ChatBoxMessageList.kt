package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.Message
import com.jalvevan.feature.chat.presentation.chatbox.components.MessageBubble
import com.jalvevan.feature.chat.presentation.chatbox.state.ChatBoxUiState

/**
 * Content lambda for a LazyColumn. Each row reads the State holders when it composes, so a state
 * change updates only the rows already on screen.
 */
internal class ChatBoxMessageList(
    private val showMessages: List<Message>,
    private val translatedTexts: MutableState<Map<Long, String>>,
    private val translatedLanguageNames: MutableState<Map<Long, String>>,
    private val onNavigateToMergeForward: (String, Long) -> Unit,
    private val chatId: String,
    private val uiStateDelegate: State<ChatBoxUiState>,
    private val onNavigateToUserInfo: (Boolean) -> Unit,
    private val onNavigateToGroupInfo: (Boolean, String, Int, String) -> Unit,
    private val groupOwnerIdDelegate: State<Long>,
    private val groupMemberMapDelegate: State<Map<Long, GroupMember>>,
    private val viewModel: ChatBoxViewModel,
    private val context: Context,
    private val onNavigateToCall: (String, Boolean) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val localMessages = showMessages
        // Keys are message ids, so a row's remembered state follows its message when the list
        // shifts. Duplicate ids make Compose throw. contentType has only two values, so a row is
        // reused only for another row with the same selfSend.
        scope.items(
            items = localMessages,
            key = { message -> message.id },
            contentType = { message -> message.selfSend }
        ) { message ->
                val selfSend = message.selfSend
                // Reads uiState inside the row, so a change to it recomposes that row.
                val currentUserId = uiStateDelegate.value.currentUserId
                val isGroup = uiStateDelegate.value.isGroup
                // A one-to-one chat always gets owner 0L and a null member. In a group, the member
                // is also null when sendId is not in the map.
                val groupOwnerId = if (uiStateDelegate.value.isGroup) groupOwnerIdDelegate.value else 0L
                val senderGroupMember = if (uiStateDelegate.value.isGroup) groupMemberMapDelegate.value[message.sendId] else null
                val isMultiSelectMode = uiStateDelegate.value.isMultiSelectMode
                val isSelected = uiStateDelegate.value.selectedMessageIds.contains(message.id)
                val playingVoiceUrl = uiStateDelegate.value.playingVoiceUrl
                val uploadProgress = uiStateDelegate.value.uploadProgress
                val translatedText = translatedTexts.value[message.id]
                val translatedLanguageName = translatedLanguageNames.value[message.id]
                // Rebuilt only when the message, the callback or chatId changes. Actions built
                // without remember are new instances on every recomposition of the row.
                val onClickMergeForward = remember(message, onNavigateToMergeForward, chatId) {
                    MergeForwardAction(message, onNavigateToMergeForward, chatId)
                }
                val onCiteClick = CiteClickAction(viewModel, message)
                val onDismissCitePreview = DismissCitePreviewAction(viewModel)
                val onClickSelectMessage = SelectMessageAction(viewModel, message)
                // The key is the State holder, not its value, so a change to the ui state does not
                // rebuild this action.
                val onClickAvatar = remember(message, uiStateDelegate, onNavigateToUserInfo) {
                    UserInfoAction(message, onNavigateToUserInfo, uiStateDelegate)
                }
                val onNavigateToSingleForwardSelect = SingleForwardSelectAction(message, viewModel, uiStateDelegate)
                val onSelectMergeForwardSession = SelectMergeForwardSessionAction(viewModel, message)
                val onToggleMergeForwardMode = ToggleMergeForwardModeAction(viewModel, message)
                val onClearMergeForwardSession = ClearMergeForwardSessionAction(viewModel)
                val onConfirmMergeForward = ConfirmMergeForwardAction(viewModel)
                val onRetryMessage = RetryMessageAction(viewModel)
                val onAtClick = AtClickAction(viewModel)
                val onCancelMessage = CancelMessageAction(viewModel)
                val onClickUserInfo = remember(onNavigateToUserInfo) {
                    UserInfoNavigation(onNavigateToUserInfo)
                }
                val onClickGroupInfo = remember(onNavigateToGroupInfo) {
                    GroupInfoNavigation(onNavigateToGroupInfo)
                }
                val onClickCall = CallNavigation(viewModel, context, uiStateDelegate, message, onNavigateToCall)
                MessageBubble(
                    message = message,
                    selfSend = selfSend,
                    currentUserId = currentUserId,
                    isGroup = isGroup,
                    groupOwnerId = groupOwnerId,
                    groupMember = senderGroupMember,
                    isMultiSelectMode = isMultiSelectMode,
                    isSelected = isSelected,
                    playingVoiceUrl = playingVoiceUrl,
                    uploadProgress = uploadProgress,
                    onTranscriptClick = onClickMergeForward,
                    onCiteClick = onCiteClick,
                    onDismissCitePreview = onDismissCitePreview,
                    onClickMessage = onClickSelectMessage,
                    onClickAvatar = onClickAvatar,
                    onNavigateToSingleForwardSelect = onNavigateToSingleForwardSelect,
                    onSelectMergeForwardSession = onSelectMergeForwardSession,
                    onToggleMergeForwardMode = onToggleMergeForwardMode,
                    onClearMergeForwardSession = onClearMergeForwardSession,
                    onConfirmMergeForward = onConfirmMergeForward,
                    onRetryMessage = onRetryMessage,
                    onAtClick = onAtClick,
                    onCancelMessage = onCancelMessage,
                    onClickUserInfo = onClickUserInfo,
                    onClickGroupInfo = onClickGroupInfo,
                    onClickCall = onClickCall,
                    translatedText = translatedText,
                    translatedLanguageName = translatedLanguageName
                )
        }
    }
}
