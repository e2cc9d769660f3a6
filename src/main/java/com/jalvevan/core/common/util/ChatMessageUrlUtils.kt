package com.jalvevan.core.common.util

/**
 * 聊天文本中的链接识别：找出链接区间，并把链接规范为可直接打开的地址。
 */
object ChatMessageUrlUtils {

    /** A link in a text: [start, end) and the text it covers. */
    data class UrlSpan(val start: Int, val end: Int, val url: String)

    /**
     * A link starts with http://, https:// or www. and runs over URL characters, so CJK text or a
     * space ends it.
     */
    private val urlPattern = Regex(
        "(?:https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+",
        RegexOption.IGNORE_CASE
    )

    /** Sentence punctuation right after a link is not part of it. */
    private const val TRAILING_PUNCTUATION = ".,;:!?)'"

    fun findUrlSpans(text: String): List<UrlSpan> =
        urlPattern.findAll(text).mapNotNull { match ->
            val url = match.value.trimEnd { it in TRAILING_PUNCTUATION }
            // "www." alone, or a scheme with nothing after it, is no link.
            if (url.length <= 4 || url.endsWith("://")) null
            else UrlSpan(match.range.first, match.range.first + url.length, url)
        }.toList()

    /**
     * Adds https:// to a link written without a scheme ("www.x.com" opens as "https://www.x.com").
     */
    fun normalizeForOpen(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true)) {
            trimmed
        } else {
            "https://$trimmed"
        }
    }
}
