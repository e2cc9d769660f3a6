/*
 * Draws a translucent black pill-shaped Surface with white content inside AnimatedVisibility
 * content, and fills it with lambda7 from the shared lambda holder.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:filename")
/* compiled from: LiveRoomScreen.kt */
internal object ComposableSingletonsLiveRoomScreen9 {
	@Composable
	fun AnimatedVisibilityScope.invoke() {
		// A 999.dp radius is clamped to half the shorter side, so a Surface of any size gets fully
		// rounded ends, and 0.45 alpha lets what lies beneath show through.
		Surface(
			shape = RoundedCornerShape(999.dp),
			color = Color.Black.copy(alpha = 0.45f),
			contentColor = Color.White,
			content = ComposableSingletonsLiveRoomScreenKt.lambda7,
		)
	}
}
