/*
 * Persists one push client ID under a single key in private SharedPreferences, so it outlives the
 * process until cleared. Saving overwrites any earlier value. Writes use apply, which returns
 * before the change reaches disk.
 */
package com.jalvevan.core.common.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 待上报的个推 CID（落盘）：拿到 CID 时保存，上报成功或登出时清除。
 */
@Singleton
class PendingPushCidStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val PREFS_NAME = "getui_push_pending"
        private const val KEY_PENDING_CID = "pending_cid"
    }

    private val prefs by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun savePending(cid: String) {
        prefs.edit().putString(KEY_PENDING_CID, cid).apply()
    }

    /**
     * 只读不删；无待上报 CID 时返回 null。
     */
    fun peekPending(): String? {
        // A blank stored value also reads as null.
        return prefs.getString(KEY_PENDING_CID, null)?.takeIf { it.isNotBlank() }
    }

    fun clearPending() {
        prefs.edit().remove(KEY_PENDING_CID).apply()
    }
}
