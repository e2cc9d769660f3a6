/*
 * Holds ten composable lambdas of a registration form as fields of one object: a back icon, hint
 * texts for username, nickname, password and password confirmation, each followed by the leading
 * icon that goes with that hint, and a bold login label. Each text is looked up with
 * stringResource when the lambda runs inside a composition, so it follows the current
 * configuration.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Being an object, its fields are created once on first access and the same lambda instances are
 * returned to every caller.
 */
internal object ComposableSingletons {
    /**
     * Unlike the field icons, this one has a content description and uses the onPrimary tint
     * instead of main.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            imageVector = JalveVanIcons.Navigation.back,
            contentDescription = stringResource(R.string.back),
            tint = JalveVanColors.Primary.onPrimary
        )
    }
    val lambda2: @Composable () -> Unit = {
        Text(text = stringResource(R.string.register_username_hint), fontSize = JalveVanDimens.TextSize.md)
    }
    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it
     * and read only the hint text.
     */
    val lambda3: @Composable () -> Unit = {
        Icon(
            imageVector = JalveVanIcons.User.person,
            contentDescription = null,
            tint = JalveVanColors.Primary.main,
            modifier = Modifier.size(JalveVanDimens.Icon.md)
        )
    }
    val lambda4: @Composable () -> Unit = {
        Text(text = stringResource(R.string.register_nickname_hint), fontSize = JalveVanDimens.TextSize.md)
    }
    /**
     * Same person icon as the username field, repeated for the nickname field.
     */
    val lambda5: @Composable () -> Unit = {
        Icon(
            imageVector = JalveVanIcons.User.person,
            contentDescription = null,
            tint = JalveVanColors.Primary.main,
            modifier = Modifier.size(JalveVanDimens.Icon.md)
        )
    }
    val lambda6: @Composable () -> Unit = {
        Text(text = stringResource(R.string.register_password_hint), fontSize = JalveVanDimens.TextSize.md)
    }
    /**
     * Lock icon, shared by both password fields.
     */
    val lambda7: @Composable () -> Unit = {
        Icon(
            imageVector = JalveVanIcons.User.lock,
            contentDescription = null,
            tint = JalveVanColors.Primary.main,
            modifier = Modifier.size(JalveVanDimens.Icon.md)
        )
    }
    val lambda8: @Composable () -> Unit = {
        Text(text = stringResource(R.string.register_confirm_password_hint), fontSize = JalveVanDimens.TextSize.md)
    }
    val lambda9: @Composable () -> Unit = {
        Icon(
            imageVector = JalveVanIcons.User.lock,
            contentDescription = null,
            tint = JalveVanColors.Primary.main,
            modifier = Modifier.size(JalveVanDimens.Icon.md)
        )
    }
    /**
     * The RowScope receiver means this lambda can only be called from a Row-scoped slot, unlike
     * the other nine.
     */
    val lambda10: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.auth_login_now),
            color = JalveVanColors.Primary.main,
            fontSize = JalveVanDimens.TextSize.md,
            fontWeight = FontWeight.Bold
        )
    }
}
