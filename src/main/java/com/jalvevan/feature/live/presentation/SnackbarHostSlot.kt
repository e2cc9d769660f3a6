/*
 * Composable slot that renders a SnackbarHost for the held state, so messages shown on that state
 * appear here.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

internal class SnackbarHostSlot(private val snackbarHostState: SnackbarHostState) {
    @Composable
    operator fun invoke() {
        SnackbarHost(snackbarHostState)
    }
}
