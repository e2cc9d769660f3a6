/*
 * Holds one parsed inner message of a merge-forward message, as built in
 * ChatMergeForwardDetailViewModel.load.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

data class MergeForwardInnerUi(
    val id: Long,
    val sendId: Long,
    val type: Int,
    val sendNickName: String,
    val sendHeadImage: String?,
    val sendTime: Long,
    val content: String,
)
