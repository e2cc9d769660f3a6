package com.jalvevan.feature.live.presentation

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Profile tab — an item spanning both columns. */
internal object ProfileItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Same span as the header, so in a two-column grid each item takes a full row.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(2)
}
