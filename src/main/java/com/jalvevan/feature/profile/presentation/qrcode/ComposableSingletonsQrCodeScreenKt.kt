/*
 * Holds a composable lambda that renders the QR code screen's save button label as medium-weight
 * text at the shared large text size.
 */
package com.jalvevan.feature.profile.presentation.qrcode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Keeping the lambda in an object field means it is created once and the same instance is reused
 * by each caller.
 */
object ComposableSingletonsQrCodeScreenKt {
    /**
     * Content of the save button on the QR code screen.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.qrcode_save),
            fontSize = JalveVanDimens.TextSize.lg,
            fontWeight = FontWeight.Medium
        )
    }
}
