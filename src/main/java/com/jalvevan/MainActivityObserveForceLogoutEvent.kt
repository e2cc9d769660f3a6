/*
 * Passes each force-logout event to handleForceLogout; a newer event cancels any handling still
 * running.
 */
package com.jalvevan

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeForceLogoutEvent() {
    globalStateManager.forceLogoutEvent.collectLatest { handleForceLogout(it) }
}
