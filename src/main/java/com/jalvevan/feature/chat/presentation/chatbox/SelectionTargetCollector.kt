/*
 * This collects ID pairs from a flow and writes the first value into the up-to-here state and the
 * second into the down-to-here state, nulls included.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class SelectionTargetCollector(
    private val selectUpToHereTargetId: MutableState<Long?>,
    private val selectDownToHereTargetId: MutableState<Long?>
) : FlowCollector<Pair<Long?, Long?>> {
    override suspend fun emit(value: Pair<Long?, Long?>) {
        selectUpToHereTargetId.value = value.first
        selectDownToHereTargetId.value = value.second
    }
}
