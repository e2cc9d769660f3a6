/*
 * Shows the merge-forward detail screen for a chat and message taken from the back-stack entry,
 * and maps its callbacks to routes. Media URLs are trimmed and encoded before the preview or
 * player route is pushed, and blank ones only raise a toast. User and group taps push the info
 * routes with their values passed through unchanged. Back goes through safePopBack with the shared
 * debounce state.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailScreen

import java.net.URLEncoder

@Composable
fun AnimatedContentScope.ChatMergeForwardDetailContent(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>
) {
    // A missing chatId ends composition of this entry with nothing drawn.
    val chatId = backStackEntry.arguments?.getString("chatId") ?: return
    // A null arguments bundle falls back to 0L, so the screen then receives messageId 0.
    val messageId = backStackEntry.arguments?.getLong("messageId") ?: 0L
    ChatMergeForwardDetailScreen(
        chatId = chatId,
        messageId = messageId,
        onNavigateBack = {
            safePopBack(uiBackDebounceMs = uiBackDebounceMs, context = context, navController = navController, lastUiBackAtMs = lastUiBackAtMs)
        },
        onPreviewImage = { url ->
            val u = url.trim()
            if (u.isEmpty()) {
                // Blank media URLs never navigate, because an empty route segment would follow.
                android.widget.Toast.makeText(context, context.getString(R.string.error_load_failed), android.widget.Toast.LENGTH_SHORT).show()
            } else {
                // The URL travels as a single route segment, so it is encoded first
                val enc = URLEncoder.encode(u, "UTF-8")
                navController.navigate(NavDestination.ImagePreview.createRoute(enc))
            }
        },
        onPlayVideo = { url ->
            val u = url.trim()
            if (u.isEmpty()) {
                android.widget.Toast.makeText(context, context.getString(R.string.error_load_failed), android.widget.Toast.LENGTH_SHORT).show()
            } else {
                // Encoding keeps characters such as "/" and "?" in the URL from splitting the
                // route.
                val enc = URLEncoder.encode(u, "UTF-8")
                navController.navigate(NavDestination.VideoPlayer.createRoute(enc))
            }
        },
        onNavigateToUserInfo = { uid ->
            navController.navigate(NavDestination.FriendInfo.createRoute(uid))
        },
        onNavigateToGroupInfo = { groupId, joinToken, joinTokenType, joinTokenExpiredIn ->
            navController.navigate(NavDestination.GroupInfo.createRoute(groupId, joinToken, joinTokenType, joinTokenExpiredIn))
        }
    )
}
