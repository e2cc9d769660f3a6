/*
 * Flow collector that clears the long-pressed chat id on every emitted scroll position and ignores
 * the position values.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class ScrollPositionCollector<T>(
    private val longPressedChatId: MutableState<String?>
) : kotlinx.coroutines.flow.FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        // Any scroll dismisses the long-press menu
        longPressedChatId.value = null
    }
}
