/*
 * Records video upload progress in uiState's uploadProgress map, keyed by tmpIdStr.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import kotlinx.coroutines.flow.update

/**
 * 视频上传进度回调，按 tmpIdStr 记录进度到 uploadProgress。
 */
internal class UploadVideoProgress(
    private val viewModel: ChatBoxViewModelSendActions,
    private val tmpIdStr: String
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // The pair overwrites this key's earlier progress; update reapplies the copy if another
        // writer changed the state first.
        viewModel.uiState.update { it.copy(uploadProgress = it.uploadProgress + (tmpIdStr to progress)) }
    }
}
