/*
 * Holds composable lambdas built once as object fields, so callers can pass the same instance on
 * every composition instead of creating a new lambda each time. Each field wraps one piece of chat
 * UI: a first-load indicator, two select-to-here row labels, confirm and cancel button bodies, and
 * titles and texts for the delete, recall and multi-delete dialogs. Fields typed (Composer, Int)
 * take no receiver. Fields typed (Any?, Composer, Int) receive a RowScope as their first argument,
 * and all of them except lambda_4 forward it to a label composable.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons.Navigation
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

// Shared composable lambda instances used by the chat box screen.
object `ComposableSingletons$ChatBoxScreenKt` {

	internal val lambda_1: (Composer, Int) -> Any? = composableLambdaInstance(817681249, false) @Composable {
		FirstLoadIndicator()
	}

	internal val lambda_2: (Composer, Int) -> Any? = composableLambdaInstance(71733316, false) @Composable {
		// Both select rows share this layout: a centered 16dp white arrow, a 4dp gap, then white
		// bodySmall text. They differ only in the arrow's rotation and the string resource.
		Row(
			modifier = Modifier.padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
			horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically
		) {
			// The Down icon is rotated 180 degrees so it points upward for the up-to-here label.
			// Its contentDescription is null, and the Text beside it carries the meaning.
			Icon(
				imageVector = Navigation.Down,
				contentDescription = null,
				modifier = Modifier
					.size(16.dp)
					.rotate(180f),
				tint = Color.White
			)
			Spacer(modifier = Modifier.width(4.dp))
			Text(
				text = stringResource(id = R.string.chat_select_up_to_here),
				color = Color.White,
				style = MaterialTheme.typography.bodySmall
			)
		}
	}

	internal val lambda_3: (Composer, Int) -> Any? = composableLambdaInstance(1333688955, false) @Composable {
		Row(
			modifier = Modifier.padding(horizontal = JalveVanDimens.Spacing.md, vertical = JalveVanDimens.Spacing.sm),
			horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically
		) {
			// This is the same Down icon left unrotated, so it points down for the down-to-here
			// label.
			Icon(
				imageVector = Navigation.Down,
				contentDescription = null,
				modifier = Modifier.size(16.dp),
				tint = Color.White
			)
			Spacer(modifier = Modifier.width(4.dp))
			Text(
				text = stringResource(id = R.string.chat_select_down_to_here),
				color = Color.White,
				style = MaterialTheme.typography.bodySmall
			)
		}
	}

	/**
	 * Unlike the other RowScope fields, this one ignores its receiver and draws the confirm text
	 * inline in the error status color rather than delegating to a label composable.
	 */
	internal val lambda_4: (Any?, Composer, Int) -> Any? = composableLambdaInstance(-1222758113, false) @Composable { _: RowScope ->
		Text(
			text = stringResource(id = R.string.confirm),
			color = JalveVanColors.Status.error
		)
	}

	internal val lambda_5: (Any?, Composer, Int) -> Any? = composableLambdaInstance(-1629781599, false) @Composable { it: RowScope ->
		DeleteCancelLabel(it)
	}

	internal val lambda_6: (Composer, Int) -> Any? = composableLambdaInstance(-610576538, false) @Composable {
		DeleteDialogTitle()
	}

	internal val lambda_7: (Composer, Int) -> Any? = composableLambdaInstance(1333395367, false) @Composable {
		DeleteDialogText()
	}

	internal val lambda_8: (Any?, Composer, Int) -> Any? = composableLambdaInstance(-564375234, false) @Composable { it: RowScope ->
		RecallConfirmLabel(it)
	}

	internal val lambda_9: (Any?, Composer, Int) -> Any? = composableLambdaInstance(-971398720, false) @Composable { it: RowScope ->
		RecallCancelLabel(it)
	}

	/**
	 * This recall entry provides a title field only; unlike delete and multi-delete, no matching
	 * dialog-text field sits beside it.
	 */
	internal val lambda_10: (Composer, Int) -> Any? = composableLambdaInstance(47806341, false) @Composable { RecallDialogTitle() }

	internal val lambda_11: (Any?, Composer, Int) -> Any? = composableLambdaInstance(94007645, false) @Composable { it: RowScope ->
		MultiDeleteConfirmLabel(it)
	}

	internal val lambda_12: (Any?, Composer, Int) -> Any? = composableLambdaInstance(-313015841, false) @Composable { it: RowScope ->
		MultiDeleteCancelLabel(it)
	}

	internal val lambda_13: (Composer, Int) -> Any? = composableLambdaInstance(706189220, false) @Composable {
		MultiDeleteDialogTitle()
	}

	/**
	 * The multi-delete dialog body ends the set. Like every other no-argument field after
	 * lambda_3, it only delegates to a screen composable.
	 */
	internal val lambda_14: (Composer, Int) -> Any? = composableLambdaInstance(-1644806171, false) @Composable {
		MultiDeleteDialogText()
	}
}
