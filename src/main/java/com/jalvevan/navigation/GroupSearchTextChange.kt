/*
 * Callback that writes each new search string into the shared Compose state it wraps.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState

internal class GroupSearchTextChange(
    private val groupSearchText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) { groupSearchText.value = it }
}
