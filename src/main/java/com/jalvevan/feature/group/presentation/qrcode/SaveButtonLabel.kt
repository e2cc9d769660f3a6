/*
 * Supplies the save button's text as reusable row content, using the shared dimension and string
 * resources.
 */
package com.jalvevan.feature.group.presentation.qrcode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Meant to be passed as a button's RowScope content slot.
 */
internal val saveButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.qrcode_save),
        fontSize = JalveVanDimens.TextSize.lg,
        fontWeight = FontWeight.Medium,
    )
}
