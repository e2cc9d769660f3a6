/*
 * Draws a fixed-size 87 by 32 dp pill with two tap targets, a more button on the left and a close
 * button on the right, separated by a thin divider. Each button forwards taps to its own
 * caller-supplied callback, and the close button's icon is a ring with a dot drawn by a private
 * helper.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun WechatCapsule(
    onMoreClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 16dp corner radius is half the 32dp height, so both ends are full semicircles, and the
    // border reuses that shape to follow the outline. The children take 43 + 0.5 + 43 = 86.5dp,
    // and Arrangement.Start leaves the remaining 0.5dp at the right edge.
    Surface(
        modifier = modifier
            .width(87.dp)
            .height(32.dp)
            .border(
                width = 0.5.dp,
                color = Color(0xCCE2E8F0),
                shape = RoundedCornerShape(16.dp),
            ),
        shape = RoundedCornerShape(16.dp),
        color = Color.White.copy(alpha = 0.8f),
        tonalElevation = 0.dp,
        shadowElevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tap target spans the full capsule height, so the clickable area and ripple cover
            // the whole left half rather than just the glyph.
            Box(
                modifier = Modifier
                    .width(43.dp)
                    .height(32.dp)
                    .clickable(onClick = onMoreClick),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "\u22ef",
                    color = Color(0xFF1A1A1A),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = (-1).sp,
                )
            }
            // The row's vertical centering places this 18dp divider with 7dp of space above and
            // below.
            Box(
                modifier = Modifier
                    .width(0.5.dp)
                    .height(18.dp)
                    .background(Color(0xFFE2E8F0)),
            )
            Box(
                modifier = Modifier
                    .width(43.dp)
                    .height(32.dp)
                    .clickable(onClick = onCloseClick),
                contentAlignment = Alignment.Center,
            ) {
                WechatCapsuleCloseIcon()
            }
        }
    }
}

@Composable
private fun WechatCapsuleCloseIcon() {
    // The ring's inner radius is 8 - 2 = 6dp and the dot's radius is 2.5dp, leaving a 3.5dp gap
    // between them.
    Box(
        modifier = Modifier.size(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .border(
                    width = 2.dp,
                    color = Color(0xFF1A1A1A),
                    shape = CircleShape,
                ),
        )
        // Clipping before the background keeps the fill circular.
        Box(
            modifier = Modifier
                .size(5.dp)
                .align(Alignment.Center)
                .clip(CircleShape)
                .background(Color(0xFF1A1A1A)),
        )
    }
}
