/*
 * Flow collector that calls onNavigateBack once for every Unit emitted, turning navigation events
 * into a callback.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import kotlinx.coroutines.flow.FlowCollector

internal class NavigateBackCollector(
    private val onNavigateBack: () -> Unit
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onNavigateBack.invoke()
    }
}
