/*
 * Renders the contact selector for one back-stack entry. It reads the selector type and target id
 * from the entry's arguments. It gives the screen a pop-back callback built from the shared
 * navigation state, and a confirm action that does nothing.
 */
package com.jalvevan.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.jalvevan.feature.friend.presentation.contactselector.ContactSelectorScreen

class ContactSelectorRoute(
    private val uiBackDebounceMs: Long,
    private val context: Context,
    private val navController: NavHostController,
    private val lastUiBackAtMs: MutableState<Long>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Draws nothing if the bundle is null or lacks "type", because getString returns null for
        // a missing key.
        val type = backStackEntry.arguments?.getString("type") ?: return
        // The elvis only catches a null bundle, because getLong returns 0 for a missing key, so
        // targetId is then 0.
        val targetId = backStackEntry.arguments?.getLong("targetId") ?: return
        ContactSelectorScreen(
            type = type,
            targetId = targetId,
            onNavigateBack = ContactSelectorPopBack(uiBackDebounceMs, context, navController, lastUiBackAtMs),
            onConfirm = {},
        )
    }
}
