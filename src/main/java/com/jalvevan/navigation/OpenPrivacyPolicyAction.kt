/*
 * Returns a remembered action that opens the privacy-policy page through openUrl, keyed on the
 * context.
 */
package com.jalvevan.navigation

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberOpenPrivacyPolicyAction(context: Context): () -> Unit = remember(context) {
    {
        openUrl(context, "https://www.messenger.example/privacy-policy.html")
    }
}
