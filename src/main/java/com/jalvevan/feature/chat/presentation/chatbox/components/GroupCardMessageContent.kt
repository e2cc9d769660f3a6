/*
 * Renders a fixed-width group card chat bubble from a JSON message body. The body is decoded into
 * a GroupCardJsonContent once per distinct string, sharing the parse cache held by
 * MessageContentDecoder. The group's avatar and name are shown above a divider and a footer label,
 * which gains an expired marker once the card's token has lapsed. A missing or undecodable card
 * still renders, with the default name and the expired marker.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.jalvevan.feature.chat.domain.content.GroupCardJsonContent
import com.jalvevan.feature.chat.domain.content.MessageContentDecoder

/**
 * 群名片消息内容组件
 */
@Composable
fun GroupCardMessageContent(
    content: String,
    textColor: Color,
    sendTime: Long = 0L,
    modifier: Modifier = Modifier
) {
    // Keyed on content, so the lookup and decode rerun only when the raw string changes, and other
    // bubbles with identical content reuse the shared cached result.
    val groupCard = remember(content) {
        // Parsed results (including failures) are cached by type and raw content
        val decoder = MessageContentDecoder
        // The class-name prefix keeps this entry apart from the same JSON decoded as another type.
        val cacheKey = GroupCardJsonContent::class.java.name + "|" + content
        val cached = decoder.parseCache[cacheKey]
        if (cached != null) {
            // nullMarker records an earlier failed decode and is turned back into null. An entry
            // of any other type also yields null through the safe cast.
            if (cached === decoder.nullMarker) null else cached as? GroupCardJsonContent
        } else {
            val parsed = try {
                // Malformed JSON throws and is caught below, so a bad body gives a null card
                // instead of crashing composition.
                JsonUtils.moshi.adapter(GroupCardJsonContent::class.java).fromJson(content)
            } catch (e: Exception) {
                null
            }
            // At 4000 entries the whole cache is dropped at once rather than evicting single
            // entries, which caps its size.
            if (decoder.parseCache.size >= 4000) {
                decoder.parseCache.clear()
            }
            // Storing the marker instead of null lets later lookups tell a known failure from a
            // miss, so bad content is not parsed again.
            decoder.parseCache[cacheKey] = parsed ?: decoder.nullMarker
            parsed
        }
    }

    // Keyed only on expiredIn, so the clock is read once per value, and a card that stays composed
    // past its expiry keeps its earlier state. A missing expiredIn counts as expired. The value is
    // compared against epoch milliseconds.
    val isExpired = remember(groupCard?.token?.expiredIn) {
        val expiredIn = groupCard?.token?.expiredIn
        expiredIn == null || System.currentTimeMillis() > expiredIn
    }

    Column(
        modifier = modifier
            .width(170.dp)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        // ===== 群名片信息区域 =====
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Avatar(
                url = groupCard?.headImage,
                name = groupCard?.groupName ?: "",
                size = 36.dp
            )

            Spacer(modifier = Modifier.width(8.dp))

            val context = LocalContext.current

            // weight(1f) gives the name whatever width the avatar and spacer leave, ellipsized to
            // one line.
            Text(
                text = groupCard?.groupName ?: stringResource(R.string.msg_type_group_card_default_name),
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
                color = Color.Black
            )
        }

        // ===== 分割线 =====
        HorizontalDivider(
            thickness = 0.5.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
        )

        // ===== 底部提示 =====
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.content_desc_group_card),
                style = MaterialTheme.typography.bodySmall,
                color = JalveVanColors.Text.secondary,
                fontSize = 11.sp
            )

            // This is also true for an unparsed card, because a null expiredIn makes isExpired
            // true.
            if (isExpired) {
                Text(
                    text = stringResource(R.string.content_desc_expired),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 11.sp
                )
            }
        }
    }
}
