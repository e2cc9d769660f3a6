package com.jalvevan.feature.group.presentation.grouplist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

// Shared composable contents for the real-name dialog and the create-group button.
object ComposableSingletonsGroupListScreenKt {
	// Confirm button label of the real-name dialog
	internal val lambda1: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.go_realname),
			color = JalveVanColors.Primary.main
		)
	}

	// Dismiss button label of the real-name dialog
	internal val lambda2: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.cancel),
			color = JalveVanColors.Text.secondary
		)
	}

	// Title of the real-name dialog
	internal val lambda3: @Composable () -> Unit = {
		Text(
			text = stringResource(R.string.realname_required),
			color = JalveVanColors.Text.primary,
			fontWeight = FontWeight.SemiBold
		)
	}

	// Message of the real-name dialog
	internal val lambda4: @Composable () -> Unit = {
		Text(
			text = stringResource(R.string.realname_required_tip),
			color = JalveVanColors.Text.secondary
		)
	}

	// Create-group button label
	internal val lambda5: @Composable RowScope.() -> Unit = {
		Text(
			text = stringResource(R.string.group_create),
			fontSize = JalveVanDimens.TextSize.md,
			fontWeight = FontWeight.Medium
		)
	}
}
