/*
 * Provides shared content lambdas for media preview screens: Coil SubcomposeAsyncImage slot
 * content for the loading and error states, white navigation icons, empty title slots and a round
 * translucent close button. Each state lambda fills its box and centers either a white spinner or
 * the localized load-failed text. The close-button lambdas pass an icon lambda as the content of a
 * circular Surface in half-opacity black.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons

/**
 * The Loading state argument is not read; the spinner is centered in whatever space the image slot
 * gives.
 */
internal val loadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Color.White)
    }
}

/**
 * The Error state is not inspected, so every failure shows the same message.
 */
internal val loadErrorMessage: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(text = stringResource(R.string.error_load_failed), color = Color.White)
    }
}

/**
 * Size is applied before padding, so the 32dp box keeps 4dp on each side and the glyph gets 24dp.
 */
internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Navigation.Close,
        contentDescription = "\u5173\u95ed",
        modifier = Modifier.size(32.dp).padding(4.dp),
        tint = Color.White
    )
}

// Round translucent background around the close icon
internal val closeButtonBackground: @Composable () -> Unit = {
    Surface(
        shape = CircleShape,
        color = Color.Black.copy(alpha = 0.5f),
        content = closeIcon
    )
}

/**
 * Fills a title slot that must be given but should show nothing.
 */
internal val emptyTitle: @Composable () -> Unit = {}

/**
 * No size modifier here, unlike the close icon, so its size comes from Icon's defaults.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Navigation.Back,
        contentDescription = "\u8fd4\u56de",
        tint = Color.White
    )
}

/**
 * Same content as loadingIndicator under its own name for the viewer's image slot.
 */
internal val viewerLoadingIndicator: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = Color.White)
    }
}

/**
 * Same content as loadErrorMessage for the viewer's image slot.
 */
internal val viewerLoadErrorMessage: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Text(text = stringResource(R.string.error_load_failed), color = Color.White)
    }
}

internal val viewerEmptyTitle: @Composable () -> Unit = {}

/**
 * Same icon, description and tint as backIcon.
 */
internal val viewerBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Navigation.Back,
        contentDescription = "\u8fd4\u56de",
        tint = Color.White
    )
}

/**
 * Same layout as closeIcon; the description is resolved through stringResource each time it is
 * composed.
 */
internal val localizedCloseIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Navigation.Close,
        contentDescription = stringResource(R.string.content_desc_close),
        modifier = Modifier.size(32.dp).padding(4.dp),
        tint = Color.White
    )
}

/**
 * The Surface wraps localizedCloseIcon, so the 24dp glyph sits on a 32dp half-transparent black
 * circle.
 */
internal val localizedCloseButtonBackground: @Composable () -> Unit = {
    Surface(
        shape = CircleShape,
        color = Color.Black.copy(alpha = 0.5f),
        content = localizedCloseIcon
    )
}
