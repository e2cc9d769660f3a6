package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * Packs the safePopBack call as a plain () -> Unit, so it can go wherever a callback is expected.
 */
class SafePopBackAction(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() = safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)

}
