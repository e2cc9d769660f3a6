/*
 * Renders the label text that marks the live title field as required.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* compiled from: PrepareLiveScreen.kt */
internal object ComposableSingletonsPrepareLiveScreen1 {
	@Composable
	fun invoke() {
		Text(text = "直播标题（必填）")
	}
}
