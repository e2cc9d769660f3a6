/*
 * Span for section items: a fixed two-column span that ignores the scope's maxLineSpan.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val liveProfileTabSectionSpan = { _: LazyGridItemSpanScope ->
    GridItemSpan(2)
}
