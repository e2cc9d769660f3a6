/*
 * Draws a share icon button inside a Compose row from a click callback and a State of
 * GroupInfoUiState. Content reads that state during composition, so a later change to either flag
 * recomposes the row and adds or removes the button.
 */
package com.jalvevan.feature.group.presentation.groupinfo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

internal class GroupInfoScreen12Row1(private val onShareThrottled: () -> Unit, private val uiState: State<GroupInfoUiState>) {

    @Composable
    fun RowScope.Content() {
        val uiState = uiState.value
        // Both conditions must hold: if isQuit is true or isAllowShareCard is false, nothing is
        // emitted and the row keeps no empty slot.
        if (!uiState.isQuit && uiState.isAllowShareCard) {
            // Kept across recompositions; with indication set to null below, a tap shows no
            // ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(interactionSource = interactionSource, indication = null) { onShareThrottled() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = JalveVanIcons.Action.share,
                    contentDescription = stringResource(R.string.group_share),
                    modifier = Modifier.size(20.dp),
                    tint = JalveVanColors.Text.primary,
                )
            }
        }
    }
}
