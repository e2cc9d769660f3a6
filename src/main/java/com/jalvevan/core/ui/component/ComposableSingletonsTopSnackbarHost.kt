/*
 * Supplies the content lambda a snackbar host uses to draw each message as a rounded Snackbar in
 * primary colors.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Snackbar reads message and action from data, so callers only pass each shown item.
 */
internal val topSnackbar: @Composable (SnackbarData) -> Unit = @Composable { data ->
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(JalveVanDimens.Radius.lg),
        containerColor = JalveVanColors.Primary.main,
        contentColor = JalveVanColors.Primary.onPrimary
    )
}
