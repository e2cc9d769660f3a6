/*
 * Renders hint text asking for a live title of at most 30 characters; nothing here enforces that
 * limit.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* compiled from: PrepareLiveScreen.kt */
internal object ComposableSingletonsPrepareLiveScreen2 {
	@Composable
	fun invoke() {
		Text(text = "输入直播标题，最多30字")
	}
}
