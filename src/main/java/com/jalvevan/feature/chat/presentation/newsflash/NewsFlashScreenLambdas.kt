/*
 * Defines two reusable lazy-list item bodies for a list footer: a small progress spinner and a
 * centred end-of-list label. Both fill the width with 16dp padding and use the theme's hint
 * colour, so the footer keeps the same look in either state.
 */
package com.jalvevan.feature.chat.presentation.newsflash

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * Stored as a value with the LazyItemScope receiver type, so callers can pass it directly as item
 * content.
 */
internal val loadingMoreItem: @Composable (LazyItemScope.() -> Unit) =
    {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // A fixed 24dp size with a 2dp stroke keeps the spinner small inside the padded row.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = JalveVanColors.Text.hint,
                strokeWidth = 2.dp
            )
        }
    }

/**
 * Shows a fixed literal at 12sp, centred across the full width.
 */
internal val noMoreItem: @Composable (LazyItemScope.() -> Unit) =
        {
        Text(
            text = "— 没有更多了 —",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = JalveVanColors.Text.hint,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }
