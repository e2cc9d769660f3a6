/*
 * Holds the state of the group edit screen, which works in create mode or modify mode depending on
 * the groupId argument. init either marks the form loaded or runs loadGroup, which fills the form
 * once. The on-change setters keep text inside its length limits. pickImage uploads an avatar, and
 * submit validates the form and then creates or updates the group. Progress and outcome go out
 * through isUploading, isSubmitting, error and successMessage. The screen resets the two messages
 * with clearError and clearSuccessMessage.
 */
package com.jalvevan.feature.group.presentation.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.group.domain.repository.GroupRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 群聊编辑 ViewModel：没有 groupId（或为 0）时是创建模式，否则编辑该群的资料。
 */
@HiltViewModel
class GroupEditViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val groupRepository: GroupRepository,
    private val tokenManager: TokenManager,
    private val fileUploadManager: FileUploadManager,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * A missing id and an id of 0 both mean create mode.
     */
    private val groupId: Long = savedStateHandle.get<Long>("groupId") ?: 0L
    /**
     * loadGroup ORs this flag with the member record, so it can only turn true, never false.
     */
    private val isManagerArg: Boolean = savedStateHandle.get<Boolean>("isManager") ?: false

    /** 置顶链接已被用户修改；只有改过才随保存发送 */
    private var pinnedLinkKnown = false

    private val _uiState = MutableStateFlow(
        GroupEditUiState(isCreateMode = groupId == 0L, groupId = groupId, isManager = isManagerArg)
    )
    val uiState: StateFlow<GroupEditUiState> = _uiState.asStateFlow()

    /**
     * This runs during construction, so the initial load starts as soon as the view model exists.
     */
    init {
        if (groupId == 0L) {
            // Create mode has nothing to load.
            _uiState.update { it.copy(isLoading = false) }
        } else {
            loadGroup()
        }
    }

    /** 读取本地群资料、我的群昵称和服务器上的置顶链接 */
    private fun loadGroup() {
        // The reads run one after another. If there is no user id, 0 is used. first() takes a
        // single member-list emission, so the list is not observed afterwards.
        viewModelScope.launch {
            val userId = tokenManager.getUserId() ?: 0L
            val group = groupRepository.getGroupById(groupId).getOrNull()
            val me = groupRepository.observeGroupMembers(groupId).first().find { it.userId == userId }
            val top = groupRepository.getGroupInfoFromApi(groupId).getOrNull()
            _uiState.update {
                // If a load fails, its values become null and the fields fall back to "" or 0. The
                // form then shows empty, with isLoading false, instead of an error. isOwner needs
                // a loaded group.
                it.copy(
                    name = group?.name ?: "",
                    headImage = group?.headImage ?: "",
                    headImageThumb = group?.headImageThumb ?: "",
                    notice = group?.notice ?: "",
                    remarkGroupName = group?.remarkGroupName ?: "",
                    remarkNickName = me?.remarkNickName ?: "",
                    pinnedLinkTitle = top?.pinnedLinkTitle ?: "",
                    pinnedLinkUrl = top?.pinnedLinkUrl ?: "",
                    ownerId = group?.ownerId ?: 0L,
                    isOwner = group != null && group.ownerId == userId,
                    isManager = it.isManager || me?.isManager == true,
                    isLoading = false
                )
            }
        }
    }

    fun onNameChange(name: String) {
        // The limit of 18 matches the 1..18 trimmed range that submit checks.
        _uiState.update { it.copy(name = InputValidator.clamp(name, 18)) }
    }

    fun onNoticeChange(notice: String) {
        // submit does not check the notice length again, so this clamp is the only limit on it.
        _uiState.update { it.copy(notice = InputValidator.clamp(notice, 200)) }
    }

    fun onPinnedLinkTitleChange(title: String) {
        // This flag is set only by the two pinned-link setters and is never reset. After either
        // one is edited, submit sends both the title and the URL.
        pinnedLinkKnown = true
        _uiState.update { it.copy(pinnedLinkTitle = title) }
    }

    fun onPinnedLinkUrlChange(url: String) {
        pinnedLinkKnown = true
        _uiState.update { it.copy(pinnedLinkUrl = url) }
    }

    fun onRemarkGroupNameChange(name: String) {
        _uiState.update { it.copy(remarkGroupName = InputValidator.clamp(name, 18)) }
    }

    fun onRemarkNickNameChange(nickName: String) {
        _uiState.update { it.copy(remarkNickName = InputValidator.clamp(nickName, 18)) }
    }

    /**
     * This does the same thing as onRemarkNickNameChange.
     */
    fun updateRemarkNick(nickName: String) = onRemarkNickNameChange(nickName)

    // The names GroupEditScreen calls.
    fun onGroupNameChanged(name: String) = onNameChange(name)
    /**
     * This forwarder and the ones after it only rename setters; they add no behaviour.
     */
    fun onGroupNoticeChanged(notice: String) = onNoticeChange(notice)
    fun onPinnedLinkTitleChanged(title: String) = onPinnedLinkTitleChange(title)
    fun onPinnedLinkUrlChanged(url: String) = onPinnedLinkUrlChange(url)
    fun onRemarkGroupChanged(name: String) = onRemarkGroupNameChange(name)
    fun onRemarkMyNickChanged(nickName: String) = onRemarkNickNameChange(nickName)

    /** Saves (or creates) and hands the group id to [onSaved]; nothing is called on failure. */
    fun changeGroupInfo(onSaved: (Long) -> Unit) = submit { groupId -> groupId?.let(onSaved) }

    /** 上传所选图片作为群头像 */
    fun pickImage(uri: Uri) {
        // isUploading is set inside the coroutine. The flags passed to uploadImage are taken as
        // they stand.
        viewModelScope.launch {
            _uiState.update { it.copy(isUploading = true) }
            fileUploadManager.uploadImage(uri, true, 20)
                .onSuccess { info ->
                    _uiState.update {
                        // The fallbacks mean that if the upload returns only url "u", both
                        // headImage and headImageThumb become "u".
                        it.copy(
                            headImage = info.originUrl ?: info.url ?: "",
                            headImageThumb = info.thumbUrl ?: info.originUrl ?: info.url ?: "",
                            isUploading = false
                        )
                    }
                }
                .onFailure {
                    // On failure the previous avatar is kept, and only the flag and the message
                    // change.
                    _uiState.update { it.copy(isUploading = false, error = context.getString(R.string.error_upload_group_avatar_failed)) }
                }
        }
    }

    /**
     * 校验后创建群或保存群资料；[onSubmitted] 收到创建/保存的群 id，失败时不调用。
     */
    fun submit(onSubmitted: (Long?) -> Unit) {
        // submit sends this snapshot, so edits made while the request runs are not included.
        val state = _uiState.value
        // isSubmitting is set before the launch, so a second tap in the same frame stops here.
        if (state.isSubmitting) return
        // A blank name gets its own message first. For example, "   " gives the blank-name error,
        // while 19 characters give the range error.
        if (state.name.isBlank()) {
            _uiState.update { it.copy(error = context.getString(R.string.error_input_group_name)) }
            return
        }
        if (!InputValidator.isWithinTrimmedRange(state.name, 1, 18)) {
            _uiState.update { it.copy(error = context.getString(R.string.error_group_name_range, 1, 18)) }
            return
        }
        _uiState.update { it.copy(isSubmitting = true) }
        viewModelScope.launch {
            val savedId: Long?
            val result = if (state.isCreateMode) {
                val created = groupRepository.createGroup(
                    state.name.trim(),
                    state.headImage.ifEmpty { null },
                    state.headImageThumb.ifEmpty { null },
                    tokenManager.getUserId()
                )
                savedId = created.getOrNull()
                created
            } else {
                // In modify mode the id is known before the call, but onSubmitted gets it only on
                // success.
                savedId = groupId
                groupRepository.updateGroup(
                    groupId = groupId,
                    name = state.name.trim(),
                    notice = state.notice,
                    headImage = state.headImage.ifEmpty { null },
                    headImageThumb = state.headImageThumb.ifEmpty { null },
                    remarkGroupName = state.remarkGroupName,
                    remarkNickName = state.remarkNickName,
                    pinnedLinkTitle = state.pinnedLinkTitle.takeIf { state.canEditPinnedLink && pinnedLinkKnown },
                    pinnedLinkUrl = state.pinnedLinkUrl.takeIf { state.canEditPinnedLink && pinnedLinkKnown }
                )
            }
            // Any result that is not Result.Success counts as a failure and shows the result's own
            // message, or the generic one if it has none.
            if (result is Result.Success) {
                _uiState.update { it.copy(isSubmitting = false, successMessage = context.getString(R.string.success_modify)) }
                onSubmitted(savedId)
            } else {
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        error = result.errorMessageOrNull() ?: context.getString(R.string.error_modify_failed)
                    )
                }
            }
        }
    }

    /**
     * StateFlow drops values equal to the current one, so an error must be cleared before the same
     * text can show again.
     */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun clearSuccessMessage() {
        _uiState.update { it.copy(successMessage = null) }
    }
}
