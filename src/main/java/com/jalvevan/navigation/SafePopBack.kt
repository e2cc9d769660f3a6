package com.jalvevan.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/** Window in which a second back (or a back-guarded navigation) is dropped, shared by all routes. */
internal const val UI_BACK_DEBOUNCE_MS = 500L

/**
 * Debounced back used by every destination: a press within [uiBackDebounceMs] of the last
 * accepted one (in any screen, since they all share [lastUiBackAtMs]) is dropped, so a double tap
 * pops only one page. With nothing beneath the current entry the task goes to the background, as
 * the system back handler does, using [activity] or else the Activity behind [context].
 */
internal fun safePopBack(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
    activity: Activity? = null,
) {
    popBackDebounced(uiBackDebounceMs, context, navController, lastUiBackAtMs, activity)
}

/**
 * The same debounced pop as [safePopBack]; [onPopped] runs only when an entry was really popped.
 */
internal fun jalveVanNavGraphSafePopBack(
    debounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
    onPopped: (() -> Unit)? = null,
) {
    if (popBackDebounced(debounceMs, context, navController, lastUiBackAtMs, null)) {
        onPopped?.invoke()
    }
}

/**
 * Runs [navigate] unless a back or a navigation went through the shared gate within
 * [uiBackDebounceMs]; the accepted call takes the gate, so a double tap navigates once.
 */
internal fun safeUiBackNavigate(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
    navigate: () -> Unit,
) {
    if (passUiBackGate(uiBackDebounceMs, lastUiBackAtMs)) {
        navigate()
    }
}

/** Returns true only when an entry was popped. */
private fun popBackDebounced(
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavController,
    lastUiBackAtMs: MutableState<Long>,
    activity: Activity?,
): Boolean {
    if (!passUiBackGate(uiBackDebounceMs, lastUiBackAtMs)) return false
    if (navController.previousBackStackEntry != null) {
        return navController.popBackStack()
    }
    (activity ?: context.findActivity())?.moveTaskToBack(false)
    return false
}

/** 0 in [lastUiBackAtMs] means no back has been accepted yet. */
private fun passUiBackGate(uiBackDebounceMs: Long, lastUiBackAtMs: MutableState<Long>): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastUiBackAtMs.value
    if (last != 0L && now - last < uiBackDebounceMs) return false
    lastUiBackAtMs.value = now
    return true
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
