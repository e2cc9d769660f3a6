/*
 * Passes each incoming-call event to onIncomingCall; a newer event cancels any handling still
 * running.
 */
package com.jalvevan

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeIncomingCallEvent() {
    globalStateManager.incomingCallEvent.collectLatest { onIncomingCall(it) }
}
