/*
 * Callable that resets the search text through the change callback and touches no other state.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

private class ClearSearchText(
    private val onSearchTextChange: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSearchTextChange("")
    }
}
