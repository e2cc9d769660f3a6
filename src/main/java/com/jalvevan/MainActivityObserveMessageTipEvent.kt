/*
 * Passes each message-tip event to onMessageTip; a newer event cancels any handling still running.
 */
package com.jalvevan

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainActivity.observeMessageTipEvent() {
    globalStateManager.messageTipEvent.collectLatest { onMessageTip(it) }
}
