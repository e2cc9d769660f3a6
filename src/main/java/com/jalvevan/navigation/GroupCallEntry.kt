/*
 * Renders the group call destination. It reads groupId, a URL-decoded userInfos string and
 * autoAccept from the back-stack entry's arguments, and turns the system ICE configs into
 * IceServer objects. It hands all of these to GroupCallScreen. The back action is a
 * GroupCallBackLambda that shares the same lastUiBackAtMs state as the other call entries.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

import com.jalvevan.core.config.SystemConfigManager
import com.jalvevan.feature.rtc.data.model.IceServer
import com.jalvevan.feature.rtc.presentation.groupcall.GroupCallScreen

class GroupCallEntry(
    private val systemConfigManager: SystemConfigManager,
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavController,
    private val lastUiBackAtMs: MutableState<Long>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Bundle.getLong returns 0 for an absent key, so the fallback covers only a null arguments
        // bundle.
        val groupId = backStackEntry.arguments?.getLong("groupId") ?: 0L
        // If the argument is missing, or if decoding throws on a malformed percent escape, the
        // result is the literal "[]".
        val userInfos = try {
            val encoded = backStackEntry.arguments?.getString("userInfos") ?: "[]"
            java.net.URLDecoder.decode(encoded, "UTF-8")
        } catch (e: Exception) {
            "[]"
        }
        val autoAccept = backStackEntry.arguments?.getBoolean("autoAccept") ?: false

        // Configs without URLs are skipped
        val groupIceServers = systemConfigManager.getIceServers().mapNotNull { config ->
            config.urls?.let { urls -> IceServer(urls, config.username, config.credential) }
        }

        // The onBack instance is built anew on every recomposition.
        GroupCallScreen(
            groupId = groupId,
            iceServers = groupIceServers,
            userInfos = userInfos,
            autoAccept = autoAccept,
            onBack = GroupCallBackLambda(uiBackDebounceMs, context, navController, lastUiBackAtMs)
        )
    }
}
