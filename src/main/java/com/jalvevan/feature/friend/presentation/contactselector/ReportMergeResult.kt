package com.jalvevan.feature.friend.presentation.contactselector

import kotlin.jvm.internal.Ref

/**
 * Shows how a merge-forward ended: every chat reached, or [successChats] of [totalChats].
 * Call on the main thread.
 */
internal fun reportMergeResult(
    successChats: Int,
    totalChats: Int,
    viewModel: ContactSelectorViewModel,
    mergeInnerCount: Int,
) {
    ConfirmActionMergeToast(Ref.IntRef().apply { element = successChats }, totalChats, viewModel, mergeInnerCount)()
}
