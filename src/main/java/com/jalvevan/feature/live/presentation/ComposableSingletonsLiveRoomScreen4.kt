/*
 * A composable that holds a fixed piece of the live room screen: the label of the confirm button
 * in the host's close-room dialog.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons

@Suppress("ktlint:standard:filename")
/* compiled from: LiveRoomScreen.kt */
internal object ComposableSingletonsLiveRoomScreen4 {
	/**
	 * The colour is a fixed ARGB literal rather than a theme token, so it does not change with the
	 * app theme.
	 */
	@Composable
	fun invoke() {
		// Confirm button of the close-room dialog.
		Text(text = "结束", color = Color(0xFFE43D33))
	}
}
