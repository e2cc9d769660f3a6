/*
 * Loads one stored merge-forward message for the signed-in user, parses its JSON content into a
 * title and a list of inner messages, and publishes the result through uiState. load finds the row
 * by message id, chat id and owner. A missing row or a parse failure replaces the shown content
 * with an empty result. Voice playback goes through a player built with viewModelScope, and the
 * URL now playing is mirrored in playingVoiceUrl.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.dao.MessageDao
import com.jalvevan.feature.chat.domain.parser.I18nKeyedMessageFormatter
import com.jalvevan.feature.chat.presentation.media.VoiceUrlPlayer
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import javax.inject.Inject

@HiltViewModel
class ChatMergeForwardDetailViewModel @Inject constructor(
    private val messageDao: MessageDao,
    private val tokenManager: TokenManager,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ChatMergeForwardDetailUiState())
    val uiState: StateFlow<ChatMergeForwardDetailUiState> = _uiState.asStateFlow()

    /**
     * Built with viewModelScope and stopped explicitly in onCleared.
     */
    private val voicePlayer = VoiceUrlPlayer(context, viewModelScope)
    /**
     * Null when nothing plays; it changes only through the callbacks handed to voicePlayer.
     */
    private val _playingVoiceUrl = MutableStateFlow<String?>(null)
    val playingVoiceUrl: StateFlow<String?> = _playingVoiceUrl.asStateFlow()

    fun load(chatId: String, messageId: Long) {
        // Without a positive user id, load returns at once and leaves the state untouched,
        // including isLoading.
        val ownerId = tokenManager.getUserId()?.takeIf { it > 0 } ?: return
        viewModelScope.launch {
            // Set before the DAO query; every branch below sets it back to false.
            _uiState.value = _uiState.value.copy(isLoading = true)
            val row = messageDao.getMessageByIdAndChatId(messageId, chatId, ownerId)
            // If no row matches for this owner, the state becomes empty and not loading, and
            // currentUserId keeps its previous value.
            if (row == null) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    title = "",
                    totalCount = 0,
                    items = emptyList(),
                )
                return@launch
            }
            try {
                // Malformed content makes JSONObject throw, which lands in the catch block below.
                val root = JSONObject(row.content)
                val rawTitle = root.optString("title").orEmpty()
                // Blank or missing titles skip formatting. ownerId is already positive here, so
                // the takeIf guard always passes a non-null id.
                val title = if (rawTitle.isBlank()) "" else I18nKeyedMessageFormatter.format(
                    rawTitle,
                    currentUserId = ownerId.takeIf { it != 0L },
                    context = context,
                )
                val arr = root.optJSONArray("messages")
                // totalCount is the raw array length, so it can exceed items.size when entries are
                // skipped below; a missing array gives 0.
                val count = arr?.length() ?: 0
                val list = buildList {
                    if (arr != null) {
                        for (i in 0 until arr.length()) {
                            // Non-object entries are skipped. For example, an array of one object
                            // and the number 5 yields one item with a count of 2.
                            val o = arr.optJSONObject(i) ?: continue
                            add(
                                MergeForwardInnerUi(
                                    id = o.optLong("id"),
                                    sendId = o.optLong("sendId"),
                                    type = o.optInt("type"),
                                    sendNickName = o.optString("sendNickName"),
                                    sendHeadImage = o.optString("sendHeadImage").takeIf { !it.isBlank() },
                                    sendTime = o.optLong("sendTime"),
                                    content = o.optString("content"),
                                ),
                            )
                        }
                    }
                }
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    title = title,
                    totalCount = count,
                    currentUserId = ownerId,
                    items = list,
                )
            } catch (_: Exception) {
                // Any exception while parsing or formatting clears the content but still records
                // the owner id.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    title = "",
                    totalCount = 0,
                    currentUserId = ownerId,
                    items = emptyList(),
                )
            }
        }
    }

    fun toggleVoice(url: String) {
        // Blank URLs are ignored and never reach the player.
        if (url.isBlank()) return
        // Passes the currently playing URL along; the callback stores whatever URL the player
        // reports back.
        voicePlayer.playOrToggle(url, _playingVoiceUrl.value) { _playingVoiceUrl.value = it }
    }

    override fun onCleared() {
        // Resets the playing URL to null through the stop callback before the base cleanup runs.
        voicePlayer.stop { _playingVoiceUrl.value = null }
        super.onCleared()
    }
}
