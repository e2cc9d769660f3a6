package com.jalvevan.feature.chat.presentation.chatbox.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.presentation.chatbox.utils.MessagePreviewUtils
import com.jalvevan.feature.chat.presentation.chatbox.utils.TextContentUtils

@Composable
private fun UploadProgressOverlay(
    percent: Int,
    isFileMessage: Boolean,
    modifier: Modifier = Modifier
) {
    // Clamped for the indicators only, so 150 draws a full ring and -5 an empty one, while the
    // label below still shows the raw value.
    val progress = (percent / 100f).coerceIn(0f, 1f)

    if (isFileMessage) {
        // File upload: thin progress bar along the bottom of the bubble
        Box(
            modifier = modifier,
            contentAlignment = Alignment.BottomCenter
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Takes the leftover height so the 3dp bar sits at the bottom edge of the bubble.
                Spacer(Modifier.weight(1f))
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp),
                    color = JalveVanColors.Primary.main,
                    trackColor = JalveVanColors.Primary.main.copy(alpha = 0.15f)
                )
            }
        }
    } else {
        // Other uploads: circular progress with percentage over a dimmed background
        Box(
            modifier = modifier.background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    progress = { progress },
                    modifier = Modifier.size(40.dp),
                    color = Color.White,
                    strokeWidth = 3.dp,
                    trackColor = Color.White.copy(alpha = 0.25f),
                )
                Text(
                    text = "$percent%",
                    color = Color.White,
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/**
 * Extract a preview for quote content
 */
private fun getQuotePreview(message: Message, context: Context): String {
    // Type 0 content is parsed as text before being passed to b1 with 50; every other type goes to
    // the shared preview helper.
    return when (message.type) {
        0 -> {
            TextContentUtils.parseTextContent(message.content).take(50)
        }
        else -> {
            MessagePreviewUtils.getMessagePreview(message, context)
        }
    }
}

/**
 * Calculate key for expansion state based on message
 */
private fun Message.textExpansionKey(): Any {
    val tmpId = tmpId
    return when {
        // A positive id wins. Ids of zero or less fall through to tmpId, used only when non-null
        // and passing the w check. Otherwise the content is the key, so two such messages with
        // identical text share one expansion state.
        id > 0L -> id
        tmpId != null && !tmpId.isBlank() -> this.tmpId!!
        else -> content
    }
}
