/*
 * Maps a lazy-list index to its message's content type through the supplied function.
 */
package com.jalvevan.feature.live.presentation

class ChatItemContentTypeLambda(
    private val contentType: (LiveChatMessage) -> Any?,
    private val items: List<LiveChatMessage>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
