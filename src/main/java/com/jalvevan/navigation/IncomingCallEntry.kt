/*
 * Renders the incoming call destination from route arguments: caller id, URL-decoded name and head
 * image, and call mode. It then shows IncomingCallScreen. Accept goes through
 * IncomingCallNavigateLambda, which reuses callerId and mode to open the private call. Reject goes
 * through IncomingCallPopLambda. Both share the lastUiBackAtMs state.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.jalvevan.feature.rtc.presentation.incoming.IncomingCallScreen

class IncomingCallEntry(
    private val navController: NavController,
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val lastUiBackAtMs: MutableState<Long>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val callerId = backStackEntry.arguments?.getLong("callerId") ?: 0L
        // A missing name is decoded as an empty string.
        val callerName = java.net.URLDecoder.decode(
            backStackEntry.arguments?.getString("callerName") ?: "", "UTF-8"
        )
        val rawCallerHead = java.net.URLDecoder.decode(
            backStackEntry.arguments?.getString("callerHeadImage") ?: "", "UTF-8"
        )
        // A decoded value of "none" becomes an empty callerHead. Any other value, including an
        // empty one, passes through unchanged.
        val callerHead = if (rawCallerHead == "none") "" else rawCallerHead
        // A missing mode falls back to "voice". The same value goes to both the screen and the
        // accept lambda.
        val mode = backStackEntry.arguments?.getString("mode") ?: "voice"

        IncomingCallScreen(
            callerId = callerId,
            callerName = callerName,
            callerHead = callerHead,
            mode = mode,
            onAccept = IncomingCallNavigateLambda(
                navController, callerId, mode, uiBackDebounceMs, context, lastUiBackAtMs
            ),
            onReject = IncomingCallPopLambda(uiBackDebounceMs, context, navController, lastUiBackAtMs)
        )
    }
}
