/*
 * Converts field text into its emoji display form and provides an offset mapping between the
 * original and displayed text. Text without emoji passes through unchanged with the identity
 * mapping. Otherwise EmojiFastTransform builds the output, and its ranges and lengths feed
 * PrecomputedEmojiOffsetMapping. The last input, output and mapping are held in the object's
 * shared state, so a repeat call with equal text skips the work.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.jalvevan.core.common.util.EmojiUtils

internal object EmojiVisualTransformation : VisualTransformation {

    /**
     * These three fields form a single cache entry for the most recent input, and every miss
     * rewrites all three.
     */
    private var lastOriginal: String? = null
    private var lastTransformed: String? = null
    private var lastOffsetMapping: OffsetMapping? = null

    override fun filter(text: AnnotatedString): TransformedText {
        val originalText = text.text

        // Strings are compared by content, so a hit only wraps the cached output in a new
        // AnnotatedString.
        if (lastOriginal == originalText) {
            val trans = lastTransformed
            val mapping = lastOffsetMapping
            if (trans != null && mapping != null) {
                return TransformedText(AnnotatedString(trans), mapping)
            }
        }

        // The emoji-free result is cached too, so retyping the same plain text also skips the
        // containsEmoji scan.
        if (!EmojiUtils.containsEmoji(originalText)) {
            lastOriginal = originalText
            lastTransformed = originalText
            lastOffsetMapping = OffsetMapping.Identity
            return TransformedText(text, OffsetMapping.Identity)
        }

        val result = EmojiFastTransform.transformAndCollect(originalText)
        val mapping = PrecomputedEmojiOffsetMapping(
            originalText = originalText,
            transformedText = result.transformed,
            emojiRanges = result.ranges,
            emojiLengths = result.unicodeLengths,
        )

        lastOriginal = originalText
        lastTransformed = result.transformed
        lastOffsetMapping = mapping

        return TransformedText(AnnotatedString(result.transformed), mapping)
    }
}
