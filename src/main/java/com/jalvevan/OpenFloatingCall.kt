/*
 * If a request from the floating call window is pending, navigates to its call screen and then
 * clears the request. For example, isVideo false with isGroup true opens the group route with type
 * "voice", the host flag and the group name.
 */
package com.jalvevan

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.jalvevan.navigation.NavDestination

internal suspend fun openFloatingCall(
    pendingFloating: State<NavigationEvent.OpenCallFromFloating?>,
    navController: NavController,
    activity: MainActivity,
) {
    pendingFloating.value?.let { event ->
        val type = if (event.isVideo) "video" else "voice"
        if (event.isGroup) {
            val route = NavDestination.GroupCall.createRoute(event.targetId, type, event.isHost, groupName = event.targetName)
            navController.navigate(route)
        } else {
            val route = NavDestination.PrivateCall.createRoute(event.targetId, type, event.isHost)
            navController.navigate(route)
        }
        // Clearing marks the request as used, so a later run reads null and does nothing.
        activity.pendingOpenCallFromFloating.value = null
    }
}
