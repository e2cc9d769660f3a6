package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 全屏图片预览弹窗：双指缩放/拖动，双击放大或还原，单击或右上角关闭按钮退出。
 */
@Composable
fun ImagePreviewDialog(
    imageUrl: String,
    onDismiss: () -> Unit,
) {
    val scale = remember(imageUrl) { mutableFloatStateOf(1f) }
    val offsetX = remember(imageUrl) { mutableFloatStateOf(0f) }
    val offsetY = remember(imageUrl) { mutableFloatStateOf(0f) }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
        ) {
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = stringResource(R.string.content_desc_image_preview),
                loading = loadingIndicator,
                error = loadErrorMessage,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(imageUrl) { imagePreviewDialogTransformGestures(scale, offsetX, offsetY) }
                    .pointerInput(imageUrl) { imagePreviewDialogTapGestures(scale, offsetX, offsetY, onDismiss) }
                    .graphicsLayer(ImagePreviewDialogGraphicsLayer(scale, offsetX, offsetY)),
            )
            IconButton(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(JalveVanDimens.Spacing.lg),
                content = closeButtonBackground,
            )
        }
    }
}

/**
 * 图片预览页：黑底顶栏带返回，手势同预览弹窗，但单击不退出。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImagePreviewScreen(
    imageUrl: String,
    onBack: () -> Unit,
) {
    val scale = remember(imageUrl) { mutableFloatStateOf(1f) }
    val offsetX = remember(imageUrl) { mutableFloatStateOf(0f) }
    val offsetY = remember(imageUrl) { mutableFloatStateOf(0f) }

    Scaffold(
        containerColor = Color.Black,
        topBar = {
            TopAppBar(
                title = emptyTitle,
                navigationIcon = imagePreviewScreenBackButton(onBack, backIcon),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Black),
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .clipToBounds(),
        ) {
            SubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = stringResource(R.string.content_desc_image_preview),
                loading = viewerLoadingIndicator,
                error = viewerLoadErrorMessage,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) { imagePreviewScreenTransformGestures(scale, offsetX, offsetY) }
                    .pointerInput(Unit) { imagePreviewScreenTapGestures(scale, offsetX, offsetY) }
                    .graphicsLayer(ImagePreviewGraphicsLayer(scale, offsetX, offsetY)),
            )
        }
    }
}
