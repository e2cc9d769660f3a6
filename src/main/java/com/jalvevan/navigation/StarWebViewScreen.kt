/*
 * Shows a web page under a top bar with a back button, hosting an Android WebView inside Compose.
 * The URL is normalized once per url value and loaded when the view is created. The update block
 * reloads only when the normalized URL changes, using the WebView's tag to hold the last loaded
 * URL for that comparison. Back presses go through a throttled wrapper before reaching
 * onNavigateBack.
 */
package com.jalvevan.navigation

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.util.rememberThrottledAction

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun StarWebViewScreen(
    title: String,
    url: String,
    onNavigateBack: () -> Unit,
) {
    // A blank or whitespace-only title falls back to a default label.
    val pageTitle = if (title.isBlank()) "网页" else title
    val safeUrl = remember(url) { normalizeStarWebUrl(url) }
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }
    Scaffold(
        topBar = {
            JalveVanTopBar(
                title = pageTitle,
                showBackButton = true,
                onBackClick = onBackThrottled,
            )
        },
    ) { paddingValues ->
        AndroidView(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(Color.White),
            factory = { context ->
                WebView(context).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    webViewClient = WebViewClient()
                    // Storing the loaded URL in tag lets the update block tell whether a later url
                    // is new.
                    tag = safeUrl
                    loadUrl(safeUrl)
                }
            },
            update = { webView ->
                if (webView.tag != safeUrl) {
                    // Reloads only when the url argument differs from the last one loaded, so
                    // recompositions with the same url do not restart the page.
                    webView.tag = safeUrl
                    webView.loadUrl(safeUrl)
                }
            },
        )
    }
}

// Trims the URL and prefixes "https://" when it has no http(s) scheme.
private fun normalizeStarWebUrl(rawUrl: String): String {
    val trimmed = rawUrl.trim()
    return when {
        trimmed.startsWith("http://", ignoreCase = true) -> trimmed
        trimmed.startsWith("https://", ignoreCase = true) -> trimmed
        else -> "https://$trimmed"
    }
}
