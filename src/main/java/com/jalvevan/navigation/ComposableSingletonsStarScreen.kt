/*
 * Three fixed lazy-list item bodies drawn in white: a title, a loading row and an empty-state
 * message. As top-level vals, each lambda is built once and shared by every caller. The
 * LazyItemScope receiver lets them be passed straight in as item content.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.theme.JalveVanDimens

internal val starTitleItem: @Composable LazyItemScope.() -> Unit =
    {
        Text(
            text = "探索星球",
            color = Color.White,
            fontSize = JalveVanDimens.TextSize.lg,
            fontWeight = FontWeight.SemiBold,
        )
    }

/**
 * The Box fills the width at a fixed 96 dp height and centres the spinner, so the row keeps the
 * same size for as long as loading lasts.
 */
internal val starLoadingItem: @Composable LazyItemScope.() -> Unit =
    {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(96.dp),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                color = Color.White,
                strokeWidth = 2.dp,
            )
        }
    }

/**
 * The 0.82 alpha dims this message below the full-white title.
 */
internal val starEmptyItem: @Composable LazyItemScope.() -> Unit =
    {
        Text(
            text = "暂无功能入口",
            color = Color.White.copy(alpha = 0.82f),
            fontSize = JalveVanDimens.TextSize.sm,
        )
    }
