/*
 * Loads one system message's detail from messageApi and publishes it as Compose State for the
 * screen to read. loadContent sets isLoading, fetches the message by id, decodes richText from
 * Base64 into UTF-8 text, and copies contentType and externLink into the state. A non-200 code,
 * null data or any exception only clears isLoading and keeps the earlier fields. Each call starts
 * its own coroutine, so overlapping calls can finish in any order and the last write wins.
 */
package com.jalvevan.feature.chat.presentation.system

import android.util.Base64
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.MessageApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ChatSystemContentViewModel @Inject constructor(
    private val messageApi: MessageApi
) : ViewModel() {

    private val _uiState = mutableStateOf(ChatSystemContentUiState())
    /**
     * Read-only view of _uiState, so only loadContent changes the state.
     */
    val uiState: State<ChatSystemContentUiState> = _uiState

    fun loadContent(messageId: Long) {
        viewModelScope.launch {
            // copy keeps the content already shown while a reload runs, and only the loading flag
            // flips.
            _uiState.value = _uiState.value.copy(isLoading = true)
            try {
                val response = messageApi.getSystemMessageContent(messageId)
                // A 200 response with null data also goes to the failure branch.
                if (response.code == 200 && response.data != null) {
                    val data = response.data!!
                    // richText 是 Base64 编码的富文本内容，需要先解码
                    val decodedHtml = if (!data.richText.isNullOrEmpty()) {
                        try {
                            // Base64.DEFAULT tolerates line breaks in the encoded text.
                            val decodedBytes = Base64.decode(data.richText, Base64.DEFAULT)
                            String(decodedBytes, Charsets.UTF_8)
                        } catch (e: Exception) {
                            Log.e(TAG, "[系统通知] Base64 解码失败", e)
                            // On invalid Base64 the still-encoded string is kept as the rich text,
                            // so content is not lost.
                            data.richText
                        }
                    } else null
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        contentType = data.contentType,
                        richText = decodedHtml,
                        externLink = data.externLink
                    )
                } else {
                    Log.e(TAG, "[系统通知] 加载失败: ${response.message}")
                    // Earlier contentType, richText and externLink stay as they were, so a failed
                    // reload leaves old content visible.
                    _uiState.value = _uiState.value.copy(isLoading = false)
                }
            } catch (e: Exception) {
                Log.e(TAG, "[系统通知] 加载异常", e)
                _uiState.value = _uiState.value.copy(isLoading = false)
            }
        }
    }

    companion object {
        private const val TAG = "JalveVan"
    }
}
