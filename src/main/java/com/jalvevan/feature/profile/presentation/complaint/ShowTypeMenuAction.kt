/*
 * Click handler that opens the complaint type menu by setting the shared state flag.
 */
package com.jalvevan.feature.profile.presentation.complaint

import androidx.compose.runtime.MutableState

internal class ShowTypeMenuAction(
    private val showTypeMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTypeMenu.value = true
    }
}
