/*
 * Passes each search text straight through to the wrapped change callback.
 */
package com.jalvevan.feature.chat.presentation.chatlist

private class ChatSearchTextForwarder(
    private val onSearchTextChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) = onSearchTextChange(it)
}
