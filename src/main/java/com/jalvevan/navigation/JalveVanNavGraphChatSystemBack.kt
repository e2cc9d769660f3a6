package com.jalvevan.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import b5.j_2

/**
 * Back action for the system chat, sent through safePopBack with the shared timestamp state.
 */
fun JalveVanApp_ChatSystemBack(
    navController: j_2,
    uiBackDebounceMs: Long,
    context: Context,
    lastUiBackAtMs: MutableState<Long>
) {
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, null)
}
