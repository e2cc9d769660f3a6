package com.jalvevan.navigation

import androidx.navigation.NavHostController

internal class OpenUrlAction(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val rawUrl = url.trim()
        // Fall back to https when no http(s) scheme is given.
        val normalizedUrl = if (rawUrl.startsWith("http://", ignoreCase = true) || rawUrl.startsWith("https://", ignoreCase = true)) {
            rawUrl
        } else {
            "https://$rawUrl"
        }
        openUrl(navController.context, normalizedUrl)
    }
}
