/*
 * Undoes audio device listening when a Compose disposable effect ends: it unregisters the
 * broadcast receiver, which must be registered on this same context, then the device callback.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioManager

import androidx.compose.runtime.DisposableEffectResult

internal class AudioDeviceDisposable(
    private val context: Context,
    private val receiver: BroadcastReceiver,
    private val audioDeviceCallback: AudioDeviceCallback?,
    private val audioManager: AudioManager?
) : DisposableEffectResult {
    override fun dispose() {
        context.unregisterReceiver(receiver)
        // The callback and manager are optional, so callback removal is skipped when either is
        // null.
        if (audioDeviceCallback != null &&
            audioManager != null
        ) {
            audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        }
    }
}
