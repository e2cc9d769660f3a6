package com.jalvevan.feature.auth.data

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.push.GetuiPushLog
import com.jalvevan.core.common.push.PendingPushCidStore
import com.jalvevan.core.network.api.UserApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 个推 CID 与后端同步（持久化见 [PendingPushCidStore]）。
 *
 * | 阶段 | 触发 | 处理 |
 * |------|------|------|
 * | 拿到 CID | [onClientIdReceived] | `savePending`；若已登录则立即 `reportCid`。 |
 * | 已登录后上报成功 | 同上 `reportCid` 成功 | `clearPending`。 |
 * | 登录成功 | [syncAfterLogin] | 有 pending 且已登录则再报一次。 |
 * | 登出 | [removeOnLogout] | `removeCid`、清 pending。 |
 *
 * 未登录时不调用 `reportCid`。
 */
@Singleton
class PushCidReporter @Inject constructor(
    private val userApi: UserApi,
    private val tokenManager: TokenManager,
    private val pendingPushCidStore: PendingPushCidStore,
) {

    private suspend fun reportAndClearOnSuccess(cid: String) {
        val response = userApi.reportCid(cid)
        // Pending is cleared only on success. A failed response, or an exception from reportCid,
        // leaves the CID stored for the next syncAfterLogin.
        if (response.isSuccess()) {
            pendingPushCidStore.clearPending()
            GetuiPushLog.i("PushCidReporter: reportCid success")
        } else {
            GetuiPushLog.w("PushCidReporter: reportCid failed code=${response.code} msg=${response.message}")
        }
    }

    /**
     * 拿到 CID 后调用：空白则忽略；落盘 pending；若当前已登录则立即上报（否则等 [syncAfterLogin]）。
     */
    suspend fun onClientIdReceived(cid: String) = withContext(Dispatchers.IO) {
        if (cid.isBlank()) return@withContext
        // Saved before the login check, so a CID received while logged out is still reported by
        // syncAfterLogin.
        pendingPushCidStore.savePending(cid)
        if (tokenManager.isLoggedIn()) {
            reportAndClearOnSuccess(cid)
        }
    }

    /**
     * 登出清理：后端 `removeCid`（失败忽略）、删本地 pending。
     */
    suspend fun removeOnLogout() = withContext(Dispatchers.IO) {
        try {
            userApi.removeCid()
        } catch (e: Exception) {
            // 后端移除失败不影响本地 pending 清理
        }
        pendingPushCidStore.clearPending()
    }

    /**
     * 登录成功后调用：有 pending CID 且已登录时补报一次。
     */
    suspend fun syncAfterLogin() = withContext(Dispatchers.IO) {
        // peekPending does not remove the CID. It stays stored until a report succeeds or logout
        // clears it.
        val pending = pendingPushCidStore.peekPending() ?: return@withContext
        if (!tokenManager.isLoggedIn()) return@withContext
        reportAndClearOnSuccess(pending)
    }
}
