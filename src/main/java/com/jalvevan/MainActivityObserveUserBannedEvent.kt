/*
 * Passes each user-banned event to handleUserBanned; a newer event cancels any handling still
 * running.
 */
package com.jalvevan

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeUserBannedEvent() {
    globalStateManager.userBannedEvent.collectLatest { handleUserBanned(it) }
}
