/*
 * Renders the chat-history image screen for the chat named in the back-stack entry and turns its
 * callbacks into navigation. Back presses go through safePopBack, and image and video URLs are
 * trimmed, checked for emptiness and URL-encoded before the preview or player route is pushed.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.presentation.history.ChatHistoryImageScreen

import java.net.URLEncoder

/**
 * onBack goes through safePopBack with the shared lastUiBackAtMs; a long press on a tile opens the
 * chat at that message.
 */
@Composable
fun AnimatedContentScope.ChatHistoryImageContent(
    backStackEntry: NavBackStackEntry,
    uiBackDebounceMs: Long,
    context: Context,
    navController: NavHostController,
    lastUiBackAtMs: MutableState<Long>
) {
    // With no chatId in the arguments, the composable returns early and draws nothing for this
    // entry.
    val chatId = backStackEntry.arguments?.getString("chatId") ?: return
    ChatHistoryImageScreen(
        chatId = chatId,
        onNavigateBack = {
            safePopBack(uiBackDebounceMs = uiBackDebounceMs, context = context, navController = navController, lastUiBackAtMs = lastUiBackAtMs)
        },
        onNavigateToMessage = ImageOpenChatBox(navController),
        onPreviewImage = { url ->
            val u = url.trim()
            if (u.isEmpty()) {
                // A blank URL, for example "   ", trims to empty and only shows a short
                // load-failed toast, with no navigation.
                android.widget.Toast.makeText(context, context.getString(R.string.error_load_failed), android.widget.Toast.LENGTH_SHORT).show()
            } else {
                // The URL travels as a single route segment, so it is encoded first
                val enc = URLEncoder.encode(u, "UTF-8")
                navController.navigate(NavDestination.ImagePreview.createRoute(enc))
            }
        },
        onPlayVideo = { videoUrl, _ ->
            val u = videoUrl.trim()
            if (u.isEmpty()) {
                android.widget.Toast.makeText(context, context.getString(R.string.error_load_failed), android.widget.Toast.LENGTH_SHORT).show()
            } else {
                // URLEncoder turns spaces into "+" and "/" into "%2F", so "a b/c" becomes
                // "a+b%2Fc". The second callback argument is ignored.
                val enc = URLEncoder.encode(u, "UTF-8")
                navController.navigate(NavDestination.VideoPlayer.createRoute(enc))
            }
        }
    )
}
