/*
 * Backs a user profile screen. It fetches a user's public profile from the friend API, merges it
 * with locally stored friend data from the friend repository, and exposes everything as one
 * immutable state stream. Each user action (do-not-disturb, pin, delete friend, clear chat, accept
 * or reject a request, blacklist) launches its own coroutine in viewModelScope. On success it
 * patches only the affected fields; on failure it stores a localized message. The refresh listener
 * started at construction reads the userId that loadUserInfo writes, so refresh events do nothing
 * for a user until a load has succeeded.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.domain.repository.ChatRepository
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.ui.R
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class UserInfoViewModel @Inject constructor(
    private val friendApi: FriendApi,
    private val friendRepository: FriendRepository,
    private val chatRepository: ChatRepository,
    private val tokenManager: TokenManager,
    private val globalStateManager: GlobalStateManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Single source of truth for the screen. Every write goes through update with copy, which
     * retries atomically, so coroutines running side by side do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(UserInfoUiState())
    val uiState: StateFlow<UserInfoUiState> = _uiState.asStateFlow()

    init {
        // Starts the refresh collector at construction, so it lives as long as viewModelScope
        // does.
        observeRefreshEvents()
    }

    /**
     * 监听刷新事件，在需要时刷新好友状态
     */
    private fun observeRefreshEvents() {
        viewModelScope.launch {
            // The collect call suspends for the life of the scope. Emissions are handled one after
            // another, so a slow refresh delays the next one.
            globalStateManager.refreshFriendsEvent.collect {
                val userId = _uiState.value.userId
                // Only a positive userId triggers a refresh. loadUserInfo writes userId only after
                // a successful fetch, so a failed load leaves the previous userId in place.
                if (userId > 0) {
                    refreshFriendRelationState(userId)
                }
            }
        }
    }

    /**
     * 仅刷新好友关系状态（不重新加载用户头像、昵称等基础信息）
     */
    private suspend fun refreshFriendRelationState(userId: Long) {
        try {
            // Both lookups run in sequence. If either throws, the catch below leaves the whole
            // state unchanged.
            val friend = friendRepository.getFriendById(userId)
            val isWaitingApprove = friendRepository.isWaitingApprove(userId)

            // hasChatHistory is OR'ed with its old value, so a refresh can turn it on but never
            // off. For example, old true with friend null stays true. request is dropped only once
            // the user is a friend.
            _uiState.update {
                it.copy(
                    isFriend = friend != null,
                    remarkNickName = friend?.remarkNickName ?: "",
                    isDnd = friend?.isDnd ?: false,
                    isTop = friend?.isTop ?: false,
                    hasChatHistory = friend != null || it.hasChatHistory,
                    isWaitingApprove = isWaitingApprove,
                    // 如果已经是好友，清空好友请求信息
                    request = if (friend != null) null else it.request
                )
            }
        } catch (e: Exception) {
            // 刷新失败不影响正常显示，静默处理
        }
    }

    /**
     * 检查待审批状态
     */
    private fun checkWaitingApprove(userId: Long) {
        // Runs in its own coroutine, so loadUserInfo publishes the profile first and
        // isWaitingApprove arrives later. On an exception the previous value stays.
        viewModelScope.launch {
            try {
                val waiting = friendRepository.isWaitingApprove(userId)
                _uiState.update { it.copy(isWaitingApprove = waiting) }
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    // ==================== 加载用户信息 ====================

    /**
     * 加载用户信息 - 只调用用户信息API
     * 好友相关数据通过好友仓库获取
     */
    fun loadUserInfo(userId: Long) {
        viewModelScope.launch {
            // Every exit path below resets isLoading to false: the error branch, the success
            // update and the catch.
            _uiState.update { it.copy(isLoading = true) }

            try {
                // 只调用用户信息API
                val response = friendApi.findUser(userId)
                val userResponse = response.data

                // A code other than 200, or missing data, ends the load here. The server message
                // is preferred over the fallback string. userId and all other fields keep their
                // old values.
                if (response.code != 200 || userResponse == null) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            message = response.message ?: context.getString(R.string.profile_load_failed)
                        )
                    }
                    return@launch
                }

                // 从好友仓库获取好友相关信息
                val localFriend = friendRepository.getFriendById(userId)

                // 检测是否是本人主页
                val currentUserId = tokenManager.getUserId()
                // isSelf is true only when the id stored by the token manager equals the requested
                // id.
                val isSelf = currentUserId == userId

                // nickName falls back from nickName to userName to a localized placeholder. For
                // example, nickName null and userName "amy" gives "amy"; both null gives the
                // placeholder. Unlike the refresh path, hasChatHistory is overwritten here rather
                // than OR'ed. After this update, checkWaitingApprove is started separately.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        userId = userId,
                        userName = userResponse.userName ?: "",
                        nickName = userResponse.nickName ?: userResponse.userName ?: context.getString(R.string.unknown),
                        headImage = userResponse.headImage ?: "",
                        signature = userResponse.signature,
                        companyName = userResponse.companyName,
                        sex = userResponse.sex ?: 0,
                        // 从用户信息API获取黑名单状态
                        isInBlacklist = userResponse.isInBlacklist ?: false,
                        // 从好友数据获取好友相关状态
                        isFriend = localFriend != null,
                        remarkNickName = localFriend?.remarkNickName ?: "",
                        isDnd = localFriend?.isDnd ?: false,
                        isTop = localFriend?.isTop ?: false,
                        hasChatHistory = localFriend != null,
                        isSelf = isSelf
                    )
                }

                // 检查待审批状态
                checkWaitingApprove(userId)

            } catch (e: Exception) {
                // Network and repository errors both land here and show the same generic
                // load-failure message.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = context.getString(R.string.profile_load_failed)
                    )
                }
            }
        }
    }

    // ==================== 加载请求信息 ====================

    /**
     * 加载好友请求信息
     */
    fun loadRequest(requestId: Long) {
        viewModelScope.launch {
            try {
                // A null request leaves state unchanged and shows no message. Exceptions are
                // swallowed too.
                val request = friendRepository.getRequestById(requestId)
                if (request != null) {
                    _uiState.update {
                        it.copy(
                            request = FriendRequestData(
                                id = request.id,
                                senderId = request.senderId,
                                message = request.message ?: "",
                                status = request.status
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // 忽略
            }
        }
    }

    // ==================== 免打扰 ====================

    /**
     * 设置免打扰
     */
    fun setDnd(friendId: Long, isDnd: Boolean) {
        viewModelScope.launch {
            try {
                // isDnd changes only on success. A non-success result leaves state and message
                // untouched; only an exception sets the error message.
                val result = friendRepository.setDnd(friendId, isDnd)
                if (result.isSuccess) {
                    _uiState.update { it.copy(isDnd = isDnd) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
            }
        }
    }

    // ==================== 清空消息 ====================

    /**
     * 清空消息记录
     */
    fun cleanMessage(userId: Long) {
        viewModelScope.launch {
            try {
                // A private chat is keyed by the user id, for example 42 gives "PRIVATE_42".
                // deleteFriend builds the same key.
                val chatId = "PRIVATE_$userId"
                // 调用ChatRepository清空消息
                val result = chatRepository.cleanMessages(chatId)
                if (result.isSuccess) {
                    _uiState.update {
                        it.copy(
                            hasChatHistory = false,
                            message = context.getString(R.string.success_modify)
                        )
                    }
                } else {
                    Log.e("JalveVan", "[清空消息] 失败")
                    _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
                }
            } catch (e: Exception) {
                Log.e("JalveVan", "[清空消息] 异常", e)
                _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
            }
        }
    }

    // ==================== 删除好友 ====================

    /**
     * 删除好友
     * @param friendId 好友ID
     * @param cleanMessage 是否同时删除消息记录
     */
    fun deleteFriend(friendId: Long, cleanMessage: Boolean = true) {
        viewModelScope.launch {
            try {
                // The chat is removed only after the friend deletion reports success. With
                // cleanMessage false the chat data is kept and only isFriend is cleared.
                val result = friendRepository.deleteFriend(friendId)
                if (result.isSuccess) {
                    // 如果需要删除消息记录，删除聊天数据
                    if (cleanMessage) {
                        val chatId = "PRIVATE_$friendId"
                        chatRepository.deleteChat(chatId)
                    }
                    _uiState.update {
                        it.copy(
                            isFriend = false,
                            message = context.getString(R.string.success_modify)
                        )
                    }
                } else {
                    _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
            }
        }
    }

    /**
     * 设置置顶
     */
    fun setTop(friendId: Long, isTop: Boolean) {
        viewModelScope.launch {
            try {
                val result = friendRepository.setTop(friendId, isTop)
                if (result.isSuccess) {
                    _uiState.update { it.copy(isTop = isTop) }
                } else {
                    // Only a Result.Error carries an exception. Any other non-success result casts
                    // to null, and the log then shows null.
                    val error = (result as? Result.Error)?.exception?.message
                    Log.e("JalveVan", "[置顶] 失败: $error")
                    _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
                }
            } catch (e: Exception) {
                Log.e("JalveVan", "[置顶] 异常", e)
                _uiState.update { it.copy(message = context.getString(R.string.error_modify_failed)) }
            }
        }
    }

    // ==================== 好友请求 ====================

    /**
     * 同意好友请求
     */
    fun agreeRequest(requestId: Long) {
        viewModelScope.launch {
            try {
                // On success isFriend is set and the request is cleared locally. isWaitingApprove
                // is not touched here; it changes on the next refresh event.
                val result = friendRepository.approveFriendRequest(requestId)
                if (result.isSuccess) {
                    _uiState.update {
                        it.copy(
                            isFriend = true,
                            request = null,
                            message = context.getString(R.string.success_friend_accepted)
                        )
                    }
                } else {
                    _uiState.update { it.copy(message = context.getString(R.string.operation_failed)) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.operation_failed)) }
            }
        }
    }

    /**
     * 拒绝好友请求
     */
    fun rejectRequest(requestId: Long) {
        viewModelScope.launch {
            try {
                val result = friendRepository.rejectFriendRequest(requestId)
                if (result.isSuccess) {
                    // navigateBack is set only on rejection. Agreeing keeps the screen open.
                    _uiState.update {
                        it.copy(
                            request = null,
                            navigateBack = true,
                            message = context.getString(R.string.operation_success)
                        )
                    }
                } else {
                    _uiState.update { it.copy(message = context.getString(R.string.operation_failed)) }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.operation_failed)) }
            }
        }
    }

    // ==================== 黑名单 ====================

    /**
     * 添加黑名单
     */
    fun addToBlacklist(userId: Long) {
        viewModelScope.launch {
            try {
                val response = friendApi.addToBlacklist(userId)
                // On any failure, isInBlacklist is written back to false together with the
                // message.
                if (response.code == 200) {
                    // Success requires the code to be exactly 200; any other code takes the else
                    // branch.
                    _uiState.update {
                        it.copy(
                            isInBlacklist = true,
                            message = context.getString(R.string.operation_success)
                        )
                    }
                } else {
                    // API调用失败，取消开关变化
                    _uiState.update {
                        // The server message is preferred; the localized fallback is used only
                        // when it is null.
                        it.copy(isInBlacklist = false, message = response.message ?: context.getString(R.string.operation_failed))
                    }
                }
            } catch (e: Exception) {
                // API调用异常，取消开关变化
                _uiState.update { it.copy(isInBlacklist = false, message = context.getString(R.string.operation_failed)) }
            }
        }
    }

    /**
     * 移除黑名单
     */
    fun removeFromBlacklist(userId: Long) {
        viewModelScope.launch {
            try {
                // 直接调用API，不依赖Repository的本地数据
                val response = friendApi.removeFromBlacklist(userId)
                if (response.code == 200) {
                    _uiState.update { it.copy(isInBlacklist = false) }
                } else {
                    // Unlike addToBlacklist, a failure here leaves isInBlacklist as it was. The UI
                    // can revert its switch with cancelBlacklistChange.
                    _uiState.update {
                        it.copy(message = response.message ?: context.getString(R.string.operation_failed))
                    }
                }
            } catch (e: Exception) {
                _uiState.update { it.copy(message = context.getString(R.string.operation_failed)) }
            }
        }
    }

    /**
     * 取消黑名单开关变化（API失败时恢复状态）
     */
    fun cancelBlacklistChange() {
        // Flips the current value instead of setting a fixed one: true becomes false, and calling
        // it twice restores the original.
        _uiState.update { it.copy(isInBlacklist = !it.isInBlacklist) }
    }

    /**
     * 清除消息
     */
    fun clearMessage() {
        // message stays in state until this runs. Every action method can set it, and no other
        // method sets it back to null.
        _uiState.update { it.copy(message = null) }
    }

    /**
     * 准备分享名片数据
     */
    fun prepareShareUserCard() {
        val state = _uiState.value
        // Does nothing until a profile has loaded with a positive userId.
        if (state.userId <= 0) return
        
        // An empty headImage is passed as null, so "" becomes null while any other value is passed
        // through as it is.
        globalStateManager.setShareUserCardInfo(
            userId = state.userId,
            nickname = state.nickName,
            avatar = state.headImage.ifEmpty { null }
        )
    }
}
