package com.jalvevan.push

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.jalvevan.JalveVanApplication
import com.jalvevan.core.common.push.GetuiPushLog
import com.jalvevan.push.di.GetuiPushEntryPoint
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

/**
 * 个推回调服务：拿到 CID 后交给 PushCidReporter（落盘并在已登录时上报）。
 */
class GetuiIntentService : GTIntentService() {

    override fun onReceiveClientId(context: Context, clientid: String) {
        GetuiPushLog.i("onReceiveClientId cid=$clientid")
        val app = context.applicationContext as JalveVanApplication
        val reporter = EntryPointAccessors.fromApplication(app, GetuiPushEntryPoint::class.java).pushCidReporter()
        // The service stops right after this callback, so the report runs on the application's
        // push scope.
        app.getuiSideEffectScope.launch {
            try {
                reporter.onClientIdReceived(clientid)
            } catch (e: Exception) {
                GetuiPushLog.w("onClientIdReceived failed", e)
            }
        }
    }
}
