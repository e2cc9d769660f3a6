/*
 * Supplies a shared button label lambda that shows the localized clear text in a small label style
 * with extra-small font size and font padding kept on.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The RowScope receiver lets it go straight into content slots that take one, such as a button's.
 */
internal val clearButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.clear_btn),
        style = MaterialTheme.typography.labelMedium.copy(
            fontSize = JalveVanDimens.TextSize.xs,
            lineHeight = JalveVanDimens.TextSize.sm,
            platformStyle = PlatformTextStyle(
                includeFontPadding = true
            )
        ),
    )
}
