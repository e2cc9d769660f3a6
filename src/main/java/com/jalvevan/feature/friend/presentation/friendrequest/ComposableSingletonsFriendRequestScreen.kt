/*
 * Holds three composable lambdas that each render one localized button label as extra-small text;
 * their RowScope receiver matches the content slot of Material3 buttons.
 */
package com.jalvevan.feature.friend.presentation.friendrequest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens.TextSize

/**
 * Top-level values, so every caller shares one lambda instance rather than building a new one each
 * recomposition.
 */
internal val rejectButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reject_btn),
        fontSize = TextSize.xs,
    )
}

internal val acceptButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.accept_btn),
        fontSize = TextSize.xs,
    )
}

internal val recallButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.friend_request_recall),
        fontSize = TextSize.xs,
    )
}
