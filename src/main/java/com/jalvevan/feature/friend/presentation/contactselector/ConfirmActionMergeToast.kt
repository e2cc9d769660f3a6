/*
 * Shows the result toast for a merged forward, worded by how many target chats succeeded.
 */
package com.jalvevan.feature.friend.presentation.contactselector

import android.widget.Toast

import com.jalvevan.core.ui.R

import kotlin.jvm.internal.Ref

/**
 * successChats is read through its element only when invoke runs, so it reflects whatever count
 * the caller set beforehand.
 */
internal class ConfirmActionMergeToast(
    private val successChats: Ref.IntRef,
    private val totalChats: Int,
    private val viewModel: ContactSelectorViewModel,
    private val mergeInnerCount: Int,
) {
    operator fun invoke() {
        val msg =
            if (successChats.element == totalChats) {
                viewModel.context.getString(
                    R.string.chat_merge_forward_success_all,
                    mergeInnerCount,
                    totalChats,
                )
            } else {
                viewModel.context.getString(
                    R.string.chat_merge_forward_partial,
                    successChats.element,
                    totalChats,
                )
            }
        Toast.makeText(viewModel.context, msg, Toast.LENGTH_SHORT).show()
    }
}
