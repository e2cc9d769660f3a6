/*
 * Backs a screen for managing one group's administrators. The group id comes from saved state, and
 * a missing id leaves only an error in the state. With a valid id, init starts a one-off member
 * sync and a long-lived collection that combines the groups and members flows into owner and
 * manager lists. Adding managers is a single call, while removal takes two steps: removeManager
 * stages a member and opens the dialog, then confirmRemoveManager or cancelRemoveManager resolves
 * it. Error and success messages stay in the state until clearError or clearSuccessMessage resets
 * them.
 */
package com.jalvevan.feature.group.presentation.manager

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.GroupMember
import com.jalvevan.core.domain.model.sortedByGroupRole
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 群管理员管理ViewModel
 *
 * 功能说明：
 * 1. 加载群成员列表
 * 2. 添加群管理员
 * 3. 移除群管理员
 * 4. 监听群信息和群成员变化
 */
@HiltViewModel
class GroupManagerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    /** 群ID */
    private val groupId: Long = savedStateHandle["groupId"] ?: 0L

    /** UI状态流 */
    private val _uiState = MutableStateFlow(GroupManagerUiState())
    val uiState: StateFlow<GroupManagerUiState> = _uiState.asStateFlow()

    init {
        // A missing groupId falls back to 0 and counts as invalid, so neither loading nor
        // observing starts and every other state field keeps its default.
        if (groupId == 0L) {
            _uiState.update { it.copy(error = "群ID无效") }
        } else {
            loadData()
            observeData()
        }
    }

    /**
     * 获取当前登录用户ID
     */
    private fun getCurrentUserId(): Long {
        // Falls back to 0 when the token manager returns no user id.
        return tokenManager.getUserId() ?: 0L
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Runs on its own coroutine, in parallel with the observer started right after it.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // 同步群成员数据
            groupRepository.syncGroupMembers(groupId)
            // The flag is cleared once the sync call returns, whatever it did. The observer also
            // sets isLoading to false on every emission it collects.
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * 监听群信息和群成员变化
     */
    private fun observeData() {
        viewModelScope.launch {
            // 同时监听群信息和群成员列表
            combine(
                groupRepository.observeGroups(),
                groupRepository.observeGroupMembers(groupId)
            ) { groups, members ->
                val group = groups.find { it.id == groupId }
                // If the group is absent from the emitted list, -1 is passed to the role sort as
                // the owner id.
                val ownerId = group?.ownerId ?: -1L
                val sortedMembers = members
                    .filter { it.quit == false }  // 过滤出未退群的成员
                    .sortedByGroupRole(ownerId)  // 使用扩展函数按身份级别排序
                // With no matching group, group?.ownerId is null and no userId equals it, so
                // ownerMember becomes null.
                val owner = sortedMembers.find { it.userId == group?.ownerId }
                // The owner is left out even when flagged as manager. For example, with owner 10
                // and flagged members 10 and 11, only 11 is listed. With no group, every flagged
                // member is kept.
                val managers = sortedMembers.filter { 
                    it.isManager && (group == null || it.userId != group.ownerId)
                }

                // Builds a fresh state from the flows alone. Only these flow-derived fields are
                // copied into the current state below, so messages and dialog flags set elsewhere
                // are kept when groups or members emit.
                GroupManagerUiState(
                    group = group,
                    allMembers = sortedMembers,
                    ownerMember = owner,
                    managerMembers = managers,
                    isLoading = false
                )
            }.collect { newState ->
                // 用最新数据更新UI状态
                _uiState.update {
                    it.copy(
                        group = newState.group,
                        allMembers = newState.allMembers,
                        ownerMember = newState.ownerMember,
                        managerMembers = newState.managerMembers,
                        isLoading = false
                    )
                }
            }
        }
    }

    // ========== 管理员操作 ==========

    /**
     * 添加管理员
     * 只传入新增的用户ID
     */
    fun addManagers(userIds: List<Long>) {
        if (userIds.isEmpty()) {
            return
        }

        // 过滤掉已经是管理员的成员
        val currentManagerIds = uiState.value.managerMembers.map { it.userId }.toSet()
        // Only ids not already shown as managers are sent. For example, managers {1, 2} and
        // selection [2, 3] give [3], and the message then reports one manager added.
        val newManagerIds = userIds.filter { it !in currentManagerIds }

        if (newManagerIds.isEmpty()) {
            // When every selected id is already a manager, only an error is set and the repository
            // is never called.
            _uiState.update { it.copy(error = "选中的成员已经是管理员") }
            return
        }

        viewModelScope.launch {
            // Both the Success and Error branches below clear isProcessing again.
            _uiState.update { it.copy(isProcessing = true) }
            val result = groupRepository.addManagers(groupId, newManagerIds)
            when (result) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isProcessing = false,
                            successMessage = "您添加了${newManagerIds.size}名管理员"
                        )
                    }
                    // The success message is set before this re-sync runs.
                    groupRepository.syncGroupMembers(groupId)
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isProcessing = false,
                            error = result.message
                        )
                    }
                }
                is Result.Loading -> { }
            }
        }
    }

    /**
     * 移除管理员 - 显示确认对话框
     */
    fun removeManager(member: GroupMember, onConfirm: () -> Unit) {
        // Only stages the member and opens the dialog. Nothing reaches the repository until
        // confirmRemoveManager runs.
        _uiState.update {
            it.copy(
                showRemoveDialog = true,
                pendingRemoveMember = member
            )
        }
    }

    /**
     * 取消移除操作
     */
    fun cancelRemoveManager() {
        _uiState.update {
            it.copy(
                showRemoveDialog = false,
                pendingRemoveMember = null
            )
        }
    }

    /**
     * 确认移除管理员
     */
    fun confirmRemoveManager() {
        // Returns without effect when no member is staged, for example after cancelRemoveManager
        // has run.
        val member = uiState.value.pendingRemoveMember ?: return

        viewModelScope.launch {
            // The dialog closes before the request is sent. The member was read into a local
            // before launch, so the success message uses that snapshot's name.
            _uiState.update { it.copy(isProcessing = true, showRemoveDialog = false) }
            val result = groupRepository.removeManagers(groupId, listOf(member.userId))
            when (result) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(
                            isProcessing = false,
                            pendingRemoveMember = null,
                            successMessage = "您移除了'${member.getShowName()}'的管理员身份"
                        )
                    }
                    groupRepository.syncGroupMembers(groupId)
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isProcessing = false,
                            pendingRemoveMember = null,
                            error = result.message
                        )
                    }
                }
                is Result.Loading -> { }
            }
        }
    }

    /**
     * 清除错误消息
     */
    fun clearError() {
        // The observer copies only flow-derived fields, so an error persists across emissions
        // until it is cleared here.
        _uiState.update { it.copy(error = null) }
    }

    /**
     * 清除成功消息
     */
    fun clearSuccessMessage() {
        // A successMessage likewise persists across emissions until it is cleared here.
        _uiState.update { it.copy(successMessage = null) }
    }
}
