/*
 * Starts five event observers on the given scope, each in its own coroutine, because each one
 * suspends while collecting; cancelling the scope stops all of them.
 */
package com.jalvevan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun MainActivity.observeGlobalEvents(scope: CoroutineScope) {
    scope.launch { observeForceLogoutEvent() }
    scope.launch { observeUserBannedEvent() }
    scope.launch { observeUserUnregisteredEvent() }
    scope.launch { observeMessageTipEvent() }
    scope.launch { observeIncomingCallEvent() }
}
