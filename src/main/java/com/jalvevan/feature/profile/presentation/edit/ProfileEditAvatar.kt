/*
 * Draws a 60 dp circular avatar from the profile edit UI state. It shows exactly one of three
 * contents: a spinner while an upload is running, the remote head image when one is set, or a
 * single-letter fallback taken from the nickname.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/** 头像内容 — 圆形裁剪，加载中显示转圈，有头像显示远程图，无头像显示昵称首字母 */
internal class ProfileEditAvatar(private val uiState: State<ProfileEditUiState>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clip comes before background so the light fill is also circular, and any child,
        // including the image, is cut to the circle.
        Box(
            modifier = Modifier
                .size(60.dp)
                .clip(CircleShape)
                .background(JalveVanColors.Primary.light9),
            contentAlignment = Alignment.Center,
        ) {
            // The upload flag is checked first, so a spinner replaces even an existing headImage
            // while an upload is in progress.
            if (uiState.value.isUploadingAvatar) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = JalveVanColors.Primary.main,
                )
            } else if (uiState.value.headImage.isNotEmpty()) {
                // The image fills the whole box and is cropped to cover it, so non-square photos
                // still fill the circle.
                AsyncImage(
                    model = uiState.value.headImage,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // For nickName "alice" this gives "A"; for an empty nickName, firstOrNull is null
                // and "U" is shown.
                val initial = uiState.value.nickName.firstOrNull()?.toString()?.uppercase() ?: "U"
                Text(
                    text = initial,
                    color = JalveVanColors.Primary.main,
                    fontSize = JalveVanDimens.TextSize.title,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
