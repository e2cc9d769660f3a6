/*
 * Sends an incoming call stored from a notification down the same path as live incoming-call
 * events, then clears it so it runs once.
 */
package com.jalvevan

import androidx.compose.runtime.State
import androidx.navigation.NavController

internal suspend fun handlePendingIncomingCall(
    pendingIncomingCall: State<NavigationEvent.IncomingCall?>,
    activity: MainActivity,
    navController: NavController,
) {
    pendingIncomingCall.value?.let { p ->
        navigateIncomingCall(activity, navController, p)
        activity.pendingIncomingCallFromNotification.value = null
    }
}
