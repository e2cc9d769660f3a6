/*
 * Maps a list index to itself, for use as a content-type function.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object MessageContentType : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
