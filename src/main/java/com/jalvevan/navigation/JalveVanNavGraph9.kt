package com.jalvevan.navigation

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/** Debounced back navigation triggered on behalf of an activity, which may be absent. */
internal fun activityBackAction(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>,
): (Activity?) -> Unit = { activity ->
    safePopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs, activity)
}
