/*
 * Shows a text label followed by zero to three dots that change on a timer. A coroutine effect
 * bumps a remembered counter each interval, and each change recomposes the dot text beside the
 * label.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun LoadingDotsText(
    baseText: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = androidx.compose.ui.text.TextStyle.Default,
    intervalMs: Long = 450L,
    dotsAreaWidth: Dp = 16.dp
) {
    // The counter is remembered without keys, so when the loop restarts it carries on from the
    // current count instead of going back to zero.
    var dotCount by remember { mutableStateOf(0) }
    // Cycles through 0..3 dots, restarting when the text or interval changes
    LaunchedEffect(baseText, intervalMs) {
        while (true) {
            // The count goes up before the wait, so one dot shows as soon as the effect starts;
            // the modulo wraps 3 to 0, giving 1, 2, 3, 0, 1.
            dotCount = (dotCount + 1) % 4
            delay(intervalMs)
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = baseText,
            color = color,
            style = style
        )
        // The dots sit in a fixed-width box, so the row keeps its width as the dot string grows or
        // empties.
        Box(
            modifier = Modifier.width(dotsAreaWidth),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = ".".repeat(dotCount),
                color = color,
                style = style
            )
        }
    }
}
