/*
 * Keeps one screen state for a list of favorites, built from rows that the repository streams and
 * mapped into display items. Collection starts when the view model is constructed. Each emission
 * replaces the whole list and clears the loading flag, while the search, category and
 * batch-selection fields survive because every change goes through copy on the same state.
 * Deletions go to the repository, and the list itself changes only when the observed rows change.
 * Search text and category are only stored in the state; the mapping here does not filter by them.
 */
package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.profile.data.FavoriteRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The application context is used only to read string resources for preview labels and fallback
 * names.
 */
@HiltViewModel
class FavoriteCenterViewModel @Inject constructor(
    private val favoriteRepository: FavoriteRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Starts with isLoading true and an empty list, so the screen can tell "not loaded yet" apart
     * from "loaded with no favorites".
     */
    data class FavoriteCenterUiState(
        val isLoading: Boolean = true,
        val favorites: List<FavoriteItemUi> = emptyList(),
        val errorMessage: String? = null,
        val searchText: String = "",
        val selectedCategory: FavoriteCategory = FavoriteCategory.ALL,
        val isBatchMode: Boolean = false,
        // value 为 favorite.id
        val selectedFavoriteIds: Set<Long> = emptySet(),
    )

    /**
     * ALL is the default selection in the state.
     */
    enum class FavoriteCategory {
        ALL,
        TEXT,
        IMAGE,
        FILE,
        VIDEO,
        BUSINESS_CARD,
    }

    /**
     * Every write goes through update, which retries its lambda on conflict, so the collector and
     * UI calls cannot overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(FavoriteCenterUiState())
    val uiState: StateFlow<FavoriteCenterUiState> = _uiState

    init {
        // Runs at construction, so observers get data without an extra call, and the collection
        // lasts as long as viewModelScope.
        observeFavorites()
    }

    private fun observeFavorites() {
        viewModelScope.launch {
            // Each emitted list is mapped in full; errorMessage is reset to null on every
            // emission, and nothing else in this class sets it.
            favoriteRepository.observeFavoriteRows().collect { rows ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        favorites = rows.map(::toFavoriteItemUi),
                        errorMessage = null,
                    )
                }
            }
        }
    }

    /**
     * Every branch copies the same shared row fields and adds fields for its type. Types with no
     * branch, 3 among them, fall to else, which behaves like 0 and shows the raw messageContent as
     * preview text.
     */
    private fun toFavoriteItemUi(row: FavoriteRepository.FavoriteRow): FavoriteItemUi {
        return when (row.sourceMessageType) {
            0 -> FavoriteItemUi(
                id = row.id,
                chatId = row.chatId,
                chatTitle = row.chatTitle,
                messageId = row.messageId,
                sourceMessageType = row.sourceMessageType,
                createdAt = row.createdAt,
                previewText = row.messageContent,
                localPath = row.localPath,
                sendId = row.sendId,
                sendTime = row.sendTime,
                status = row.status,
                messageContent = row.messageContent,
            )

            1 -> {
                // The decoders can return null, so every field read from them uses a safe call and
                // may end up null.
                val imageContent = MessageContentDecoder.decodeImage(row.messageContent)
                // imageUrl takes the first non-null of localPath, thumbUrl, originUrl and url; for
                // example, with localPath and thumbUrl null and originUrl "a", it is "a".
                FavoriteItemUi(
                    id = row.id,
                    chatId = row.chatId,
                    chatTitle = row.chatTitle,
                    messageId = row.messageId,
                    sourceMessageType = row.sourceMessageType,
                    createdAt = row.createdAt,
                    previewText = context.getString(R.string.msg_type_image),
                    localPath = row.localPath,
                    sendId = row.sendId,
                    sendTime = row.sendTime,
                    status = row.status,
                    imageUrl = row.localPath
                        ?: imageContent?.thumbUrl ?: imageContent?.originUrl ?: imageContent?.url,
                    messageContent = row.messageContent,
                )
            }

            2 -> {
                // The preview is the file label plus a space and the name, such as label + "
                // report.pdf"; with no name it is the label alone, and fileName falls back to that
                // label too.
                val fileContent = MessageContentDecoder.decodeFile(row.messageContent)
                FavoriteItemUi(
                    id = row.id,
                    chatId = row.chatId,
                    chatTitle = row.chatTitle,
                    messageId = row.messageId,
                    sourceMessageType = row.sourceMessageType,
                    createdAt = row.createdAt,
                    previewText = context.getString(R.string.msg_type_file) +
                            (fileContent?.name?.let { " $it" } ?: ""),
                    localPath = row.localPath,
                    sendId = row.sendId,
                    sendTime = row.sendTime,
                    status = row.status,
                    fileName = fileContent?.name
                        ?: context.getString(R.string.msg_type_file),
                    fileUrl = fileContent?.url,
                    fileSize = fileContent?.size,
                    messageContent = row.messageContent,
                )
            }

            4 -> {
                // videoUrl prefers a local copy over the decoded remote URL, while the cover
                // always comes from the decoded content.
                val videoContent = MessageContentDecoder.decodeVideo(row.messageContent)
                FavoriteItemUi(
                    id = row.id,
                    chatId = row.chatId,
                    chatTitle = row.chatTitle,
                    messageId = row.messageId,
                    sourceMessageType = row.sourceMessageType,
                    createdAt = row.createdAt,
                    previewText = context.getString(R.string.msg_type_video),
                    localPath = row.localPath,
                    sendId = row.sendId,
                    sendTime = row.sendTime,
                    status = row.status,
                    videoCoverUrl = videoContent?.coverUrl,
                    videoUrl = row.localPath ?: videoContent?.videoUrl,
                    messageContent = row.messageContent,
                )
            }

            5 -> {
                // The preview follows the same pattern as files: the label, then a space and the
                // nickname when one is decoded.
                val userCardContent = MessageContentDecoder.decodeUserCard(row.messageContent)
                FavoriteItemUi(
                    id = row.id,
                    chatId = row.chatId,
                    chatTitle = row.chatTitle,
                    messageId = row.messageId,
                    sourceMessageType = row.sourceMessageType,
                    createdAt = row.createdAt,
                    previewText = context.getString(R.string.msg_type_user_card) +
                            (userCardContent?.nickName?.let { " $it" } ?: ""),
                    localPath = row.localPath,
                    sendId = row.sendId,
                    sendTime = row.sendTime,
                    status = row.status,
                    cardNickName = userCardContent?.nickName,
                    cardHeadImage = userCardContent?.headImage,
                    messageContent = row.messageContent,
                )
            }

            6 -> {
                // Group cards reuse cardNickName and cardHeadImage to hold the group name and head
                // image.
                val groupCardContent = MessageContentDecoder.decodeGroupCard(row.messageContent)
                FavoriteItemUi(
                    id = row.id,
                    chatId = row.chatId,
                    chatTitle = row.chatTitle,
                    messageId = row.messageId,
                    sourceMessageType = row.sourceMessageType,
                    createdAt = row.createdAt,
                    previewText = context.getString(R.string.msg_type_group_card) +
                            (groupCardContent?.groupName?.let { " $it" } ?: ""),
                    localPath = row.localPath,
                    sendId = row.sendId,
                    sendTime = row.sendTime,
                    status = row.status,
                    cardNickName = groupCardContent?.groupName,
                    cardHeadImage = groupCardContent?.headImage,
                    messageContent = row.messageContent,
                )
            }

            else -> FavoriteItemUi(
                id = row.id,
                chatId = row.chatId,
                chatTitle = row.chatTitle,
                messageId = row.messageId,
                sourceMessageType = row.sourceMessageType,
                createdAt = row.createdAt,
                previewText = row.messageContent,
                localPath = row.localPath,
                sendId = row.sendId,
                sendTime = row.sendTime,
                status = row.status,
                messageContent = row.messageContent,
            )
        }
    }

    /**
     * Removes a single favorite without touching selection or batch mode, even if that id is
     * selected.
     */
    suspend fun removeFavoriteById(id: Long) {
        favoriteRepository.removeFavoritesByIds(listOf(id))
    }

    suspend fun removeSelectedFavorites() {
        // The ids are read before the suspending call, so selection changes during the removal do
        // not affect which rows are deleted.
        val ids = _uiState.value.selectedFavoriteIds.toList()
        // An empty selection makes no repository call and leaves batch mode on.
        if (ids.isEmpty()) return
        favoriteRepository.removeFavoritesByIds(ids)
        // Runs only after the repository call returns; if that call throws, batch mode and the
        // selection stay as they were.
        _uiState.update {
            it.copy(
                isBatchMode = false,
                selectedFavoriteIds = emptySet(),
            )
        }
    }

    fun toggleBatchMode() {
        _uiState.update {
            it.copy(
                isBatchMode = !it.isBatchMode,
                selectedFavoriteIds = if (it.isBatchMode) emptySet() else it.selectedFavoriteIds,
            )
        }
    }

    /**
     * Works whether or not batch mode is on. Calling it twice with the same id restores the
     * original set.
     */
    fun toggleSelectedFavorite(id: Long) {
        _uiState.update { state ->
            val mutable = state.selectedFavoriteIds.toMutableSet()
            // The change is made on a new mutable copy, so the set held by the previous state is
            // never changed in place.
            if (mutable.contains(id)) mutable.remove(id) else mutable.add(id)
            state.copy(selectedFavoriteIds = mutable)
        }
    }

    /**
     * Only stores the text; no list is recomputed here.
     */
    fun updateSearchText(value: String) {
        _uiState.update { it.copy(searchText = value) }
    }

    /**
     * Only stores the choice; the favorites list is left unchanged.
     */
    fun updateSelectedCategory(category: FavoriteCategory) {
        _uiState.update { it.copy(selectedCategory = category) }
    }
}
