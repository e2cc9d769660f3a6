/*
 * Holds six composable lambdas as properties of one object, so each is created once and the same
 * instance is reused on every recomposition. Four take a RowScope receiver, which matches the
 * content slot of Material 3 buttons, while the icon and dialog-title lambdas take no receiver.
 * Texts read through stringResource are resolved during composition, so they follow the current
 * locale.
 */
package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal object ComposableSingletonsLoginScreenKt {
    // Cached composable lambdas shared by the login screen's buttons, icons and dialog title
    val lambda1: @Composable RowScope.() -> Unit =
        @Composable {
            // Literal Chinese text for password recovery, not a string resource, so it stays the
            // same in every locale.
            Text(
                text = "快速找回密码",
                color = BrandBlue,
                fontSize = 14.sp,
            )
        }

    val lambda2: @Composable RowScope.() -> Unit =
        @Composable {
            // Verification-code login label, also literal text, in the same colour and size as the
            // recovery label.
            Text(
                text = "验证码登入",
                color = BrandBlue,
                fontSize = 14.sp,
            )
        }

    val lambda3: @Composable () -> Unit =
        @Composable {
            // Size is fixed at 24 dp because the lambda takes no modifier from its caller.
            Icon(
                imageVector = JalveVanIcons.Navigation.back,
                contentDescription = stringResource(R.string.back),
                modifier = Modifier.size(24.dp),
                tint = JalveVanColors.Text.primary,
            )
        }

    val lambda4: @Composable RowScope.() -> Unit =
        @Composable {
            Text(text = stringResource(R.string.policy_agree))
        }

    val lambda5: @Composable RowScope.() -> Unit =
        @Composable {
            // Uses the secondary text colour, so it looks weaker than the agree label, which keeps
            // the default colour.
            Text(
                text = stringResource(R.string.policy_disagree),
                color = JalveVanColors.Text.secondary,
            )
        }

    val lambda6: @Composable () -> Unit =
        @Composable {
            Text(
                text = stringResource(R.string.policy_dialog_title),
                fontSize = JalveVanDimens.TextSize.xxl,
                fontWeight = FontWeight.Bold,
            )
        }
}
