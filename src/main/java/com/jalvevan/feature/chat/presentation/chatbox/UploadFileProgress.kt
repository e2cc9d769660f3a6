/*
 * Records file upload progress in uiState's uploadProgress map, keyed by tmpIdStr.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import kotlinx.coroutines.flow.update

/**
 * 文件上传进度回调，按 tmpIdStr 记录进度到 uploadProgress。
 */
internal class UploadFileProgress(
    private val viewModel: ChatBoxViewModelSendActions,
    private val tmpIdStr: String
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Adding the pair overwrites that key, so only the latest value stays; update reapplies
        // the copy if the state changed concurrently.
        viewModel.uiState.update { it.copy(uploadProgress = it.uploadProgress + (tmpIdStr to progress)) }
    }
}
