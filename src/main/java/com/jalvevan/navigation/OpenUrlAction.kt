package com.jalvevan.navigation

import b5.j_2

internal class OpenUrlAction(
    private val navController: j_2,
) : (String) -> Unit {
    override fun invoke(url: String) {
        val rawUrl = url.trim()
        // Fall back to https when no http(s) scheme is given.
        val normalizedUrl = if (rawUrl.startsWith("http://", ignoreCase = true) || rawUrl.startsWith("https://", ignoreCase = true)) {
            rawUrl
        } else {
            "https://$rawUrl"
        }
        openUrl(navController.z(), normalizedUrl)
    }
}
