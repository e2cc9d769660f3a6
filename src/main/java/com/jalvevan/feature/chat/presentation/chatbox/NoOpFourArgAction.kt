/*
 * Four-argument callback that ignores all its arguments, for places that need such a handler but
 * want no action.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object NoOpFourArgAction : (Long, String, Int?, Long?) -> Unit {
    override fun invoke(groupId: Long, creatorId: String, memoryHours: Int?, firstExpiryTimestamp: Long?) = Unit
}
