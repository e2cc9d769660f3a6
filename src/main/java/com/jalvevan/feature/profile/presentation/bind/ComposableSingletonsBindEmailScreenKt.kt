/*
 * Top-level Compose content lambdas for the email binding screen: button labels, dialog title and
 * message, input placeholders and a leading icon. Each is stored once as a val, so callers pass
 * the same lambda object on every composition, and stringResource runs inside each lambda so the
 * text follows the current configuration.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * The RowScope receiver matches the content slot of Material 3 buttons, and the primary color
 * marks this as the main action.
 */
internal val bindEmailConfirmButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.confirm),
        color = JalveVanColors.Primary.main,
    )
}

/**
 * The hint color makes cancel visually weaker than the confirm label.
 */
internal val bindEmailCancelButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.cancel),
        color = JalveVanColors.Text.hint,
    )
}

internal val bindEmailConfirmTitle: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bind_email_confirm_title),
        fontWeight = FontWeight.SemiBold,
    )
}

internal val bindEmailConfirmMessage: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bind_email_confirm_message),
        color = JalveVanColors.Text.hint,
    )
}

internal val bindEmailPlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bind_email_placeholder),
        color = JalveVanColors.Text.hint,
    )
}

/**
 * A null contentDescription makes accessibility services treat the icon as decorative, and 20.dp
 * overrides the default Icon size of 24.dp.
 */
internal val bindEmailIcon: @Composable () -> Unit = {
    Icon(
        imageVector = JalveVanIcons.Contact.email,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = JalveVanColors.Text.hint,
    )
}

internal val bindCodePlaceholder: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bind_code_placeholder),
        color = JalveVanColors.Text.hint,
    )
}
