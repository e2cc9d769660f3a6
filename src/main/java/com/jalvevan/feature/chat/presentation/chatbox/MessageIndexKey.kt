/*
 * Maps a list index to itself, for use as a key function.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal object MessageIndexKey : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
