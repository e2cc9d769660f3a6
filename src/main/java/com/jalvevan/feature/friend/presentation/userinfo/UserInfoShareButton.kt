/*
 * Adds a share icon button to a row, but only while the UI state marks the user as a friend.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun RowScope.UserInfoShareButton(
    onShareThrottled: () -> Unit,
    uiState: State<UserInfoUiState>
) {
    // Reading the state here makes the button appear or vanish on recomposition as isFriend
    // changes.
    if (uiState.value.isFriend) {
        IconButton(onClick = onShareThrottled) {
            Icon(
                imageVector = Icons.Default.Share,
                contentDescription = "分享"
            )
        }
    }
}
