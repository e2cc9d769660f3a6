/*
 * Drives the add-friend search screen through a single StateFlow of AddFriendUiState that is
 * updated by copy. A search calls FriendApi directly and maps the response to SearchUserResult. It
 * drops the signed-in user, publishes the list, then asks the repository which of those users
 * await approval. A collector started in init keeps a local set of friend ids current.
 */
package com.jalvevan.feature.friend.presentation.addfriend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class AddFriendViewModel @Inject constructor(
    private val friendApi: FriendApi,
    private val friendRepository: FriendRepository,
    private val tokenManager: TokenManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddFriendUiState())
    val uiState: StateFlow<AddFriendUiState> = _uiState.asStateFlow()

    /**
     * Replaced by the collector in loadFriendIds, this set stays empty until the friend flow first
     * emits, so isFriend returns false before then.
     */
    private var friendIds: Set<Long> = emptySet()

    /**
     * Held so that a new search can cancel the previous one, which stops a slower earlier response
     * from overwriting newer results.
     */
    private var searchJob: Job? = null

    init {
        loadFriendIds()
    }

    private fun loadFriendIds() {
        viewModelScope.launch {
            // Collection lasts as long as viewModelScope, so friendIds follows later changes to
            // the friend list.
            friendRepository.observeFriends().collect { friends ->
                friendIds = friends.map { it.id }.toSet()
            }
        }
    }

    fun updateSearchText(text: String) {
        // Hides the no-data hint while the user types but keeps the previous users list.
        _uiState.update { it.copy(searchText = text, isNoData = false) }
    }

    fun clearSearch() {
        _uiState.update { it.copy(searchText = "", users = emptyList(), isNoData = false, hasSearched = false) }
    }

    fun isFriend(userId: Long): Boolean = friendIds.contains(userId)

    fun isWaitingApprove(userId: Long): Boolean = _uiState.value.waitingApproveIds.contains(userId)

    fun search() {
        val query = _uiState.value.searchText
        // Blank queries, such as three spaces, return without touching state or cancelling a
        // search in progress.
        if (query.isBlank()) return

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            try {
                val response = friendApi.searchUsers(query)
                if (response.code == 200 && response.data != null) {
                    val currentUserId = tokenManager.getUserId()
                    val users = response.data!!
                        .map { user ->
                            SearchUserResult(
                                id = user.id,
                                userName = user.userName ?: "",
                                nickName = user.nickName ?: user.userName ?: "",
                                headImage = user.headImage ?: "",
                                isFriend = user.isFriend
                            )
                        }
                        .filter { currentUserId == null || it.id != currentUserId }
                    _uiState.update {
                        it.copy(
                            users = users,
                            isNoData = users.isEmpty(),
                            isLoading = false,
                            hasSearched = true
                        )
                    }
                    // Runs after the list is shown and inside the same job, so starting a new
                    // search cancels it too.
                    refreshWaitingApproveStatus(users.map { it.id })
                } else {
                    _uiState.update {
                        it.copy(users = emptyList(), isNoData = true, isLoading = false, hasSearched = true)
                    }
                }
            } catch (e: Exception) {
                // Rethrown so that a cancelled search leaves state to the newer search instead of
                // showing no data.
                if (e is CancellationException) throw e
                _uiState.update { it.copy(users = emptyList(), isLoading = false, isNoData = true, hasSearched = true) }
            }
        }
    }

    private suspend fun refreshWaitingApproveStatus(userIds: List<Long>) {
        val waiting = mutableSetOf<Long>()
        // Makes one repository call per user, in order, and the resulting set replaces the
        // previous one rather than merging with it.
        for (userId in userIds) {
            if (friendRepository.isWaitingApprove(userId)) {
                waiting.add(userId)
            }
        }
        _uiState.update { it.copy(waitingApproveIds = waiting) }
    }
}
