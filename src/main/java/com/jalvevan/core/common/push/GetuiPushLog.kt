package com.jalvevan.core.common.push

import android.util.Log

/**
 * 个推相关日志统一使用同一个 TAG，便于 `adb logcat -s GetuiPush` 过滤。
 */
object GetuiPushLog {
    private const val TAG = "GetuiPush"

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun w(message: String, throwable: Throwable? = null) {
        Log.w(TAG, message, throwable)
    }
}
