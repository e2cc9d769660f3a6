/*
 * Handles slider drags by marking a seek in progress and storing a preview position without moving
 * the player. For example, fraction 0.25 of 60000 ms gives 15000 ms.
 */
package com.jalvevan.core.ui.component

import androidx.compose.runtime.MutableState

internal class VideoPlayerSeekChange(
        private val safeDuration: Long,
        private val isUserSeekingState: MutableState<Boolean>,
        private val positionMsState: MutableState<Long>
    ) : (Float) -> Unit {
        override operator fun invoke(fraction: Float) {
            isUserSeekingState.value = true
            positionMsState.value = (fraction * safeDuration).toLong()
        }
    }
