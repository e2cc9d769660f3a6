/*
 * Holds the fixed pieces of a chat list UI as composable lambdas: a red swipe-to-delete label, two
 * search section headers and a centred loading spinner. The headers and the spinner take a
 * LazyItemScope receiver, so they can only be used as lazy list item content. The swipe label is a
 * plain composable. All text comes from string resources, and sizes and colours come from
 * JalveVanDimens and JalveVanColors.
 */
package com.jalvevan.feature.chat.presentation.chatlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Each lambda is a val of an object, so it is built once, when the object is first used, and every
 * caller gets that same instance. The two header lambdas differ only in their string resource, so
 * a change to padding or style must be made in both to keep the session and record headers alike.
 */
object `ComposableSingletons$ChatListScreenKt` {

    // Swipe-to-delete label
    internal val lambda_1: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.chat_swipe_delete),
            color = JalveVanColors.MenuIcon.danger
        )
    }

    // Section header for matching sessions
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_session),
            modifier = Modifier.padding(
                horizontal = JalveVanDimens.Content.padding,
                vertical = JalveVanDimens.Spacing.md
            ),
            style = MaterialTheme.typography.labelMedium,
            color = JalveVanColors.Text.secondary
        )
    }

    // Section header for matching message records
    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.search_records),
            modifier = Modifier.padding(
                horizontal = JalveVanDimens.Content.padding,
                vertical = JalveVanDimens.Spacing.md
            ),
            style = MaterialTheme.typography.labelMedium,
            color = JalveVanColors.Text.secondary
        )
    }

    // Loading indicator item
    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(JalveVanDimens.Content.paddingXl),
            contentAlignment = Alignment.Center
        ) {
            // The spinner size and stroke come from JalveVanDimens.ChatList, not the defaults. The
            // Box fills the row width so that Alignment.Center puts the spinner in the middle of
            // the list.
            CircularProgressIndicator(
                modifier = Modifier.size(JalveVanDimens.ChatList.loadingSize),
                strokeWidth = JalveVanDimens.ChatList.loadingStroke
            )
        }
    }
}
