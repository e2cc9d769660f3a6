/*
 * Routes a tap on a quoted message. In multi-select mode it calls onSelect only for selectable
 * messages and otherwise ignores the tap. Outside that mode it passes the quote to onQuoteClick.
 * The tap offset is never read.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.ui.geometry.Offset
import com.jalvevan.core.domain.model.Message

internal class QuoteBubbleTapHandler(
    private val isMultiSelectMode: Boolean,
    private val isSelectableMultiSelectMessage: Boolean,
    private val onSelect: () -> Unit,
    private val onQuoteClick: (Message) -> Unit,
    private val quote: Message,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        when {
            isMultiSelectMode && isSelectableMultiSelectMessage -> {
                onSelect()
            }
            isMultiSelectMode -> {}
            else -> onQuoteClick(quote)
        }
    }
}
