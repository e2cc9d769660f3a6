/*
 * Draws the floating call icon at 24 dp in white, with a localized minimize description for
 * accessibility services.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.R

@Composable
fun PrivateCallFloatingIcon() {
    // The white tint overrides the vector's own colors, so the icon always renders solid white.
    Icon(
        JalveVanIcons.Call.floating,
        contentDescription = stringResource(R.string.rtc_floating_minimize),
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}
