/*
 * Renders one row of a lazy list of message search results: it reads the item at the given index,
 * caches a click action built from the search callback and that item, throttles it under a
 * chat-and-message key, and hands the item, search text and action to SearchMessageItem. Change
 * flags from the caller are merged with fresh comparisons of scope and index so that unchanged
 * rows can be skipped.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlin.jvm.internal.Lambda

class ItemContentLambda(
    private val items: List<*>,
    private val onMessageSearchClick: (String, String) -> Unit,
    private val searchText: String
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    override operator fun invoke(
        `$this$items`: LazyItemScope,
        index: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // Change flags: scope in the low three bits, index in the next three
        var dirty: Int
        // When the caller sets no scope flag, the scope is compared now: 4 means changed, 2
        // unchanged.
        if ((`$changed` and 0xe) == 0) {
            dirty = (if (`$composer`.changed(`$this$items`)) 4 else 2) or `$changed`
        } else {
            dirty = `$changed`
        }
        // The index is handled the same way in the next slot: 32 means changed, 16 unchanged.
        if ((`$changed` and 0x70) == 0) {
            dirty = dirty or (if (`$composer`.changed(index)) 32 else 16)
        }
        // The body is skipped only when every checked slot reads as unchanged and the composer
        // permits skipping.
        if ((dirty and 0x2db) == 146 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)"
                )
            }
            val scopeChanged = dirty and 0xe
            // Any element that is not a MessageSearchResult throws here.
            val item = items[index] as MessageSearchResult
            // Chat "c1" with message "m9" gives the key "c1_m9".
            val key = "${item.chatId}_${item.latestMessage.messageId}"
            `$composer`.startReplaceableGroup(1952116963)
            // The non-short-circuit or makes both comparisons run on every pass.
            val invalid = `$composer`.changed(onMessageSearchClick) or `$composer`.changed(item)
            var remembered = `$composer`.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = SearchMessageClickAction(onMessageSearchClick, item)
                `$composer`.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            `$composer`.endReplaceableGroup()
            val clickAction = rememberThrottledAction(key, 0L, onClick, `$composer`, 0, 2)
            SearchMessageItem(
                item,
                searchText,
                clickAction,
                `$composer`,
                (scopeChanged shr 3) and 0xe
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
