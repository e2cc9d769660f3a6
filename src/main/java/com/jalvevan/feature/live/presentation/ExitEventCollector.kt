/*
 * Collects room events and calls onNavigateBack only for Exit.
 */
package com.jalvevan.feature.live.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ExitEventCollector(
    private val onNavigateBack: () -> Unit,
) : FlowCollector<LiveRoomEvent> {
    override suspend fun emit(value: LiveRoomEvent) {
        // Every other event is ignored.
        if (value == LiveRoomEvent.Exit) {
            onNavigateBack()
        }
    }
}
