/*
 * Builds a handler that adds one to the shared like counter each time it runs.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal fun LikeIncrementAction(likeCount: MutableState<Long>): () -> Unit = {
    likeCount.value = likeCount.value + 1L
}
