/*
 * Shows a centered placeholder for a screen with nothing to list: an optional circular badge
 * holding the emoji, a title, a centered subtitle and an optional action button. A full-size Box
 * centers a single Column, so the whole group sits in the middle of the space the caller gives it.
 * showIcon chooses between the gradient badge and a small top gap. The button appears only when
 * both its label and its handler are supplied.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * emoji is drawn only when showIcon is true, so with the default false it is ignored.
 */
@Composable
fun EmptyContent(
    emoji: String,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    showIcon: Boolean = false,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null
) {
    // The caller's modifier comes before fillMaxSize, so any size or padding it sets limits the
    // area that is then filled.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Arrangement.Top only keeps the children stacked in order; the vertical centering comes
        // from the enclosing Box.
        Column(
            modifier = Modifier.padding(JalveVanDimens.Spacing.xxl),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showIcon) {
                // An 80 dp circle with no start or end offsets, so the gradient runs corner to
                // corner from the surface-variant color to the default border color.
                Box(
                    modifier = Modifier
                        .size(80.dp)
                        .clip(CircleShape)
                        .background(
                            Brush.linearGradient(
                                colors = listOf(
                                    JalveVanColors.Background.surfaceVariant,
                                    JalveVanColors.Border.default
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = emoji, fontSize = 20.sp)
                }

                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))
            } else {
                // Without the badge, an xs gap still sits above the title.
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xs))
            }

            Text(
                text = title,
                color = JalveVanColors.Text.primary,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))

            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = JalveVanColors.Text.hint,
                textAlign = TextAlign.Center
            )

            // Both values must be non-null, so a label alone or a handler alone shows no button.
            // The check also smart-casts onButtonClick to a non-null lambda for Button.
            if (buttonText != null && onButtonClick != null) {
                Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xl))

                Button(onClick = onButtonClick) {
                    Text(text = buttonText)
                }
            }
        }
    }
}
