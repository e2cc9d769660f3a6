/*
 * Calls handleUserUnregistered on each event and ignores the event's value; a newer event cancels
 * any handling still running.
 */
package com.jalvevan

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeUserUnregisteredEvent() {
    globalStateManager.userUnregisteredEvent.collectLatest { handleUserUnregistered() }
}
