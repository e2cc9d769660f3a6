/*
 * Stops audio-device listening when a Compose effect is disposed. The broadcast receiver is always
 * unregistered from ctx, and the device callback is unregistered only when both the callback and
 * am are non-null.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.content.Context
import android.media.AudioManager
import androidx.compose.runtime.DisposableEffectResult

internal class AudioDeviceDisposeResult(
    private val ctx: Context,
    private val receiver: AudioDeviceReceiver,
    private val audioDeviceCallback: AudioDeviceRefreshCallback?,
    private val am: AudioManager?
) : DisposableEffectResult {
    override fun dispose() {
        // unregisterReceiver throws IllegalArgumentException if this receiver is not registered on
        // ctx, so dispose should run once per registration.
        ctx.unregisterReceiver(receiver)
        audioDeviceCallback?.let { callback ->
            am?.unregisterAudioDeviceCallback(callback)
        }
    }
}
