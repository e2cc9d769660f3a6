/*
 * Keeps the group list screen state in one StateFlow. A repository flow feeds the groups that have
 * not been quit into it, syncData records loading and error flags around a repository sync, and a
 * profile call sets the flags that gate group creation. Search and dialog methods only rewrite
 * fields of this state, and getFilteredGroups applies the keyword when it is read.
 */
package com.jalvevan.feature.group.presentation.grouplist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 群组列表 ViewModel
 *
 * 负责管理群组列表页面的 UI 状态和业务逻辑
 * 支持搜索过滤和数据同步
 * 
 * @param groupRepository 群组仓库，提供群组数据操作
 * @param userApi 用户API，用于获取用户认证状态
 * @param tokenManager 令牌管理器
 * @param globalStateManager 全局状态管理器
 */
@HiltViewModel
class GroupListViewModel @Inject constructor(
    private val groupRepository: GroupRepository,
    private val userApi: UserApi,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager
) : ViewModel() {
    
    /**
     * Only this class writes this state; the UI sees it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(GroupListUiState())
    
    /**
     * UI 状态流
     */
    val uiState: StateFlow<GroupListUiState> = _uiState.asStateFlow()
    
    /**
     * Each call launches its own coroutine in viewModelScope, so all of them are cancelled when
     * the ViewModel is cleared; syncData writes only flags, and group contents reach the state
     * only through observeGroups.
     */
    init {
        observeGroups()
        observeRefreshEvent()
        syncData()
        loadUserInfo()
    }
    
    /**
     * 加载用户信息
     * 从服务器获取用户认证状态
     */
    private fun loadUserInfo() {
        viewModelScope.launch {
            try {
                val response = userApi.getSelfInfo()
                // Only a 200 code with data changes the flags; any other response, or an
                // exception, leaves them as they were.
                if (response.code == 200 && response.data != null) {
                    val userInfo = response.data!!
                    // For example, type 3 with authStatus 1 gives isAuditUser true and
                    // isRealNameAuth false, so checkCanCreateGroup returns true.
                    val isAuditUser = userInfo.type == 3
                    val isRealNameAuth = userInfo.authStatus == 2
                    
                    _uiState.update { state ->
                        state.copy(
                            isAuditUser = isAuditUser,
                            isRealNameAuth = isRealNameAuth
                        )
                    }
                }
            } catch (e: Exception) {
                // 加载失败时默认不拦截
            }
        }
    }
    
    /**
     * 检查是否需要拦截创建群组
     * @return true 表示需要提示实名认证（审核用户且未实名），false 表示可以创建群组
     */
    fun checkCanCreateGroup(): Boolean {
        // This reads a one-time snapshot, so the answer depends on whether loadUserInfo has
        // already updated the state.
        val value = _uiState.value
        return value.isAuditUser && !value.isRealNameAuth
    }
    
    /**
     * 显示实名认证提示对话框
     */
    fun showRealNameAuthDialog() {
        _uiState.update { state ->
            state.copy(showRealNameAuthDialog = true)
        }
    }
    
    /**
     * 隐藏实名认证提示对话框
     */
    fun hideRealNameAuthDialog() {
        _uiState.update { state ->
            state.copy(showRealNameAuthDialog = false)
        }
    }
    
    /**
     * 观察群组列表变化
     * 自动过滤已退出的群组
     */
    private fun observeGroups() {
        viewModelScope.launch {
            // Every emission replaces the whole list and clears both loading flags.
            groupRepository.observeGroups().collect { groups ->
                _uiState.update { state ->
                    state.copy(
                        groups = groups.filter { !it.quit },
                        isLoading = false,
                        isRefreshing = false
                    )
                }
            }
        }
    }
    
    /**
     * 观察群列表刷新事件
     */
    private fun observeRefreshEvent() {
        viewModelScope.launch {
            globalStateManager.refreshGroupsEvent.collect {
                // 仅订阅事件，不做处理
            }
        }
    }
    
    /**
     * 获取过滤后的群组列表
     * 根据搜索关键词过滤群组
     * 
     * @return 过滤后的群组列表
     */
    fun getFilteredGroups(): List<Group> {
        // This is not a flow, so callers must call it again after groups or searchKeyword change.
        // A blank keyword such as "  " returns every group, and "lab" matches the show name "Lab
        // Team" regardless of case.
        val keyword = _uiState.value.searchKeyword
        return if (keyword.isBlank()) {
            _uiState.value.groups
        } else {
            _uiState.value.groups.filter { 
                it.getShowName().contains(keyword, ignoreCase = true) 
            }
        }
    }
    
    /**
     * 同步群组数据
     */
    fun syncData() {
        viewModelScope.launch {
            // Both flags are set before the suspending call, so progress shows for the whole sync.
            _uiState.update { state ->
                state.copy(isLoading = true, isRefreshing = true)
            }
            val result = groupRepository.syncGroups()
            // Both flags are cleared whatever the outcome, and a success resets error to null,
            // which removes an earlier message.
            _uiState.update { state ->
                state.copy(
                    isLoading = false,
                    isRefreshing = false,
                    error = if (result is Result.Error) result.message else null
                )
            }
        }
    }
    
    /**
     * 切换搜索栏显示状态，并清空搜索关键词
     */
    fun toggleSearch() {
        // The keyword is cleared on both open and close, so after any toggle getFilteredGroups
        // returns the full list.
        _uiState.update { state ->
            state.copy(
                showSearch = !state.showSearch,
                searchKeyword = ""
            )
        }
    }
    
    /**
     * 更新搜索关键词
     * 
     * @param keyword 搜索关键词
     */
    fun search(keyword: String) {
        // The text is stored untrimmed.
        _uiState.update { state ->
            state.copy(searchKeyword = keyword)
        }
    }
    
    /**
     * 清除搜索关键词
     */
    fun clearSearch() {
        // showSearch stays unchanged, unlike in toggleSearch.
        _uiState.update { state ->
            state.copy(searchKeyword = "")
        }
    }
}
