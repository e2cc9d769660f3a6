package com.jalvevan

import com.jalvevan.core.common.state.IncomingCallEvent

internal suspend fun MainActivity.onIncomingCall(event: IncomingCallEvent) {
    // In the background the call shows as its full-screen notification, which opening would cancel.
    if (appStateManager.isInBackground) return
    // Copies every call field unchanged; emit may suspend until the event is taken.
    navigationEvent.emit(NavigationEvent.IncomingCall(
        event.callerId,
        event.callerName,
        event.callerAvatar,
        event.mode,
        event.isGroup,
        event.groupId,
        event.groupName
    ))
}
