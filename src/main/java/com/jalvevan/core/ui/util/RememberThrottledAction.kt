package com.jalvevan.core.ui.util

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/** 默认节流窗口：窗口内的重复点击被丢弃。 */
const val DEFAULT_THROTTLE_INTERVAL_MS = 500L

/**
 * 防连点：返回一个包装后的回调，[intervalMs] 内只执行第一次调用，其余直接丢弃。
 *
 * The throttle state is remembered per key, so rows keyed by an id each get their own window;
 * [key], [title] and [param] are the names callers give that key. The action to run is read at
 * call time, so a recomposed caller's newest lambda is the one invoked. Callers name the action
 * [action] (or pass it as the trailing lambda), [onClick], [onAction] or [block]; the first one
 * given in that order is run.
 */
@Composable
fun rememberThrottledAction(
    key: Any? = null,
    intervalMs: Long = DEFAULT_THROTTLE_INTERVAL_MS,
    onClick: (() -> Unit)? = null,
    title: String? = null,
    param: Any? = null,
    onAction: (() -> Unit)? = null,
    block: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
): () -> Unit {
    val currentAction = rememberUpdatedState(action ?: onClick ?: onAction ?: block)
    return remember(key, title, param, intervalMs) {
        val gate = ThrottleGate(intervalMs)
        val throttled: () -> Unit = {
            if (gate.tryPass(SystemClock.elapsedRealtime())) {
                currentAction.value?.invoke()
            }
        }
        throttled
    }
}

/** Lets the first call through, then drops calls until [intervalMs] has passed since it. */
private class ThrottleGate(private val intervalMs: Long) {
    private var lastPassedAtMs: Long? = null

    fun tryPass(nowMs: Long): Boolean {
        val last = lastPassedAtMs
        if (last != null && nowMs - last < intervalMs) return false
        lastPassedAtMs = nowMs
        return true
    }
}
