/*
 * Keeps the friend-list screen state in one StateFlow fed by repository flows, and derives
 * search-filtered and grouped lists from it on demand. On creation it starts collecting friends,
 * friend requests and a global refresh event, then runs one sync. The collectors write the friends
 * and the pending-request count into the state, and syncData brackets the repository sync with
 * isRefreshing. search and clearSearch only store the keyword. getFilteredFriends and
 * getGroupedFriends read the current snapshot when called, so callers must call them again after
 * uiState emits.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.Friend
import com.jalvevan.feature.friend.domain.repository.FriendRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import javax.inject.Inject

import com.github.promeg.pinyinhelper.Pinyin

/**
 * 好友列表 ViewModel
 *
 * 观察好友与好友请求，提供搜索、按在线状态与首字母分组的好友列表
 */
@HiltViewModel
class FriendListViewModel @Inject constructor(
    private val friendRepository: FriendRepository,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager
) : ViewModel() {

    /**
     * This is the single source of screen state, and every writer changes it through update, so
     * each collector replaces only its own fields.
     */
    private val _uiState = MutableStateFlow(FriendListUiState())
    val uiState: StateFlow<FriendListUiState> = _uiState.asStateFlow()

    /**
     * syncData writes only isRefreshing, so friends and counts in uiState come solely from the
     * observers launched before it.
     */
    init {
        observeFriends()
        observeFriendRequests()
        observeRefreshEvent()
        syncData()
    }

    /**
     * 获取当前用户ID
     */
    private fun getCurrentUserId(): Long? {
        return tokenManager.getUserId()
    }

    private fun observeFriends() {
        viewModelScope.launch {
            // Each emission replaces the whole list and clears isLoading, so the first emission
            // ends the loading state even if the list is empty.
            friendRepository.observeFriends().collect { friends ->
                _uiState.update {
                    it.copy(
                        friends = friends,
                        isLoading = false
                    )
                }
            }
        }
    }

    private fun observeFriendRequests() {
        viewModelScope.launch {
            friendRepository.observeFriendRequests().collect { requests ->
                // 只保留当前用户收到的待处理请求
                val currentUserId = getCurrentUserId()
                // With no user id the emission is skipped, and both the UI count and the global
                // count keep their previous values.
                if (currentUserId != null) {
                    // 统计当前用户的待处理请求（状态 1 为待处理）
                    val pendingRequests = requests.filter { 
                        it.receiverId == currentUserId && 
                        it.status == 1 
                    }
                    
                    val count = pendingRequests.size
                    _uiState.update { it.copy(pendingRequestCount = count) }
                    globalStateManager.updateFriendRequestCount(count)
                }
            }
        }
    }

    /**
     * 监听全局刷新好友列表事件
     * 当收到事件时，如果当前未在刷新，则主动执行同步
     */
    private fun observeRefreshEvent() {
        viewModelScope.launch {
            // The event is ignored while isRefreshing is set, so it does not start a second sync
            // over one in progress; an event arriving after the flag clears starts a new sync.
            globalStateManager.refreshFriendsEvent.collect {
                Log.w("FriendListViewModel", "[refreshFriendsEvent] 收到全局刷新事件，isRefreshing=${_uiState.value.isRefreshing}")
                if (!_uiState.value.isRefreshing) {
                    syncData()
                }
            }
        }
    }

    /**
     * 执行数据同步：依次拉取好友和好友请求列表
     */
    fun syncData() {
        viewModelScope.launch {
            Log.w("FriendListViewModel", "[syncData] 开始同步好友与好友请求")
            _uiState.update { it.copy(isRefreshing = true) }
            
            // The two syncs run one after the other in the same coroutine. Their results are only
            // logged, and isRefreshing is cleared afterwards whatever type they returned.
            val friendsResult = friendRepository.syncFriends()
            val requestsResult = friendRepository.syncFriendRequests()
            
            Log.w("FriendListViewModel", "[syncData] 同步结果: syncFriends=${friendsResult::class.simpleName}, syncFriendRequests=${requestsResult::class.simpleName}")
            
            _uiState.update { it.copy(isRefreshing = false) }
            Log.w("FriendListViewModel", "[syncData] 同步结束")
        }
    }

    fun search(keyword: String) {
        _uiState.update { it.copy(searchKeyword = keyword) }
    }

    fun clearSearch() {
        _uiState.update { it.copy(searchKeyword = "") }
    }

    /**
     * 获取过滤后的好友列表
     */
    fun getFilteredFriends(): List<Friend> {
        val keyword = _uiState.value.searchKeyword
        val friends = _uiState.value.friends

        // A blank keyword such as "  " returns the full list. Otherwise matching is a
        // case-insensitive substring test on showName, so "al" matches "Alice".
        return if (keyword.isBlank()) {
            friends
        } else {
            friends.filter {
                it.showName.contains(keyword, ignoreCase = true)
            }
        }
    }

    /**
     * 获取索引字母（首字母）
     */
    private fun getFirstLetterForIndex(showName: String): String {
        // Returns one uppercase letter A–Z or "#". For example, "alice" gives "A", while "7up" and
        // "" give "#". A Chinese first character maps to the first letter of its pinyin.
        if (showName.isEmpty()) return "#"
        
        val firstChar = showName.first()
        
        // 英文字母（A-Z）
        if (firstChar in 'a'..'z') {
            return firstChar.uppercaseChar().toString()
        }
        if (firstChar in 'A'..'Z') {
            return firstChar.toString()
        }
        
        // 其他符号、数字都归为 #
        if (firstChar in '0'..'9') {
            return "#"
        }
        
        // 中文使用拼音首字母
        if (Pinyin.isChinese(firstChar)) {
            val pinyin = Pinyin.toPinyin(firstChar)
            if (pinyin.isNotEmpty()) {
                val pinyinChar = pinyin.first()
                when {
                    pinyinChar in 'A'..'Z' -> return pinyinChar.toString()
                    pinyinChar in 'a'..'z' -> return pinyinChar.uppercaseChar().toString()
                }
            }
        }
        
        return "#"
    }

    /**
     * 获取分组后的好友列表
     * 返回：在线优先，然后按字母分组
     * 空字母组不返回，不显示分组头
     */
    fun getGroupedFriends(): Map<String, List<Friend>> {
        val filtered = getFilteredFriends()
        
        // Online friends keep the repository order; only offline friends are split by letter and
        // sorted by showName within each group.
        val onlineFriends = filtered.filter { it.online }
        val offlineFriends = filtered.filter { !it.online }
        
        // 离线好友按字母分组
        val offlineGrouped = offlineFriends.groupBy { friend ->
            getFirstLetterForIndex(friend.showName)
        }
        
        val result = mutableMapOf<String, List<Friend>>()
        
        // 在线好友分组（仅当有数据时添加）
        if (onlineFriends.isNotEmpty()) {
            result["在线"] = onlineFriends
        }
        
        // 离线好友：组内按名称升序排列
        offlineGrouped.forEach { (letter, friends) ->
            result[letter] = friends.sortedBy { it.showName }
        }
        
        // 排序：在线优先，然后字母升序，#在最后
        return result.toSortedMap(compareBy<String> {
            when {
                it == "在线" -> "0"
                it == "#" -> "ZZZ"
                else -> it
            }
        })
    }
}
