/*
 * Draws the group avatar as a rounded square at the xxl avatar size, using the thumbnail and name
 * from the edit UI state. While an upload is running it lays a translucent dark layer with a
 * spinner over the image. It reads uiState.value directly, so the avatar and overlay follow state
 * changes.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun GroupEditAvatar(uiState: State<GroupEditUiState>) {
    // The clip is on the outer Box, so both the avatar and the upload overlay get the same rounded
    // corners.
    Box(
        modifier = Modifier
            .size(JalveVanDimens.Avatar.xxl)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.md)),
        contentAlignment = Alignment.Center,
    ) {
        Avatar(
            url = uiState.value.headImageThumb,
            name = uiState.value.name,
            size = JalveVanDimens.Avatar.xxl,
            false,
            modifier = Modifier.fillMaxSize(),
        )

        // The overlay exists only while isUploading is true. It is declared after the Avatar in
        // the same Box, so it draws on top.
        if (uiState.value.isUploading) {
            // matchParentSize makes the overlay cover the Box's size without changing how the Box
            // measures.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.4f)),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner sits centred over a black layer at 40% alpha and is drawn in the
                // onPrimary colour.
                CircularProgressIndicator(
                    modifier = Modifier.size(JalveVanDimens.Icon.xxl),
                    color = JalveVanColors.Primary.onPrimary,
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}
