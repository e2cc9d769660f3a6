/*
 * Draws the given vector icon at a fixed 20 dp with the supplied content description, for use
 * wherever a composable lambda is expected.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

internal class CircleIconContent(
    private val icon: ImageVector,
    private val contentDescription: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The size is fixed here, so callers cannot change it.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
        )
    }
}
