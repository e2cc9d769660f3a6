/*
 * Draws a white back icon inside an icon button that calls the given callback on click; the icon
 * has a null content description, so it gives no spoken label.
 */
package com.jalvevan.core.ui.component

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.jalvevan.core.ui.icon.JalveVanIcons

internal class VideoPlayerBackButton(
        private val onBack: () -> Unit
    ) {
        @Composable
        operator fun invoke() {
            IconButton(onClick = onBack) {
                Icon(imageVector = JalveVanIcons.Back, contentDescription = null, tint = Color.White)
            }
        }
    }
