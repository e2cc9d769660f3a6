/*
 * Draws the confirm label from the confirm_with_count string, with the number of currently
 * selected invite ids filled in.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R

internal class InviteConfirmCountText(
    private val selectedIds: MutableState<Set<Long>>
) {
    @Composable
    internal fun RowScope.Content() {
        // Reading selectedIds.value here makes the text recompose whenever the selection set is
        // replaced, so the count stays current.
        Text(androidx.compose.ui.res.stringResource(R.string.confirm_with_count, selectedIds.value.size))
    }
}
