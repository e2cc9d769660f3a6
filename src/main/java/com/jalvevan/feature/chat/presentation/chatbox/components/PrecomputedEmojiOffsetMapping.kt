/*
 * Maps cursor offsets between the original text and a transformed text in which each inclusive
 * range of emojiRanges, in original positions and walked in list order, is shown as
 * emojiLengths[i] characters; results are clamped to the target text's length.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.ui.text.input.OffsetMapping

/**
 * 基于预计算 emoji 位置信息的 OffsetMapping。
 */
class PrecomputedEmojiOffsetMapping(
  private val originalText: String,
  private val transformedText: String,
  private val emojiRanges: List<IntRange>,
  private val emojiLengths: List<Int>,
) : OffsetMapping {

  /**
   * 前缀和：记录每个 emoji range 之前累计的字符差
   */
  private val prefixShift: IntArray = IntArray(emojiRanges.size + 1).also { shift ->
    shift[0] = 0
    var acc = 0
    for (i in emojiRanges.indices) {
      val originalLen = emojiRanges[i].last - emojiRanges[i].first + 1
      // prefixShift[i] is how many characters all ranges before i shrank by, so a range 2..5 shown
      // as 1 character sets prefixShift[1] to 3.
      acc += originalLen - emojiLengths[i]
      shift[i + 1] = acc
    }
  }

  override fun originalToTransformed(offset: Int): Int {
    if (emojiRanges.isEmpty()) return offset
    var shift = 0
    for (i in emojiRanges.indices) {
      val r = emojiRanges[i]
      // With range 2..5 shown as 1 character, offset 4 falls inside and maps to 2, and offset 7
      // maps to 4.
      if (offset <= r.first) break
      if (offset <= r.last) {
        shift += offset - r.first
        break
      }
      shift += (r.last - r.first + 1) - emojiLengths[i]
    }
    return (offset - shift).coerceIn(0, transformedText.length)
  }

  override fun transformedToOriginal(offset: Int): Int {
    if (emojiRanges.isEmpty()) return offset
    var result = offset
    for (i in emojiRanges.indices) {
      val r = emojiRanges[i]
      val transformedLen = emojiLengths[i]
      val originalLen = r.last - r.first + 1
      val rangeStart = r.first - prefixShift[i]
      if (offset <= rangeStart) break
      // Offsets inside or at the end of a replacement map just past the original range, so with
      // 2..5 shown as 1 character, transformed 3 gives 6 and 4 gives 7.
      if (offset <= rangeStart + transformedLen) {
        result = r.last + 1
        break
      }
      result = offset + prefixShift[i] + (originalLen - transformedLen)
    }
    return result.coerceIn(0, originalText.length)
  }
}
