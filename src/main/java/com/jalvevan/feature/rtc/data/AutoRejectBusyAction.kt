/*
 * A one-shot suspend action that holds a busy-reject event and uses its isGroup flag to choose
 * which signaling reject receives its target id.
 */
package com.jalvevan.feature.rtc.data

import android.util.Log
import com.jalvevan.core.common.state.GlobalStateManager

// 忙线时自动拒绝来电（群通话或单聊通话）。
internal class AutoRejectBusyAction(
    private val callManager: CallManager,
    private val event: GlobalStateManager.BusyRejectEvent
) {
    suspend operator fun invoke() {
        try {
            if (event.isGroup) {
                callManager.signalingManager.rejectGroupCall(event.targetId)
            } else {
                callManager.signalingManager.rejectPrivateCall(event.targetId)
            }
        } catch (e: Exception) {
            Log.e("JalveVan.CallManager", "自动拒绝失败: ${e.message}")
        }
    }
}
