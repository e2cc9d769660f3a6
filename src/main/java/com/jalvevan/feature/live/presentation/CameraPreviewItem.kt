/*
 * Renders one lazy-list row: a camera preview card fed by the current permission check and cover
 * URI, with cover selection routed to the image picker.
 */
package com.jalvevan.feature.live.presentation

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 相机预览项
 */
internal class CameraPreviewItem(
    private val context: Context,
    private val uiState: PrepareLiveUiState,
    private val photoPickerLauncher: ActivityResultLauncher<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        CameraPreviewCard(
            hasCameraPermission = hasCameraPermission(context),
            coverUri = uiState.coverUri,
            onSelectCover = { photoPickerLauncher.launch("image/*") },
        )
    }
}
