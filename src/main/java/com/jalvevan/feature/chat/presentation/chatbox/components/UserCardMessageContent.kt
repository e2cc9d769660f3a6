/*
 * Renders a chat message that carries a user card. The raw JSON content is decoded into
 * UserCardJsonContent once per content value, and the result goes through a parse cache held in
 * MessageContentDecoder, so any caller using the same key reuses the decoded value or the recorded
 * failure. The decoded data then fills a fixed-width card: an avatar and nickname header, a thin
 * divider and a small caption.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.common.util.JsonUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder
import com.jalvevan.feature.chat.domain.content.UserCardJsonContent

@Composable
fun UserCardMessageContent(
    content: String,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    // Parsed results (including failures) are cached by type and raw content
    val data = remember(content) {
        val decoder = MessageContentDecoder
        // The class-name prefix keeps keys apart when the same raw string is decoded as another
        // content type.
        val key = UserCardJsonContent::class.java.name + "|" + content
        val cached = decoder.parseCache[key]
        // A missing key reads as null, so only a stored entry reaches this branch. The nullMarker
        // entry means an earlier parse failed, and null is returned without parsing again.
        if (cached != null) {
            if (cached === decoder.nullMarker) null else cached as? UserCardJsonContent
        } else {
            var parsed: UserCardJsonContent? = null
            // Any exception leaves parsed as null. The card then shows its fallback avatar name
            // and default nickname.
            try {
                parsed = JsonUtils.moshi.adapter(UserCardJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
            }
            // Once the cache holds 4000 entries, the whole map is emptied before this insert. It
            // then starts again with this one entry, which keeps its size bounded.
            if (decoder.parseCache.size >= 4000) {
                decoder.parseCache.clear()
            }
            // Storing the marker for failures lets the lookup above tell "failed before" apart
            // from "never parsed".
            decoder.parseCache[key] = parsed ?: decoder.nullMarker
            parsed
        }
    }
    val colors = MaterialTheme.colorScheme
    val context = LocalContext.current

    Column(
        modifier = modifier
            .width(170.dp)
            .background(colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Avatar(
                url = data?.headImage,
                name = data?.nickName ?: "",
                size = 36.dp,
            )
            Spacer(modifier = Modifier.width(8.dp))

            // weight(1f) gives the name the width the avatar and spacer leave. A long nickname is
            // then cut to one ellipsized line. When data or its nickName is null, the user_default
            // string is shown.
            Text(
                text = data?.nickName ?: context.getString(R.string.user_default),
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = Color.Black,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }


        HorizontalDivider(
            thickness = 0.5.dp,
            color = colors.outlineVariant.copy(alpha = 0.3f),
        )


        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(R.string.content_desc_user_card),
                style = MaterialTheme.typography.bodySmall,
                color = JalveVanColors.Text.secondary,
                fontSize = 11.sp,
            )
        }
    }
}
