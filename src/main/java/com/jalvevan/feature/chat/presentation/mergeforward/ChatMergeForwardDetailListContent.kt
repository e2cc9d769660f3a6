/*
 * Fills a lazy list with one MergeForwardInnerRow per item in the current UI state, and can be
 * passed wherever a LazyListScope builder is expected. Each row gets the chat id, the root forward
 * message id, the current user id and the playing voice URL, with a null URL passed on as an empty
 * string. Image, video and card clicks go straight to the given callbacks, while voice toggles
 * call the view model.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

@Suppress("FunctionOnlyReturningConstant", "FunctionOnlyReturningConstant")
class ChatMergeForwardDetailListContent(
    private val uiState: State<ChatMergeForwardDetailUiState>,
    private val chatId: String,
    private val messageId: Long,
    private val context: Context,
    private val onPreviewImage: (String) -> Unit,
    private val onPlayVideo: (String) -> Unit,
    private val onNavigateToUserInfo: (Long) -> Unit,
    private val onNavigateToGroupInfo: (Long, String?, Int?, Long?) -> Unit,
    private val playingVoiceUrl: State<String?>,
    private val viewModel: ChatMergeForwardDetailViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Rows are keyed by item id. Ids must be unique in the list, and the keys keep each row's
        // state with its item when the list changes.
        scope.items(
            items = uiState.value.items,
            key = { it.id },
        ) { item ->
            MergeForwardInnerRow(
                chatId = chatId,
                forwardRootMessageId = messageId,
                currentUserId = uiState.value.currentUserId,
                item = item,
                context = context,
                playingVoiceUrl = playingVoiceUrl.value.orEmpty(),
                onPreviewImage = onPreviewImage,
                onPlayVideo = onPlayVideo,
                onToggleVoice = { viewModel.toggleVoice(it) },
                onUserCardClick = onNavigateToUserInfo,
                onGroupCardClick = onNavigateToGroupInfo,
            )
        }
    }
}
