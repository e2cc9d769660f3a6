/*
 * Handles a stored push-tap payload only when the user is logged in. After a 400 ms pause it
 * passes the JSON to PushTapCoordinator with the RTC API, global state and auth repository. It
 * also passes a navigate callback and a callback that shows a string resource as a short toast.
 */
package com.jalvevan

import android.widget.Toast
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import com.jalvevan.push.PushTapCoordinator
import kotlinx.coroutines.delay

internal suspend fun handlePendingPush(
    pendingPush: State<String?>,
    activity: MainActivity,
    navController: NavController,
) {
    // A null value means no tap is waiting.
    val json = pendingPush.value ?: return
    // A tap while logged out is cleared and dropped rather than retried later.
    if (!activity.authRepository.isLoggedIn()) {
        activity.pendingPushPayloadJson.value = null
        return
    }
    delay(400)
    val rtcApi: RtcApi = activity.rtcApi
    val globalStateManager: GlobalStateManager = activity.globalStateManager
    val authRepository: AuthRepository = activity.authRepository
    // runCatching wraps each navigation the coordinator asks for, so a failing route is ignored
    // instead of breaking this run.
    PushTapCoordinator.handlePayloadJson(
        json = json,
        rtcApi = rtcApi,
        globalStateManager = globalStateManager,
        authRepository = authRepository,
        navigate = { route -> runCatching { navController.navigate(route) } },
        toastRes = { res: Int ->
            Toast.makeText(activity, activity.getString(res), Toast.LENGTH_SHORT).show()
        },
    )
    // Cleared only once handled: clearing restarts the keyed effect, which would cancel this run.
    activity.pendingPushPayloadJson.value = null
}
