/*
 * Manages inviting friends into one group, whose id comes from the saved-state "groupId" entry. On
 * creation it reads one snapshot each of members and friends and builds a checklist where current
 * members are pre-checked and locked. Toggles rewrite that list in a single StateFlow, and invite
 * sends checked non-members, then resyncs members and calls back on success. Errors arrive as a
 * raw message or a string resource id, which clearError resets together.
 */
package com.jalvevan.feature.group.presentation.invite

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class GroupInviteViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val friendRepository: FriendRepository
) : ViewModel() {
    /**
     * A missing id falls back to 0, which init treats as invalid and never loads data for.
     */
    private val groupId: Long = savedStateHandle["groupId"] ?: 0L

    private val _uiState = MutableStateFlow(GroupInviteUiState())
    val uiState: StateFlow<GroupInviteUiState> = _uiState.asStateFlow()

    init {
        if (groupId == 0L) {
            _uiState.update { it.copy(errorResId = R.string.error_invalid_group_id) }
        } else {
            loadData()
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // first() takes only the current emission, so later member changes do not refresh the
            // list.
            val members = groupRepository.observeGroupMembers(groupId).first()
            // Members with quit set are excluded, so a friend who left can be checked and
            // re-invited.
            val memberSet = members.filter { !it.quit }.map { it.userId }.toSet()

            val friends = friendRepository.observeFriends().first()
            val friendItems = friends.map { friend ->
                FriendItem(
                    friend = friend,
                    isChecked = memberSet.contains(friend.id),
                    isGroupMember = memberSet.contains(friend.id)
                )
            }

            _uiState.update { it.copy(friendItems = friendItems, isLoading = false) }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null, errorResId = null) }
    }

    fun invite(onSuccess: () -> Unit) {
        // For example, three checked items of which one is already a member yield two ids.
        val inviteIds = uiState.value.friendItems
            .filter { it.isChecked && !it.isGroupMember }
            .map { it.friend.id }
        inviteMembers(inviteIds, onSuccess)
    }

    fun inviteMembers(inviteIds: List<Long>, onSuccess: () -> Unit) {
        // An empty selection reports an error without launching a coroutine or setting isInviting.
        if (inviteIds.isEmpty()) {
            _uiState.update { it.copy(errorResId = R.string.error_select_invite) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isInviting = true) }
            when (val result = groupRepository.inviteMembers(groupId, inviteIds)) {
                is Result.Success -> {
                    _uiState.update { it.copy(isInviting = false) }
                    // Runs after a successful invite, once isInviting is already cleared, and
                    // before onSuccess.
                    groupRepository.syncGroupMembers(groupId)
                    onSuccess()
                }
                is Result.Error -> _uiState.update { it.copy(isInviting = false, error = result.message) }
                else -> Unit
            }
        }
    }

    fun onSearchTextChange(text: String) {
        _uiState.update { it.copy(searchText = text) }
    }

    fun onToggleFriend(friendId: Long) {
        _uiState.update { state ->
            val updatedItems = state.friendItems.map { item ->
                if (item.friend.id == friendId && !item.isGroupMember) {
                    item.copy(isChecked = !item.isChecked)
                } else {
                    item
                }
            }
            state.copy(friendItems = updatedItems)
        }
    }
}
