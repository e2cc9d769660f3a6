/*
 * Turns both device-added and device-removed notifications into the same view model refresh,
 * discarding the list of changed devices.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

internal class AudioDeviceRefreshCallback(
    private val viewModel: PrivateCallViewModel
) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        viewModel.refreshAudioDeviceState()
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        viewModel.refreshAudioDeviceState()
    }
}
