/*
 * Renders a section header for one letter group. The literal group name "在线" is replaced by the
 * localized friend_online string, and every other letter is shown unchanged.
 */
package com.jalvevan.feature.friend.presentation.friendlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

private class GroupHeaderItem(
    private val letter: String,
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
            val label = if (letter == "在线") stringResource(R.string.friend_online) else letter
            GroupHeader(letter = label)
        }
}
