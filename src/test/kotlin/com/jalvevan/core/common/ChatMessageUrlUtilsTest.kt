package com.jalvevan.core.common

import com.jalvevan.core.common.util.ChatMessageUrlUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatMessageUrlUtilsTest {

    @Test
    fun linksEndAtPunctuationOrTextAndOpenWithAScheme() {
        val text = "看 www.a.com/x?y=1, 和 http://b.cn。www."
        val spans = ChatMessageUrlUtils.findUrlSpans(text)
        // The comma and the full-width "。" both stay outside the spans.
        assertEquals(listOf("www.a.com/x?y=1", "http://b.cn"), spans.map { text.substring(it.start, it.end) })
        assertEquals("https://www.a.com/x?y=1", ChatMessageUrlUtils.normalizeForOpen(spans[0].url))
        assertEquals("http://b.cn", ChatMessageUrlUtils.normalizeForOpen(spans[1].url))
    }
}
