/*
 * Holds the phone binding confirmation message as one stored Compose lambda that is reused across
 * compositions.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * The text is read from resources each time this composes and is drawn in the hint color.
 */
internal val bindPhoneConfirmMessage: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.bind_phone_confirm_message),
        color = JalveVanColors.Text.hint,
    )
}
