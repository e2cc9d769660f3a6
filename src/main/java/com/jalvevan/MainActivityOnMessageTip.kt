/*
 * Plays the audio tip for a message only while the app is in the background; in the foreground the
 * event is dropped.
 */
package com.jalvevan

import com.jalvevan.core.common.state.MessageTipEvent

internal suspend fun MainActivity.onMessageTip(event: MessageTipEvent) {
    if (appStateManager.isInBackground) appStateManager.playAudioTip()
}
