/*
 * A flow collector that hands each busy-reject event to the call manager's handler, and collection
 * waits until that handler returns.
 */
package com.jalvevan.feature.rtc.data

import com.jalvevan.core.common.state.GlobalStateManager
import kotlinx.coroutines.flow.FlowCollector

internal class BusyRejectCollector(
    private val callManager: CallManager
) : FlowCollector<GlobalStateManager.BusyRejectEvent> {
    override suspend fun emit(event: GlobalStateManager.BusyRejectEvent) {
        callManager.handleBusyReject(event)
    }
}
