/*
 * Shows a snackbar saying location permission was denied, with the text resolved from the given
 * context.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.jalvevan.core.ui.R

private class LocationPermissionDeniedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) {
    /**
     * Suspends until the snackbar leaves the screen, because showSnackbar returns only then.
     */
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            message = context.getString(R.string.chat_location_permission_denied),
        )
    }
}
