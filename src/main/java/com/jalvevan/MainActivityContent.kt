package com.jalvevan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.jalvevan.navigation.NavDestination

/**
 * Each pending source has its own keyed effect, so a change in one does not restart the others.
 */
@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    startDestination: String,
) {
                        // Remembered across recompositions; the effects and the nav host below
                        // must share this one instance.
                        val navController = rememberNavController()
                        
                        // Lắng nghe Floating Call Intent
                        val pendingOpenCall = activity.pendingOpenCallFromFloating.collectAsState(
                            initial = null,
                        )
                        // Runs first with null before anything is emitted, then restarts only when
                        // the value changes; an equal value emitted again does not re-run the
                        // handler.
                        LaunchedEffect(pendingOpenCall.value) {
                            openFloatingCall(pendingOpenCall, navController, activity)
                        }

                        // Điều hướng một lần khi khởi động
                        LaunchedEffect(Unit) {
                            // Keyed on Unit, so it runs once while this composable stays in
                            // composition, not on recomposition.
                            collectNavigationEvents(activity, navController)
                        }

                        // Lắng nghe Incoming Call từ Notification
                        val pendingCall = activity.pendingIncomingCallFromNotification.collectAsState(
                            initial = null,
                        )
                        LaunchedEffect(pendingCall.value) {
                            handlePendingIncomingCall(
                                pendingIncomingCall = pendingCall,
                                activity = activity,
                                navController = navController,
                            )
                        }

                        // Lắng nghe push payload từ notification
                        val pendingPush = activity.pendingPushPayloadJson.collectAsState()
                        // navController is remembered and stays the same, so in practice only a
                        // new pendingPush restarts this effect.
                        LaunchedEffect(pendingPush.value, navController) {
                            handlePendingPush(
                                activity = activity,
                                pendingPush = pendingPush,
                                navController = navController,
                            )
                        }

                        // Inject GlobalStateManager vào CompositionLocal
                        CompositionLocalProvider(
                            LocalGlobalState provides activity.globalStateManager
                        ) {
                            // Screens read LocalGlobalState inside this provider; reading it
                            // outside throws.
                            AppNavHost(navController, startDestination, activity)
                        }
}

/**
 * Incoming-call routing callback.
 *
 * - Always cancel the incoming call notification first.
 * - Group call accept ⇒ navigate directly to GroupCall with isIncoming=true,
 *   remove any previous group_call from back stack.
 * - Private accept ⇒ navigate to PrivateCall.
 * - Group incoming (without accept tap) ⇒ navigate to GroupCall,
 *   remove any previous group_call from back stack.
 * - Default (private incoming without accept) ⇒ navigate to IncomingCall.
 */
internal fun navigateIncomingCall(
    activity: MainActivity,
    navController: NavController,
    call: NavigationEvent.IncomingCall,
) {
    // 1. Cancel the incoming call notification first
    activity.incomingCallNotificationManager.cancelIncomingCall()

    // 2. NAVIGATE TO APPROPRIATE SCREEN
    if (call.acceptFromNotification && !call.isGroup) {
        // Private call accepted from notification -> navigate directly to call screen
        navController.navigate(
            NavDestination.PrivateCall.createRoute(call.callerId, call.mode, isHost = false)
        )
    } else if (call.acceptFromNotification && call.isGroup && call.groupId != null) {
        // Group call accepted from notification -> navigate directly to call screen
        val route = NavDestination.GroupCall.createRoute(
            call.groupId,
            call.mode,
            isHost = false,
            memberIds = emptyList(),
            groupName = call.groupName ?: "",
            autoAcceptIncoming = true
        )
        // Cleanup previous group_call before navigate
        val currentRoute = navController.currentDestination?.route
        // Substring match on the current route: only the top entry is checked and popped, so a new
        // group call replaces an open one instead of stacking.
        if (currentRoute?.contains("group_call") == true) {
            navController.popBackStack()
        }
        navController.navigate(route)
    } else if (call.isGroup && call.groupId != null) {
        // Same as the accept branch, except isIncoming is not passed.
        val route = NavDestination.GroupCall.createRoute(
            call.groupId,
            call.mode,
            isHost = false,
            memberIds = emptyList(),
            groupName = call.groupName ?: ""
        )
        // Cleanup previous group_call before navigate
        val currentRoute = navController.currentDestination?.route
        if (currentRoute?.contains("group_call") == true) {
            navController.popBackStack()
        }
        navController.navigate(route)
    } else {
        // Also reached when isGroup is true but groupId is null, accepted or not. callId reuses
        // callerId, so two calls from one caller get the same id.
        navController.navigate(
            NavDestination.IncomingCall.createRoute(
                callId = call.callerId.toString(),
                callerId = call.callerId,
                callerName = call.callerName,
                callerHeadImage = call.callerAvatar,
                mode = call.mode
            )
        )
    }
}
