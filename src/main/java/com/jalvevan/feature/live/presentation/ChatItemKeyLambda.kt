/*
 * Maps a lazy-list index to its message's key through the supplied function.
 */
package com.jalvevan.feature.live.presentation

class ChatItemKeyLambda(
    private val key: (LiveChatMessage) -> Any,
    private val items: List<LiveChatMessage>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
