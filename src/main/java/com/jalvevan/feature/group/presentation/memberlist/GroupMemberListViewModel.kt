/*
 * Drives the group member list screen for a groupId read from saved navigation state. On creation
 * it starts two coroutines in viewModelScope that run in parallel: a one-off member sync and a
 * long-running observation of the local group and member flows. The observer rebuilds the whole UI
 * state on each emission. The sync owns the loading flag and the screen owns the search text, so
 * those two fields are carried over from the current state.
 */
package com.jalvevan.feature.group.presentation.memberlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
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

@HiltViewModel
class GroupMemberListViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    /**
     * A missing key falls back to 0, which init treats as invalid.
     */
    private val groupId: Long = savedStateHandle["groupId"] ?: 0

    private val _uiState = MutableStateFlow(GroupMemberListUiState())
    val uiState: StateFlow<GroupMemberListUiState> = _uiState.asStateFlow()

    /**
     * This is read again on each access, so the owner and manager checks use whatever id is stored
     * at that emission, or 0 when none is stored.
     */
    private val currentUserId: Long get() = tokenManager.getUserId() ?: 0

    init {
        // With an invalid id neither the sync nor the observation starts, so the state keeps
        // isLoading true and only gains the error.
        if (groupId == 0L) {
            _uiState.update { it.copy(error = "\u7fa4ID\u65e0\u6548") }
        } else {
            loadData()
            observeData()
        }
    }

    private fun loadData() {
        viewModelScope.launch {
            // Only this coroutine turns isLoading off, and only after the sync call returns.
            _uiState.update { it.copy(isLoading = true) }
            groupRepository.syncGroupMembers(groupId)
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    private fun observeData() {
        viewModelScope.launch {
            combine(
                groupRepository.observeGroups(),
                groupRepository.observeGroupMembers(groupId)
            ) { groups, members ->
                val group = groups.find { it.id == groupId }
                // Members flagged as quit are dropped before sorting and before the manager
                // lookup.
                val activeMembers = members.filter { !it.quit }
                // When the group is not yet in the list, -1 is passed as the owner id.
                val sortedMembers = activeMembers.sortedByGroupRole(group?.ownerId ?: -1)

                GroupMemberListUiState(
                    group = group,
                    allMembers = sortedMembers,
                    isLoading = false,
                    isOwner = group?.ownerId == currentUserId,
                    isManager = sortedMembers.find { it.userId == currentUserId }?.isManager == true,
                    currentUserId = currentUserId
                )
            }.collect { newState ->
                // Keep the user's search text and the sync loading flag across data updates
                _uiState.update {
                    newState.copy(
                        searchText = it.searchText,
                        isLoading = it.isLoading
                    )
                }
            }
        }
    }

    fun onSearchTextChange(text: String) {
        _uiState.update { it.copy(searchText = text) }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }
}
