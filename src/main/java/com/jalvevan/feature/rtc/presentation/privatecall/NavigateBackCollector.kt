/*
 * Calls the navigate-back callback once for every Unit value collected from a flow.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import kotlinx.coroutines.flow.FlowCollector

private class NavigateBackCollector(private val onNavigateBack: () -> Unit) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onNavigateBack()
    }
}
