/*
 * Holds the live center screen state and sends one-shot navigation events, both driven by LiveApi
 * and LiveProfileApi calls launched in viewModelScope. Each public method launches a coroutine
 * that sets its loading flag, calls the API inside runCatching and folds the outcome into uiState
 * with update and copy, changing only the fields it owns. refresh and enterRoom share isLoading
 * through the loadingRequests counter, while loadProfile has its own flag. All three write the
 * same errorMessage, so the last one to finish decides it. The room list loads once at
 * construction, and the profile loads only when loadProfile is called.
 */
package com.jalvevan.feature.live.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.LiveApi
import com.jalvevan.core.network.api.LiveProfileApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LiveCenterViewModel @Inject constructor(
    private val liveApi: LiveApi,
    private val liveProfileApi: LiveProfileApi,
) : ViewModel() {

    /**
     * The writable state stays private, and observers read it through the read-only StateFlow view
     * below.
     */
    private val _uiState = MutableStateFlow(LiveCenterUiState())
    val uiState: StateFlow<LiveCenterUiState> = _uiState

    /**
     * There is no replay or buffer, so emit suspends until every current collector takes the
     * event, and an event emitted with no collector is dropped.
     */
    private val _events = MutableSharedFlow<LiveCenterEvent>()
    val events: SharedFlow<LiveCenterEvent> = _events

    // Number of refresh and enterRoom requests still running; isLoading stays true while any is.
    private var loadingRequests = 0

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            loadingRequests++
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // runCatching sends any thrown exception to onFailure; a reply whose isSuccess is
            // false still arrives in onSuccess.
            runCatching {
                liveApi.getLivingRooms(size = 30)
            }.onSuccess { response ->
                loadingRequests--
                _uiState.update {
                    // Example: with refresh and enterRoom both running, the count is 2. When
                    // refresh finishes it drops to 1, so isLoading stays true until enterRoom also
                    // finishes. The rooms are replaced even when isSuccess is false, and become an
                    // empty list if data is null.
                    it.copy(
                        isLoading = loadingRequests > 0,
                        rooms = response.data.orEmpty(),
                        errorMessage = if (response.isSuccess) null else response.message,
                    )
                }
            }.onFailure { throwable ->
                loadingRequests--
                _uiState.update {
                    it.copy(
                        isLoading = loadingRequests > 0,
                        errorMessage = throwable.message ?: "加载直播列表失败",
                    )
                }
            }
        }
    }

    fun loadProfile() {
        viewModelScope.launch {
            // Profile loading uses its own flag and does not touch isLoading or the request
            // counter.
            _uiState.update { it.copy(isProfileLoading = true) }
            runCatching {
                liveProfileApi.getLiveProfile()
            }.onSuccess { response ->
                _uiState.update {
                    it.copy(
                        profile = response.data,
                        isProfileLoading = false,
                        errorMessage = if (response.isSuccess) null else response.message,
                    )
                }
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isProfileLoading = false,
                        errorMessage = throwable.message ?: "加载失败",
                    )
                }
            }
        }
    }


    fun enterRoom(roomId: Long) {
        viewModelScope.launch {
            // Shares isLoading with refresh; the flag clears only when no request is still
            // running.
            loadingRequests++
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching {
                liveApi.enterRoom(roomId)
            }.onSuccess { response ->
                loadingRequests--
                _uiState.update {
                    it.copy(
                        isLoading = loadingRequests > 0,
                        errorMessage = if (response.isSuccess) it.errorMessage else response.message,
                    )
                }
                // The event is emitted after the state update, so isLoading has already dropped
                // when collectors receive OpenRoom. If data is null, no event is emitted.
                response.data?.let { _events.emit(LiveCenterEvent.OpenRoom(it, false)) }
            }.onFailure { throwable ->
                loadingRequests--
                _uiState.update {
                    it.copy(
                        isLoading = loadingRequests > 0,
                        errorMessage = throwable.message ?: "进入直播间失败",
                    )
                }
            }
        }
    }
}
