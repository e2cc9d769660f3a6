/*
 * Loads one group's settings and lets the user flip three group-wide switches, publishing
 * everything through a single StateFlow of GroupSettingUiState. The group id is read from
 * SavedStateHandle under the key groupId when the ViewModel is created, and init either records an
 * error or starts the load. Each switch handler sends the new value to GroupRepository first and
 * writes it into the state only on success, so the screen never shows a value the repository
 * refused. Any failure stores its message in error, which stays there until clearError is called.
 */
package com.jalvevan.feature.group.presentation.setting

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 群设置ViewModel
 */
@HiltViewModel
class GroupSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository
) : ViewModel() {

    /**
     * A missing key yields 0, which init treats as an invalid id.
     */
    private val groupId: Long = savedStateHandle.get<Long>("groupId") ?: 0L

    /**
     * This private mutable flow is written only by this class, while the UI reads the read-only
     * view below.
     */
    private val _uiState = MutableStateFlow(GroupSettingUiState())
    val uiState: StateFlow<GroupSettingUiState> = _uiState.asStateFlow()

    init {
        if (groupId == 0L) {
            // No load is started, so isLoading keeps its default of true alongside the error.
            _uiState.update { it.copy(error = "群ID无效") }
        } else {
            loadGroupInfo()
        }
    }

    /**
     * 加载群信息
     */
    private fun loadGroupInfo() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            when (val result = groupRepository.getGroupById(groupId)) {
                is Result.Success -> {
                    // A Success whose data is null leaves the state untouched.
                    result.data?.let { group ->
                        _uiState.update {
                            // Seeds the switches from the loaded group, so later toggles start
                            // from its values.
                            it.copy(
                                group = group,
                                isAllMuted = group.isAllMuted,
                                isAllowInvite = group.isAllowInvite,
                                isAllowShareCard = group.isAllowShareCard,
                                isLoading = false
                            )
                        }
                    }
                }
                is Result.Error -> {
                    // The previous switch values are kept; only loading ends and the message is
                    // stored.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = result.message
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 清除错误
     */
    fun clearError() {
        // Nulls the message set by any failed load or toggle.
        _uiState.update { it.copy(error = null) }
    }

    /**
     * 全员禁言开关
     */
    fun onAllMutedChange(isMuted: Boolean) {
        viewModelScope.launch {
            when (val result = groupRepository.setAllMute(groupId, isMuted)) {
                is Result.Success -> {
                    // The state changes only after the repository confirms the write; on the error
                    // branch below, the switch keeps its old value.
                    _uiState.update { it.copy(isAllMuted = isMuted) }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = result.message) }
                }
                else -> {}
            }
        }
    }

    /**
     * 允许群成员邀请开关
     */
    fun onAllowInviteChange(isAllow: Boolean) {
        viewModelScope.launch {
            when (val result = groupRepository.setAllowInvite(groupId, isAllow)) {
                is Result.Success -> {
                    _uiState.update { it.copy(isAllowInvite = isAllow) }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = result.message) }
                }
                else -> {}
            }
        }
    }

    /**
     * 允许分享名片开关
     */
    fun onAllowShareCardChange(isAllow: Boolean) {
        viewModelScope.launch {
            when (val result = groupRepository.setAllowShareCard(groupId, isAllow)) {
                is Result.Success -> {
                    _uiState.update { it.copy(isAllowShareCard = isAllow) }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(error = result.message) }
                }
                else -> {}
            }
        }
    }
}
