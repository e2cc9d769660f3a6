/*
 * Holds six fixed composable lambdas as top-level values, so each is built once and every caller
 * shares the same instance. The odd-numbered values show a hint string resource as text at the md
 * text size, and the even-numbered values show the lock icon. None of them captures outer state.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable

/**
 * stringResource reads from the current configuration, so the text follows locale changes when it
 * recomposes.
 */
internal val lambda1: @Composable () -> Unit = {
 androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.jalvevan.core.ui.R.string.password_old_hint), fontSize = com.jalvevan.core.ui.theme.JalveVanDimens.TextSize.md)
}

/**
 * contentDescription is null, so accessibility services skip this icon. Its size and tint come
 * from the theme's Icon.md and Primary.main.
 */
internal val lambda2: @Composable () -> Unit = {
 androidx.compose.material3.Icon(imageVector = com.jalvevan.core.ui.icon.JalveVanIcons.User.lock, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(com.jalvevan.core.ui.theme.JalveVanDimens.Icon.md), tint = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main)
}

internal val lambda3: @Composable () -> Unit = {
 androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.jalvevan.core.ui.R.string.password_new_hint), fontSize = com.jalvevan.core.ui.theme.JalveVanDimens.TextSize.md)
}

/**
 * Draws exactly the same icon as lambda2, but it is a separate value.
 */
internal val lambda4: @Composable () -> Unit = {
 androidx.compose.material3.Icon(imageVector = com.jalvevan.core.ui.icon.JalveVanIcons.User.lock, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(com.jalvevan.core.ui.theme.JalveVanDimens.Icon.md), tint = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main)
}

internal val lambda5: @Composable () -> Unit = {
 androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(com.jalvevan.core.ui.R.string.password_confirm_hint), fontSize = com.jalvevan.core.ui.theme.JalveVanDimens.TextSize.md)
}

/**
 * Also the same lock icon as lambda2 and lambda4.
 */
internal val lambda6: @Composable () -> Unit = {
 androidx.compose.material3.Icon(imageVector = com.jalvevan.core.ui.icon.JalveVanIcons.User.lock, contentDescription = null, modifier = androidx.compose.ui.Modifier.size(com.jalvevan.core.ui.theme.JalveVanDimens.Icon.md), tint = com.jalvevan.core.ui.theme.JalveVanColors.Primary.main)
}
