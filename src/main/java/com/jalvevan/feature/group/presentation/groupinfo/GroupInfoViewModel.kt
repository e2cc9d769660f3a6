/*
 * Backs a group details screen. It reads the group id and an optional join credential from the
 * navigation arguments, loads the group and a live, role-sorted member list from the repository,
 * and exposes both through one StateFlow. It also runs the user's group actions: join, quit,
 * dismiss, clear history, mute, remove, and the do-not-disturb and pin toggles. Each result is
 * folded into a copy of GroupInfoUiState, and failures fill errorMessage until clearError resets
 * it. Successful join, quit, dismiss and mute-all calls also tell GlobalStateManager to refresh
 * the group and chat lists. The member selector builders read the current state, so they return
 * nothing until the group has loaded.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import android.content.Context
import android.util.Log

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.sortedByGroupRole
import com.jalvevan.core.network.model.common.BizTokenDto
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.SelectableMemberItem
import com.jalvevan.feature.group.data.repository.GroupRepositoryImpl
import com.jalvevan.feature.group.domain.repository.GroupRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import javax.inject.Inject

@HiltViewModel
class GroupInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * A missing "groupId" argument falls back to 0, and every repository call below is then made
     * with that 0.
     */
    private val groupId: Long = savedStateHandle.get<Long>("groupId") ?: 0L

    /** 加群附加凭证，传给 [GroupRepository.joinGroup] */
    private val joinToken: String? = (savedStateHandle.get<String>("joinToken"))?.takeIf { it.isNotBlank() }
    /**
     * The argument arrives as a string and is parsed here. A non-numeric value becomes null, and
     * joinGroup then uses the plain join without the credential.
     */
    private val joinTokenType: Int? = (savedStateHandle.get<String>("joinTokenType"))?.toIntOrNull()
    /**
     * Parsed the same way. A null result is passed unchanged into BizTokenDto as expiredIn.
     */
    private val joinTokenExpiredIn: Long? = (savedStateHandle.get<String>("joinTokenExpiredIn"))?.toLongOrNull()

    private val _uiState = MutableStateFlow(GroupInfoUiState())
    val uiState: StateFlow<GroupInfoUiState> = _uiState.asStateFlow()

    /**
     * Both loads launch separate coroutines that run side by side. The member collector can emit
     * before the group is in state, which is why the owner id used for sorting has its own
     * fallback lookup.
     */
    init {
        loadGroupInfo()
        loadGroupMembers()
    }

    /** 用于成员排序的群主 ID，无法获取时为 -1 */
    private suspend fun resolveGroupOwnerIdForSort(): Long =
        _uiState.value.group?.ownerId
            ?: (groupRepository.getGroupById(groupId) as? Result.Success)?.data?.ownerId
            ?: -1L

    /**
     * Prefers the server's message, trimmed, over the local string resource. For example, a
     * message of "  " trims to empty, so the text of defaultResId is shown instead.
     */
    private fun resolveServerErrorMessage(result: Result<*>, @StringRes defaultResId: Int): String {
        val apiMsg = result.errorMessageOrNull()?.trim()
        return if (apiMsg.isNullOrEmpty()) {
            context.getString(defaultResId)
        } else {
            apiMsg
        }
    }

    /** 清空群聊天记录 */
    fun clearChatHistory() {
        // Success leaves the state unchanged. Any other result, Error or Loading, is shown as an
        // error.
        viewModelScope.launch {
            when (val result = groupRepository.clearChatHistory(groupId)) {
                is Result.Success -> {}
                else -> _uiState.update {
                    it.copy(errorMessage = resolveServerErrorMessage(result, R.string.error_clear_group_history_failed))
                }
            }
        }
    }

    /** 清除错误消息 */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    /**
     * isLoading is cleared and the group and chat lists are refreshed before onSuccess runs, so
     * the caller can navigate away at once.
     */
    fun dismissGroup(onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            when (val result = groupRepository.dismissGroup(groupId)) {
                is Result.Success -> {
                    _uiState.update { it.copy(isLoading = false) }
                    globalStateManager.notifyRefreshGroups()
                    globalStateManager.notifyRefreshChats()
                    onSuccess()
                }
                else -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = resolveServerErrorMessage(result, R.string.error_dismiss_group_failed)
                        )
                    }
                }
            }
        }
    }

    fun joinGroup(onSuccess: () -> Unit) {
        viewModelScope.launch {
            // The busy check sits inside the coroutine and reads isLoading. loadGroupInfo sets
            // that same flag, so a join request made while the info is still loading is ignored.
            if (_uiState.value.isLoading) return@launch
            _uiState.update { it.copy(isLoading = true) }
            val result = when {
                // The credential path is used only when both the token and a parsed type are
                // present. For example, token "abc" with type "x" parses to a null type and falls
                // back to the plain join.
                !joinToken.isNullOrBlank() && joinTokenType != null ->
                    groupRepository.joinGroup(
                        groupId,
                        BizTokenDto(
                            token = joinToken,
                            type = joinTokenType,
                            expiredIn = joinTokenExpiredIn
                        )
                    )
                else ->
                    groupRepository.joinGroup(groupId)
            }
            when (result) {
                is Result.Success -> {
                    _uiState.update { it.copy(isLoading = false) }
                    globalStateManager.notifyRefreshGroups()
                    globalStateManager.notifyRefreshChats()
                    // The group info is reloaded after joining so that the group and isOwner
                    // reflect the new membership.
                    loadGroupInfo()
                    onSuccess()
                }
                else -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = resolveServerErrorMessage(result, R.string.error_join_group_failed)
                        )
                    }
                }
            }
        }
    }

    /**
     * Makes three calls in order. The refresh result is kept only as a possible error message, the
     * API result supplies the pinned link fields, and getGroupById provides the group that is
     * actually shown.
     */
    fun loadGroupInfo() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            val joinRequiredResult = groupRepository.refreshGroupInfo(groupId)
            val topApiResult = groupRepository.getGroupInfoFromApi(groupId).getOrNull()
            when (val result = groupRepository.getGroupById(groupId)) {
                is Result.Success -> {
                    val group = result.data
                    if (group != null) {
                        val currentUserId = tokenManager.getUserId()
                        // isOwner stays false when no user id is available, even if the group's
                        // owner id matches nothing.
                        val isOwner = currentUserId != null && group.ownerId == currentUserId
                        _uiState.update {
                            it.copy(
                                group = group,
                                isOwner = isOwner,
                                isLoading = false,
                                pinnedLinkTitle = topApiResult?.pinnedLinkTitle?.trim(),
                                pinnedLinkUrl = topApiResult?.pinnedLinkUrl?.trim()
                            )
                        }
                    } else {
                        // A successful read with no group is treated as "not available". The
                        // refresh error's message is used when there is one; otherwise the generic
                        // "group not exists" text is shown.
                        val msg = when (joinRequiredResult) {
                            is Result.Error -> joinRequiredResult.message
                            else -> context.getString(R.string.error_group_not_exists)
                        }
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                errorMessage = msg
                            )
                        }
                    }
                }
                is Result.Error -> {
                    // The repository message is logged. The UI falls back to the load-failed
                    // string when that message is null.
                    Log.e(TAG, "[群聊信息] 加载失败: ${result.message}")
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = result.message ?: context.getString(R.string.error_load_group_failed)
                        )
                    }
                }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * Syncs members once, then collects the observed list for as long as viewModelScope lives.
     * Every emission is filtered, re-sorted and written into state, so later syncs, such as after
     * removing or muting members, show up here.
     */
    fun loadGroupMembers() {
        viewModelScope.launch {
            groupRepository.syncGroupMembers(groupId)

            // 监听成员变化并更新状态
            groupRepository.observeGroupMembers(groupId).collect { members ->
                val ownerUserIdForSort = resolveGroupOwnerIdForSort()
                // Members flagged as quit are hidden from the list and from every selector built
                // from it.
                val visibleMembers = members.filterNot { it.quit }
                // The owner id is resolved again on each emission. It comes from the loaded group,
                // or from a repository read, or is -1 when neither gives one.
                val sortedMembers = visibleMembers.sortedByGroupRole(ownerUserIdForSort)
                // Without a logged-in id the value is 0. No member then matches, and isManager
                // ends up false.
                val currentUserId = tokenManager.getUserId() ?: 0L
                // 检查当前用户是否是管理者
                val currentMember = sortedMembers.find { it.userId == currentUserId }
                val isManager = currentMember?.isManager ?: false

                _uiState.update {
                    it.copy(
                        members = sortedMembers,
                        isManager = isManager,
                        currentUserId = currentUserId
                    )
                }
            }
        }
    }

    /**
     * Builds the mute picker. Already-muted members are pre-checked. The owner and the current
     * user are locked, and when the current user is not the owner, every manager is locked too.
     * For example, with owner 1, me 5 as a manager, manager 7 and muted member 9, a non-owner gets
     * locked {1, 5, 7} and checked {9}.
     */
    fun prepareMuteMemberSelector(): List<SelectableMemberItem> {
        val currentState = _uiState.value
        val group = currentState.group ?: return emptyList()
        val currentUserId = currentState.currentUserId
        val immutableUserIds = mutableSetOf(group.ownerId, currentUserId)

        // mapTo adds the manager ids into the existing immutableUserIds set rather than building a
        // new one.
        if (!currentState.isOwner) {
            currentState.members
                .asSequence()
                .filter { it.isManager }
                .mapTo(immutableUserIds) { it.userId }
        }

        val selectedIds = currentState.members
            .asSequence()
            .filter { it.isMuted }
            .mapTo(mutableSetOf()) { it.userId }

        return currentState.members
            .map { member ->
                SelectableMemberItem(
                    userId = member.userId,
                    showNickName = member.getShowName(),
                    headImage = member.headImage,
                    online = member.online,
                    isOwner = member.userId == group.ownerId,
                    isMe = member.userId == currentUserId,
                    isManager = member.isManager,
                    isMuted = member.isMuted,
                    checked = selectedIds.contains(member.userId),
                    locked = immutableUserIds.contains(member.userId)
                )
            }
    }

    /**
     * Builds the unmute picker. Every member who is not muted is locked, and so is every manager
     * when the current user is not the owner, so only muted non-managers are selectable for a
     * non-owner. Nothing is pre-checked.
     */
    fun prepareUnmuteMemberSelector(): List<SelectableMemberItem> {
        val currentState = _uiState.value
        val group = currentState.group ?: return emptyList()
        val currentUserId = currentState.currentUserId
        val immutableUserIds = currentState.members
            .asSequence()
            .filterNot { it.isMuted }
            .mapTo(mutableSetOf()) { it.userId }

        if (!currentState.isOwner) {
            currentState.members
                .asSequence()
                .filter { it.isManager }
                .mapTo(immutableUserIds) { it.userId }
        }

        return currentState.members
            .map { member ->
                val isCurrentUser = member.userId == currentUserId
                SelectableMemberItem(
                    userId = member.userId,
                    showNickName = member.getShowName(),
                    headImage = member.headImage,
                    online = member.online,
                    isOwner = member.userId == group.ownerId,
                    isMe = isCurrentUser,
                    isManager = member.isManager,
                    isMuted = member.isMuted,
                    checked = false,
                    locked = immutableUserIds.contains(member.userId)
                )
            }
    }

    /**
     * Uses the same lock rules as the mute picker: the owner and self are always locked, and
     * managers are locked for non-owners. No member starts checked.
     */
    fun prepareRemoveMemberSelector(): List<SelectableMemberItem> {
        val currentState = _uiState.value
        val group = currentState.group ?: return emptyList()
        val currentUserId = currentState.currentUserId
        val immutableUserIds = mutableSetOf(group.ownerId, currentUserId)

        if (!currentState.isOwner) {
            currentState.members
                .asSequence()
                .filter { it.isManager }
                .mapTo(immutableUserIds) { it.userId }
        }

        return currentState.members
            .map { member ->
                SelectableMemberItem(
                    userId = member.userId,
                    showNickName = member.getShowName(),
                    headImage = member.headImage,
                    online = member.online,
                    isOwner = member.userId == group.ownerId,
                    isMe = member.userId == currentUserId,
                    isManager = member.isManager,
                    isMuted = member.isMuted,
                    checked = false,
                    locked = immutableUserIds.contains(member.userId)
                )
            }
    }

    /**
     * Does nothing until the group has loaded. The thumbnail is preferred over the full head image
     * as the shared avatar.
     */
    fun prepareShareGroup() {
        val group = _uiState.value.group ?: return
        globalStateManager.setShareGroupInfo(
            groupId = group.id,
            groupName = group.name,
            groupAvatar = group.headImageThumb ?: group.headImage
        )
    }

    /**
     * Follows the same pattern as dismissGroup: a loading flag, list refresh notifications on
     * success, then the callback.
     */
    fun quitGroup(onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            
            when (val result = groupRepository.quitGroup(groupId)) {
                is Result.Success -> {
                    _uiState.update { it.copy(isLoading = false) }
                    // 通知全局状态管理器刷新群聊和会话列表
                    globalStateManager.notifyRefreshGroups()
                    globalStateManager.notifyRefreshChats()
                    onSuccess()
                }
                else -> {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = resolveServerErrorMessage(result, R.string.error_quit_group_failed)
                        )
                    }
                }
            }
        }
    }

    /**
     * No loading flag is set here. After a successful removal, members are re-synced before
     * onSuccess, so the observer in loadGroupMembers can emit the shorter list.
     */
    fun removeMembers(userIds: List<Long>, onSuccess: () -> Unit) {
        viewModelScope.launch {
            when (val result = groupRepository.removeMembers(groupId, userIds)) {
                is Result.Success -> {
                    // 重新同步成员列表
                    groupRepository.syncGroupMembers(groupId)
                    onSuccess()
                }
                else -> {
                    _uiState.update {
                        it.copy(
                            errorMessage = resolveServerErrorMessage(result, R.string.error_remove_member_failed)
                        )
                    }
                }
            }
        }
    }

    /**
     * The new value is computed from the state snapshot. State changes only after the server call
     * succeeds, so a failure leaves the switch where it was.
     */
    fun toggleDnd() {
        viewModelScope.launch {
            val currentGroup = _uiState.value.group ?: return@launch
            val newDnd = !currentGroup.isDnd
            
            when (val result = groupRepository.setDnd(groupId, newDnd)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(group = it.group?.copy(isDnd = newDnd))
                    }
                }
                else -> {
                    // 静默处理错误，不显示 Toast
                }
            }
        }
    }

    /**
     * Works like toggleDnd but for the pinned flag, and failures are likewise not shown.
     */
    fun toggleTop() {
        viewModelScope.launch {
            val currentGroup = _uiState.value.group ?: return@launch
            val newTop = !currentGroup.isTop
            
            when (val result = groupRepository.setTop(groupId, newTop)) {
                is Result.Success -> {
                    _uiState.update {
                        it.copy(group = it.group?.copy(isTop = newTop))
                    }
                }
                else -> {
                    // 静默处理错误，不显示 Toast
                }
            }
        }
    }

    /**
     * The busy check runs before launch, and isUpdatingAllMuted is set inside the coroutine. All
     * three result branches reset the flag so the switch does not stay disabled.
     */
    fun setAllMuted(isMuted: Boolean) {
        if (_uiState.value.isUpdatingAllMuted) return
        viewModelScope.launch {
            _uiState.update { it.copy(isUpdatingAllMuted = true) }
            when (val result = groupRepository.setAllMute(groupId, isMuted)) {
                is Result.Success -> {
                    _uiState.update { 
                        it.copy(
                            group = it.group?.copy(isAllMuted = isMuted),
                            isUpdatingAllMuted = false
                        ) 
                    }
                    // 通知刷新群列表和会话列表，确保列表页面状态同步
                    globalStateManager.notifyRefreshGroups()
                    globalStateManager.notifyRefreshChats()
                }
                is Result.Error -> {
                    _uiState.update {
                        it.copy(
                            isUpdatingAllMuted = false,
                            errorMessage = result.message ?: context.getString(R.string.error_mute_failed)
                        )
                    }
                }
                // A Loading result clears the busy flag without changing isAllMuted or showing an
                // error.
                Result.Loading -> {
                    _uiState.update { it.copy(isUpdatingAllMuted = false) }
                }
            }
        }
    }

    /**
     * 设置/取消禁言（支持批量）
     * 
     * @param userIds 成员 ID 列表
     * @param isMuted true-禁言，false-取消禁言
     * @param onSuccess 操作成功后的回调
     */
    fun setMemberMute(userIds: List<Long>, isMuted: Boolean, onSuccess: () -> Unit) {
        // When muting, ids already muted in the current state are dropped. For example, userIds
        // [3, 4] with 4 already muted leaves [3]. When unmuting, every given id is sent.
        viewModelScope.launch {
            val currentMuted = if (isMuted) {
                val members = _uiState.value.members
                members.asSequence()
                    .filter { it.isMuted }
                    .mapTo(mutableSetOf()) { it.userId }
            } else {
                emptySet()
            }
            val idsToProcess = if (isMuted) {
                userIds.filterNot(currentMuted::contains)
            } else {
                userIds
            }

            // When nothing is left to send, the callback runs without any repository call, so the
            // picker still closes.
            if (idsToProcess.isEmpty()) {
                onSuccess()
                return@launch
            }

            // The batch call exists only on GroupRepositoryImpl. For any other GroupRepository,
            // setMemberMute is called once with just the first id.
            val result = (groupRepository as? GroupRepositoryImpl)
                ?.setMembersMute(groupId, idsToProcess, isMuted)
                ?: groupRepository.setMemberMute(groupId, idsToProcess.first(), isMuted)
            when (result) {
                is Result.Success -> {
                    // 重新加载成员列表
                    groupRepository.syncGroupMembers(groupId)
                    onSuccess()
                }
                else -> {
                    val msg = resolveServerErrorMessage(
                        result,
                        if (isMuted) R.string.error_mute_failed else R.string.error_unmute_failed
                    )
                    // Logs the shown text together with the raw error message. That raw message is
                    // null for a non-Error result.
                    Log.e(TAG, "[禁言] $msg: ${(result as? Result.Error)?.message}")
                    _uiState.update { it.copy(errorMessage = msg) }
                }
            }
        }
    }
    
    /**
     * TAG is the log tag used by the Log.e calls in this ViewModel.
     */
    companion object {
        private const val TAG = "JalveVan"
    }

}
