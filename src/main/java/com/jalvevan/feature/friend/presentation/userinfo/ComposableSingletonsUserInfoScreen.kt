/*
 * Holds fixed composable content blocks, each rendering one Material3 Text whose string comes from
 * the core UI resources through stringResource, so the label is resolved for the current locale
 * when composed. Blocks typed RowScope.() -> Unit can run only with a RowScope receiver, such as a
 * Row-based content slot, while the () -> Unit blocks fit plain slots. Size and color come from
 * the shared JalveVan theme objects where set; otherwise Text uses its ambient style. No state is
 * shared, and each top-level value is a single instance reused wherever it is referenced.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Sets the md size explicitly; lambda_11 repeats this block, so editing one leaves the other
 * unchanged.
 */
internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.user_info_audio_call),
        fontSize = JalveVanDimens.TextSize.md,
    )
}

internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.user_info_video_call),
        fontSize = JalveVanDimens.TextSize.md,
    )
}

/**
 * Takes no receiver, unlike lambda_13, which shows the same string but needs a RowScope.
 */
internal val lambda_3: @Composable () -> Unit = {
    Text(text = stringResource(R.string.send_message))
}

internal val lambda_4: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.user_info_delete_friend))
}

/**
 * Hint color with lg size sets this label apart from the others; lambda_15 matches it.
 */
internal val lambda_5: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.friend_request_waiting),
        color = JalveVanColors.Text.hint,
        fontSize = JalveVanDimens.TextSize.lg
    )
}

internal val lambda_6: @Composable () -> Unit = {
    Text(text = stringResource(R.string.user_info_add_friend))
}

internal val lambda_7: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reject_btn),
        color = JalveVanColors.Text.primary
    )
}

internal val lambda_8: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.send_friend_inquiry)
    )
}

/**
 * Shows the same string as lambda_10.
 */
internal val lambda_9: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.head_deleted_friend)
    )
}

internal val lambda_10: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.head_deleted_friend)
    )
}

internal val lambda_11: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.user_info_audio_call),
        fontSize = JalveVanDimens.TextSize.md,
    )
}

internal val lambda_12: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.user_info_video_call),
        fontSize = JalveVanDimens.TextSize.md,
    )
}

internal val lambda_13: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.send_message))
}

internal val lambda_14: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.user_info_delete_friend))
}

internal val lambda_15: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.friend_request_waiting),
        color = JalveVanColors.Text.hint,
        fontSize = JalveVanDimens.TextSize.lg
    )
}

/**
 * RowScope form of the label in lambda_6.
 */
internal val lambda_16: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.user_info_add_friend))
}

internal val lambda_17: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reject_btn),
        color = JalveVanColors.Text.primary
    )
}

/**
 * Matches lambda_8; the trailing comma changes nothing.
 */
internal val lambda_18: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.send_friend_inquiry),
    )
}
