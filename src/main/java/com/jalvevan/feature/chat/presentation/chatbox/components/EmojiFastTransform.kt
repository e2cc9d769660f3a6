/*
 * Replaces each emoji code matched by EmojiUtils.emojiPattern with its Unicode text and copies the
 * text between matches unchanged. It also reports where each code sat in the input and how long
 * its replacement is.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.common.util.EmojiUtils

internal object EmojiFastTransform {

    data class Result(
        val transformed: String,
        val ranges: List<IntRange>,
        val unicodeLengths: List<Int>
    )

    /**
     * Ranges are indices in the original string. For example, a 4-char code at 2..5 replaced by 2
     * chars shifts all later text left by 2.
     */
    fun transformAndCollect(original: String): Result {
        // 找出输入中所有的 emoji code
        val matches: List<MatchResult> = EmojiUtils.emojiPattern.findAll(original).toList()

        /**
         * With no matches, the input instance comes back with empty lists.
         */
        if (matches.isEmpty()) return Result(original, emptyList(), emptyList())

        // 输出字符串容量按原长度预分配
        val out = StringBuilder(original.length)
        val resRanges = ArrayList<IntRange>(matches.size)
        val resLens = ArrayList<Int>(matches.size)

        /**
         * Index of the first input char not yet copied.
         */
        var inIdxPointer = 0
        for (m in matches) {
            val code = m.value  // 原始 code
            val range = m.range
            // 将匹配前的普通文本直接追加
            if (range.first > inIdxPointer) {
                out.append(original, inIdxPointer, range.first)
            }
            // 将 emoji code 转换为 unicode
            val unicode = EmojiUtils.codeToUnicode(code)
            // 追加到输出并记录
            out.append(unicode)
            resRanges.add(range)
            resLens.add(unicode.length)
            // range.last is inclusive, hence +1.
            inIdxPointer = range.last + 1
        }
        /**
         * Copies any text after the last match.
         */
        if (inIdxPointer < original.length) {
            out.append(original, inIdxPointer, original.length)
        }
        return Result(out.toString(), resRanges, resLens)
    }
}
