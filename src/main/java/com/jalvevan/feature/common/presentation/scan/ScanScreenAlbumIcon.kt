/*
 * Draws a white icon from the chat image vector, using the tool_album string as its content
 * description so screen readers can announce it.
 */
package com.jalvevan.feature.common.presentation.scan

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons

@Composable
internal fun ScanScreenAlbumIcon() {
    Icon(
        imageVector = JalveVanIcons.Chat.image,
        contentDescription = stringResource(R.string.tool_album),
        tint = Color.White
    )
}
