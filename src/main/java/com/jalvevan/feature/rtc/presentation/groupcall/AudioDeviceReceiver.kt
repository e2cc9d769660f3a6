/*
 * Broadcast receiver that ignores the context and intent it receives and asks the view model to
 * refresh audio device state on every broadcast delivered to it.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class AudioDeviceReceiver(
    private val viewModel: GroupCallViewModel
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        viewModel.refreshAudioDeviceState()
    }
}
