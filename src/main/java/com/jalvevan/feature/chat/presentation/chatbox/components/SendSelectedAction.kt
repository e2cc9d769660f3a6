/*
 * Sends the currently selected location through the given callback when one exists.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.runtime.MutableState
import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

/**
 * 发送当前选中的位置。
 */
private class SendSelectedAction(
    private val selectedLocation: MutableState<LocationMessageUtils.LocationMessageInfo?>,
    private val onSendSelected: (LocationMessageUtils.LocationMessageInfo) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // With no selection the callback is not called, so a tap does nothing.
        selectedLocation.value?.let(onSendSelected)
    }
}
