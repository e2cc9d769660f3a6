/*
 * Records image upload progress in uiState's uploadProgress map under the upload's tmpIdStr key.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import kotlinx.coroutines.flow.update

/**
 * 图片上传进度回调，按 tmpIdStr 记录进度到 uploadProgress。
 */
internal class UploadImageSuspendProgress(
    private val viewModel: ChatBoxViewModelSendActions,
    private val tmpIdStr: String
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Map plus pair replaces any earlier value for this key; update retries the copy
        // atomically against concurrent writes.
        viewModel.uiState.update { it.copy(uploadProgress = it.uploadProgress + (tmpIdStr to progress)) }
    }
}
