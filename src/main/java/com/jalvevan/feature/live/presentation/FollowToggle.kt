/*
 * Builds a handler that flips the shared followed state between true and false on each call.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal fun FollowToggle(followed: MutableState<Boolean>): () -> Unit = {
    followed.value = !followed.value
}
