/*
 * Lazy-grid span function that returns 2 cells whatever the scope, so the header fills a whole
 * two-column row.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Profile tab — header spans both columns. */
internal object ProfileHeaderSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override operator fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(2)
}
