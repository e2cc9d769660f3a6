/*
 * Shows a system notice's detail in a WebView under a top bar, loading it once for each messageId.
 * A spinner shows while the view model reports loading. After that, the WebView either opens the
 * external link, when contentType is 1 and a link exists, or renders the rich text HTML.
 */
package com.jalvevan.feature.chat.presentation.system

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * 系统通知详情：contentType 1 打开 externLink，否则显示解码后的富文本 HTML。
 */
@Composable
fun ChatSystemContentScreen(
    messageId: Long,
    title: String,
    onBack: () -> Unit,
    viewModel: ChatSystemContentViewModel = hiltViewModel()
) {
    val uiState = viewModel.uiState.value
    val onBackThrottled = rememberThrottledAction(action = onBack)

    LaunchedEffect(messageId) {
        viewModel.loadContent(messageId)
    }

    Column(Modifier.fillMaxSize()) {
        JalveVanTopBar(title = title, showBackButton = true, onBackClick = onBackThrottled)
        Box(Modifier.fillMaxSize()) {
            if (uiState.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.Center))
            } else {
                val link = uiState.externLink
                val html = uiState.richText
                AndroidView(
                    factory = { context -> WebView(context).apply { webViewClient = WebViewClient() } },
                    modifier = Modifier.fillMaxSize(),
                    update = { web ->
                        if (uiState.contentType == 1 && !link.isNullOrEmpty()) {
                            // The loaded link is stored in the view's tag, so repeated update
                            // calls on recomposition do not reload the same page.
                            if (web.tag != link) {
                                web.tag = link
                                web.loadUrl(link)
                            }
                        } else if (html != null) {
                            // The HTML is loaded with a null base URL, so relative links in it
                            // have no base to resolve against.
                            web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                        }
                    }
                )
            }
        }
    }
}
