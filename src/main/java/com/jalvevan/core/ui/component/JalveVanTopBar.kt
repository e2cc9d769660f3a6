/*
 * Draws a top bar that sits below the status bar: a full-width column, painted with the background
 * color and padded by the status-bar insets, holds one fixed-height box. Inside that box three
 * children overlap, each aligned on its own: an optional back button at the start, the title
 * centered on the whole box, and caller-supplied actions at the end. The title's position does not
 * depend on how wide the side rows are.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Actions run in RowScope, so callers can use row modifiers on their items; the defaults give no
 * back handler and no actions.
 */
@Composable
fun JalveVanTopBar(
    title: String,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = false,
    onBackClick: () -> Unit = {},
    backgroundColor: Color = JalveVanColors.Background.surface,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // The background is applied before the inset padding, so the color also fills the area behind
    // the status bar while the content starts below it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .windowInsetsPadding(WindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A Box rather than a Row lets the three children overlap and align independently inside
        // the fixed toolbar height and horizontal padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(JalveVanDimens.Toolbar.height)
                .padding(horizontal = JalveVanDimens.Toolbar.horizontalPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // 左侧返回按钮
            Row(
                modifier = Modifier.align(Alignment.CenterStart),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // When this is false the start row is still laid out, just empty.
                if (showBackButton) {
                    // Remembered so the same interaction source survives recompositions while the
                    // button is shown.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The ripple is turned off with a null indication, and the touch target uses
                    // iconTouchSize while the icon draws at Icon.md, so the tappable area can
                    // exceed the glyph.
                    Box(
                        modifier = Modifier
                            .size(JalveVanDimens.Toolbar.iconTouchSize)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = onBackClick
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The content description is a fixed label read by accessibility services.
                        Icon(
                            imageVector = JalveVanIcons.Navigation.back,
                            contentDescription = "返回",
                            modifier = Modifier.size(JalveVanDimens.Icon.md),
                            tint = JalveVanColors.Text.primary
                        )
                    }
                }
            }

            // 标题 - 居中对齐
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = JalveVanColors.Text.primary,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )

            // 右侧操作按钮
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                actions()
                // This spacer is added on top of the box's own horizontal padding, so the actions
                // sit twice that padding from the end edge. It takes up width even when actions is
                // empty.
                Spacer(modifier = Modifier.width(JalveVanDimens.Toolbar.horizontalPadding))
            }
        }
    }
}
