/*
 * A shared no-op listener that accepts a parsed location info value and discards it.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.feature.chat.domain.utils.LocationMessageUtils

private object MessageBubbleEmptyLocationInfoListener :
    (LocationMessageUtils.LocationMessageInfo) -> Unit {
    override fun invoke(it: LocationMessageUtils.LocationMessageInfo) = Unit
}
