/*
 * Returns a remembered action that opens the user-agreement page through openUrl, keyed on the
 * context.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberOpenUserAgreementAction(context: Context): () -> Unit = remember(context) {
    {
        openUrl(context, "https://www.messenger.example/user-agreement.html")
    }
}
