/*
 * On long press, sends the full URL, or else the thumbnail; callers must make sure one of them is
 * non-null.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

internal class StickerLongPress(
    private val onStickerLongPress: (String) -> Unit,
    private val full: String?,
    private val thumb: String?,
) : () -> Unit {
    override fun invoke() {
        onStickerLongPress(full ?: thumb!!)
    }
}
