/*
 * Shows the navigation graph full screen and registers a back handler on the activity while this
 * composable is in composition. The handler either navigates up inside the graph or sends the task
 * to the background. It is keyed on the controller and removed on dispose, so back presses never
 * reach a discarded controller.
 */
package com.jalvevan

import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.jalvevan.navigation.JalveVanNavGraph

@Composable
internal fun AppNavHost(navController: NavHostController, startDestination: String, activity: MainActivity) {
    Box(modifier = Modifier.fillMaxSize()) {
        JalveVanNavGraph(navController = navController, startDestination = startDestination)
    }
    DisposableEffect(navController) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val current = navController.currentDestination?.route
                val prev = navController.previousBackStackEntry
                // With no graph, no current route or no entry beneath the current one, back moves
                // the app to the background instead of popping.
                val shouldMoveToBack = navController.graph == null || current == null || prev == null
                if (shouldMoveToBack) {
                    activity.moveTaskToBack(false)
                    return
                }
                // navigateUp can still fail, and the fallback makes sure back never does nothing.
                val popped = navController.navigateUp()
                if (!popped) {
                    activity.moveTaskToBack(false)
                }
            }
        }
        activity.onBackPressedDispatcher.addCallback(activity, callback)
        onDispose { callback.remove() }
    }
}
