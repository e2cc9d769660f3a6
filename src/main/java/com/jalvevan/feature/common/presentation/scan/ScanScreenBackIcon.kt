/*
 * Draws a white icon from the navigation back vector, using the back string as its content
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
internal fun ScanScreenBackIcon() {
    Icon(
        imageVector = JalveVanIcons.Navigation.back,
        contentDescription = stringResource(R.string.back),
        tint = Color.White
    )
}
