/*
 * Zero-argument callback that reports its fixed tab index to onChatTabSelected.
 */
package com.jalvevan.navigation

internal class ChatListTabSelect(
    private val onChatTabSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onChatTabSelected(index)
    }
}
