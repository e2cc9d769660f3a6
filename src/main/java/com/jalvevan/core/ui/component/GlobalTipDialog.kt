/*
 * Shows a modal tip dialog made of an optional icon, an optional title, a message and one
 * full-width button, inside a full-screen Compose Dialog that draws its own dimmed backdrop. The
 * back key, a tap on the backdrop and the button all close it through the single onDismiss
 * callback. The caller controls visibility, so the dialog stays on screen until onDismiss removes
 * it from composition. The icon and title each add their own trailing spacer only when present, so
 * a missing part leaves no gap.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun GlobalTipDialog(
    message: String,
    icon: ImageVector? = null,
    title: String? = null,
    confirmButtonText: String? = null,
    onDismiss: () -> Unit
) {
    // A null confirmButtonText falls back to the shared confirm string resource, resolved during
    // composition.
    val actualConfirmButtonText = confirmButtonText ?: stringResource(R.string.confirm)
    // Platform outside-click dismissal and platform default width are both off, so the dialog
    // window can span the whole screen. Taps on the dimmed area are handled by the backdrop box
    // below, which calls onDismiss itself.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Remembered so the same interaction source survives recomposition. Together with
        // indication = null below, backdrop taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = interactionSource, indication = null, onClick = onDismiss)
                .background(JalveVanColors.Text.primary.copy(alpha = 0.4f))
                .padding(horizontal = JalveVanDimens.Spacing.xl, vertical = JalveVanDimens.Spacing.xxl),
            contentAlignment = Alignment.Center,
        ) {
            // Caps the card at 88% of the width left after the backdrop padding. For example,
            // 360dp of available width gives a 316.8dp maximum, while the card never asks for less
            // than 260dp.
            val dialogMaxWidth = this.maxWidth * 0.88f
            val cardInteractionSource = remember { MutableInteractionSource() }
            Surface(
                // Consumes clicks on the card so they do not reach the dismissing backdrop
                modifier = Modifier
                    .widthIn(min = 260.dp, max = dialogMaxWidth)
                    .clickable(interactionSource = cardInteractionSource, indication = null, onClick = {}),
                shape = RoundedCornerShape(JalveVanDimens.Radius.xl),
                color = JalveVanColors.Background.surface,
                shadowElevation = JalveVanDimens.Spacing.md,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(JalveVanDimens.Content.paddingLg),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // When shown, the icon is always tinted with the warning status colour.
                        // Its content description is null, so accessibility services treat it as
                        // decorative.
                        if (icon != null) {
                            Icon(
                                imageVector = icon,
                                contentDescription = null,
                                modifier = Modifier.size(JalveVanDimens.Icon.xxl),
                                tint = JalveVanColors.Status.warning,
                            )
                            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.md))
                        }
                        // The spacer after the title is the small spacing step, while the icon
                        // gets the medium one, so the title sits closer to the message than the
                        // icon does.
                        if (title != null) {
                            Text(
                                text = title,
                                modifier = Modifier.fillMaxWidth(),
                                color = JalveVanColors.Text.primary,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.titleMedium,
                            )
                            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))
                        }
                        // The message is the only text that always appears. It is centred across
                        // the full card width in the secondary text colour.
                        Text(
                            text = message,
                            modifier = Modifier.fillMaxWidth(),
                            color = JalveVanColors.Text.secondary,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                    // The divider is a 1dp line in the default background colour, separating the
                    // padded content from the edge-to-edge button row.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = JalveVanColors.Background.default,
                    )
                    // The button calls the same onDismiss as back press and backdrop taps, so the
                    // caller cannot tell which action closed the dialog.
                    TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = actualConfirmButtonText,
                            color = JalveVanColors.Primary.main,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}
