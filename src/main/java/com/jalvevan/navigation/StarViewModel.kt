/*
 * Loads entrance items from the API into one StateFlow of StarUiState that the UI observes.
 * Callers trigger loadEntrances, and both success and failure end with isLoading set back to
 * false.
 */
package com.jalvevan.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.StarEntranceApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StarViewModel @Inject constructor(
    private val starEntranceApi: StarEntranceApi,
) : ViewModel() {
    private val _uiState = MutableStateFlow(StarUiState())
    val uiState: StateFlow<StarUiState> = _uiState.asStateFlow()

    fun loadEntrances() {
        // Returns early while isLoading is true, so repeated calls do not start parallel requests.
        if (_uiState.value.isLoading) return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                val response = starEntranceApi.getEntrances()
                // A response that reports failure becomes an exception, so it reaches onFailure
                // carrying the server message.
                if (!response.isSuccess) throw IllegalStateException(response.message)
                response.data.orEmpty()
            }.onSuccess { entrances ->
                _uiState.update { it.copy(isLoading = false, entrances = entrances, errorMessage = null) }
            }.onFailure { throwable ->
                _uiState.update {
                    // On failure the previous list is cleared, and a fixed fallback text is used
                    // when the throwable has no message.
                    it.copy(
                        isLoading = false,
                        entrances = emptyList(),
                        errorMessage = throwable.message ?: "加载失败",
                    )
                }
            }
        }
    }
}
