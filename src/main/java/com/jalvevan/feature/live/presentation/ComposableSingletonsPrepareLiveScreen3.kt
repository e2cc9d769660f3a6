/*
 * Renders the live category section heading as a lazy list item, using the theme's titleSmall
 * style.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.theme.JalveVanColors

/* compiled from: PrepareLiveScreen.kt */
internal object ComposableSingletonsPrepareLiveScreen3 {
	@Composable
	fun LazyItemScope.invoke() {
		// The color and fontWeight arguments take precedence over those in titleSmall, so the
		// heading always uses the app's primary text color and semibold weight.
		Text(
			text = "直播分类",
			style = MaterialTheme.typography.titleSmall,
			color = JalveVanColors.Text.primary,
			fontWeight = FontWeight.SemiBold,
		)
	}
}
