/*
 * Reads the activity's navigation events for as long as the calling coroutine runs. A forced
 * logout opens a fresh login screen, an incoming call goes to call navigation, and floating-call
 * events are ignored. collectLatest cancels an unfinished handler when a newer event arrives.
 */
package com.jalvevan

import androidx.navigation.NavController
import com.jalvevan.navigation.NavDestination
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectNavigationEvents(activity: MainActivity, navController: NavController) {
    activity.navigationEvent.collectLatest { event ->
        when (event) {
            is NavigationEvent.ForceLogout -> {
                navController.navigate(NavDestination.Login.route) {
                    // Popping inclusively from the root clears the back stack, so back cannot
                    // return to signed-in screens.
                    popUpTo(0) { inclusive = true }
                }
            }
            is NavigationEvent.OpenCallFromFloating -> {}
            is NavigationEvent.IncomingCall -> {
                navigateIncomingCall(activity, navController, event)
            }
        }
    }
}
