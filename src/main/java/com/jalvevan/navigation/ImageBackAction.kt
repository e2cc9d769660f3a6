/*
 * Back callback for the image screen; like the other back actions here, it only forwards its four
 * fields and null to safePopBack.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class ImageBackAction(
    private val uiBackDebounceMs: Long,
    private val context: android.content.Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
    }
}
