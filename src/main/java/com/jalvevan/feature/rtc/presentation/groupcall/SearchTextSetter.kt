/*
 * Wraps the search state as a (String) -> Unit, so each new text it receives goes to
 * setInviteSearchText.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.runtime.MutableState

internal class SearchTextSetter(
    private val searchText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setInviteSearchText(searchText, it)
    }
}
