/*
 * Platform audio-device callback that asks the view model to refresh audio device state whenever
 * devices are added or removed, without looking at the device arrays it receives.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

internal class AudioDeviceRefreshCallback(
    private val viewModel: GroupCallViewModel
) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        viewModel.refreshAudioDeviceState()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        viewModel.refreshAudioDeviceState()
    }
}
