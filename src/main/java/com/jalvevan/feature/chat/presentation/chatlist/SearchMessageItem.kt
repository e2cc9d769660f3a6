/*
 * Renders one search result row whose tap is handled entirely by the caller's onClick, such as a
 * SearchMessageClickAction. matchedCount decides both the second line and whether a send time
 * appears. highlight builds the styled preview by scanning the message text for the keyword.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.common.util.TimeUtils
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * One chat's message search hit: the chat, then either its single matched message with the
 * search text highlighted, or "N related messages" when several matched.
 */
@Composable
fun SearchMessageItem(
    item: MessageSearchResult,
    searchText: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = JalveVanDimens.Content.padding, vertical = JalveVanDimens.Spacing.md),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(url = item.chatAvatar, name = item.chatName, size = 44.dp)
        Spacer(Modifier.width(JalveVanDimens.Spacing.md))
        Column(Modifier.weight(1f)) {
            Text(
                text = item.chatName,
                color = JalveVanColors.Text.primary,
                fontSize = JalveVanDimens.TextSize.md,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = if (item.matchedCount > 1) {
                    // The count goes into the string resource as text, so a matchedCount of 4
                    // fills it with "4".
                    AnnotatedString(stringResource(R.string.search_related_count, item.matchedCount.toString()))
                } else {
                    // A matchedCount of 0 or 1 takes this branch and previews latestMessage with
                    // the keyword coloured.
                    highlight(item.latestMessage.content, searchText)
                },
                color = JalveVanColors.Text.secondary,
                fontSize = JalveVanDimens.TextSize.sm,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This uses the same split as the preview line: a single hit shows when it was sent, and a
        // group of hits shows no time.
        if (item.matchedCount <= 1) {
            Text(
                text = TimeUtils.formatSessionTime(item.latestMessage.sendTime),
                color = JalveVanColors.Text.hint,
                fontSize = JalveVanDimens.TextSize.sm
            )
        }
    }
}

/** Colours every case-insensitive occurrence of [keyword] in [text]. */
internal fun highlight(text: String, keyword: String): AnnotatedString = buildAnnotatedString {
    // The whole text goes in first, so the style ranges below index into the same characters.
    append(text)
    // This also prevents an endless loop, because an empty keyword matches at from every time and
    // from never advances. Whitespace-only keywords are left unstyled as well.
    if (keyword.isBlank()) return@buildAnnotatedString
    var from = 0
    while (true) {
        // Trace for text "Hello hello" with keyword "HELLO": the match at 0 styles 0..5 and from
        // becomes 5, the match at 6 styles 6..11, then -1 ends the loop.
        val i = text.indexOf(keyword, from, ignoreCase = true)
        if (i < 0) break
        addStyle(SpanStyle(color = JalveVanColors.Primary.main), i, i + keyword.length)
        // Resuming after the match keeps matches from overlapping, so "aaa" with "aa" colours only
        // 0..2.
        from = i + keyword.length
    }
}
