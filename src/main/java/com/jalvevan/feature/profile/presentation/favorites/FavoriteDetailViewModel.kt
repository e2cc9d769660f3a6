/*
 * Loads one favorite, chosen by the "favoriteId" saved-state argument, once when the view model is
 * created, and publishes the result through a single state flow. A missing or non-positive id ends
 * loading at once with a generic error, and a null lookup ends it with a not-found error.
 * Otherwise the stored record is mapped twice, into a Message and into a FavoriteItemUi, and
 * published with the formatted creation time and the current user id. openFile works separately
 * and reports failure only through a toast, never through the state.
 */
package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.domain.model.MessageStatus
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.util.FileOpenHelper
import com.jalvevan.feature.profile.data.FavoriteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FavoriteDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val favoriteRepository: FavoriteRepository,
    @ApplicationContext private val context: Context,
    private val tokenManager: TokenManager
) : ViewModel() {

    /**
     * An absent argument becomes 0, which loadFavorite rejects as invalid.
     */
    private val favoriteId: Long = savedStateHandle["favoriteId"] ?: 0L

    /**
     * Only this class writes the state, and each of loadFavorite's three outcomes sets isLoading
     * to false.
     */
    private val _uiState = MutableStateFlow(FavoriteDetailUiState())
    val uiState: StateFlow<FavoriteDetailUiState> = _uiState

    /**
     * Loading runs once per instance, so a configuration change that keeps the view model does not
     * reload.
     */
    init {
        loadFavorite()
    }

    private fun loadFavorite() {
        // Ids of zero or below, including the default for a missing argument, fail before any
        // repository call.
        if (favoriteId <= 0) {
            _uiState.update { it.copy(isLoading = false, errorMessage = context.getString(R.string.unknown_error)) }
            return
        }
        viewModelScope.launch {
            val favorite = favoriteRepository.getFavoriteById(favoriteId)
            if (favorite == null) {
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = context.getString(R.string.favorite_detail_not_found))
                }
                return@launch
            }

            // Without a stored user id this falls back to 0. For example, sendId 42 with user 42
            // gives selfSend true, while a missing user id matches only a sendId of 0.
            val currentUserId = tokenManager.getUserId() ?: 0L
            val isSelf = favorite.sendId == currentUserId

            val message = Message(
                id = favorite.messageId,
                chatId = favorite.chatId,
                sendId = favorite.sendId,
                type = favorite.sourceMessageType,
                content = favorite.messageContent,
                sendTime = favorite.sendTime,
                status = MessageStatus.fromValue(favorite.status),
                selfSend = isSelf,
                localPath = favorite.localPath
            )

            // The media, file and card fields are set to null here, so only the stored text,
            // preview and local path are carried over.
            val item = FavoriteItemUi(
                id = favorite.id,
                chatId = favorite.chatId,
                chatTitle = favorite.chatTitle,
                messageId = favorite.messageId,
                sourceMessageType = favorite.sourceMessageType,
                createdAt = favorite.createdAt,
                previewText = favorite.preview,
                localPath = favorite.localPath,
                sendId = favorite.sendId,
                sendTime = favorite.sendTime,
                status = favorite.status,
                imageUrl = null,
                videoCoverUrl = null,
                videoUrl = null,
                fileName = null,
                fileUrl = null,
                fileSize = null,
                cardNickName = null,
                cardHeadImage = null,
                messageContent = favorite.messageContent
            )

            // The time shown is when the favorite was created, not the message's sendTime.
            val timeText = TimeUtils.formatChatTime(favorite.createdAt)

            // A single update publishes the item, message, time and user together, so observers
            // never see a partial result.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    favorite = item,
                    message = message,
                    createdTimeText = timeText,
                    currentUserId = currentUserId
                )
            }
        }
    }

    /**
     * This does not touch uiState. Any Exception thrown by FileOpenHelper is caught and shown only
     * as a short toast through the application context.
     */
    fun openFile(url: String, fileName: String) {
        viewModelScope.launch {
            try {
                FileOpenHelper.downloadAndOpenFile(context, url, fileName)
            } catch (_: Exception) {
                Toast.makeText(
                    context,
                    context.getString(R.string.favorite_detail_file_open_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
