/*
 * Holds the profile screen state and fills it from the profile repository and the live-profile
 * API. Creating the ViewModel starts a user-info load, a live-profile load and a subscription to
 * the global refresh event, which repeats both loads on each emission. Every load runs in its own
 * viewModelScope coroutine and writes through update with copy, so results arriving in any order
 * only change their own fields.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.LiveProfileApi
import com.jalvevan.feature.profile.data.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val profileRepository: ProfileRepository,
    private val globalStateManager: GlobalStateManager,
    private val liveProfileApi: LiveProfileApi
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProfileUiState())
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    init {
        loadUserInfo()
        loadLiveProfile()
        observeRefreshEvent()
    }

    /**
     * 监听全局刷新事件，自动刷新用户信息
     */
    private fun observeRefreshEvent() {
        // launchIn ties the collection to viewModelScope, so it stops when the ViewModel is
        // cleared.
        globalStateManager.refreshUserInfoEvent
            .onEach {
                loadUserInfo()
                loadLiveProfile()
            }
            .launchIn(viewModelScope)
    }

    fun loadLiveProfile() {
        viewModelScope.launch {
            // Exceptions from the call become null here, so a failed request leaves the previous
            // liveProfile in place.
            runCatching {
                liveProfileApi.getLiveProfile()
            }.getOrNull()?.let { resp ->
                if (resp.isSuccess) {
                    // A response whose isSuccess is false is ignored the same way.
                    _uiState.update { it.copy(liveProfile = resp.data) }
                }
            }
        }
    }

    /**
     * 用户信息加载逻辑：
     * 1. 先尝试从仓库获取/刷新用户信息。
     * 2. 如果成功，更新UI状态。
     * 3. 如果失败，则使用仓库中的当前用户。
     */
    fun loadUserInfo() {
        viewModelScope.launch {
            // Set before the repository call; the Success and Error branches both reset it.
            _uiState.update { it.copy(isLoading = true) }
            when (val result = profileRepository.getUserInfo()) {
                is Result.Success -> {
                    _uiState.update { it.copy(user = result.data, isLoading = false) }
                }

                is Result.Error -> {
                    // 刷新失败，使用仓库中的当前用户
                    val currentUser = profileRepository.getCurrentUser()
                    _uiState.update { it.copy(user = currentUser, isLoading = false) }
                }

                is Result.Loading -> Unit
            }
        }
    }

    fun logout(clearLocalData: Boolean) {
        viewModelScope.launch {
            profileRepository.logout(clearLocalData)
            // Set only after the repository logout returns.
            _uiState.update { it.copy(isLoggedOut = true) }
        }
    }
}
