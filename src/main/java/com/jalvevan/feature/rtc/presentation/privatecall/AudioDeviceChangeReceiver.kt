/*
 * Forwards every broadcast it receives to the view model's audio device refresh, ignoring the
 * context and intent.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class AudioDeviceChangeReceiver(
    private val viewModel: PrivateCallViewModel
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        viewModel.refreshAudioDeviceState()
    }
}
