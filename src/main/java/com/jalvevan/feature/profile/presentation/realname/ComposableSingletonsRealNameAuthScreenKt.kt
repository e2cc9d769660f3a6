/*
 * Holds ready-made composable content blocks for the real-name screen as fields of a singleton
 * object, so each lambda instance is created once and reused on every recomposition. Two
 * row-scoped blocks render the same medium-weight 15sp label. One column-scoped block draws a
 * full-width warning notice. Two receiver-less blocks show hint-coloured text taken from core UI
 * string resources.
 */
package com.jalvevan.feature.profile.presentation.realname

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

object ComposableSingletonsRealNameAuthScreenKt {

    /**
     * Needs a RowScope receiver, so it fits only a row-based content slot; lambda2 below renders
     * identical text.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = "重新提交",
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }

    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = "重新提交",
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Lays out a full-width row with 16dp padding: a warning-tinted 20dp info icon, a 12dp gap,
     * then 13sp warning-coloured text.
     */
    internal val lambda3: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services skip the icon and read only
            // the text beside it.
            Icon(
                imageVector = JalveVanIcons.Settings.info,
                contentDescription = null,
                modifier = Modifier.Companion.size(20.dp),
                tint = JalveVanColors.Status.warning
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "请确保上传的身份证照片清晰、完整，信息真实有效",
                color = JalveVanColors.Status.warning,
                fontSize = 13.sp
            )
        }
    }

    /**
     * stringResource resolves against the current configuration, so the text follows the active
     * locale; lambda5 does the same for the ID card string.
     */
    internal val lambda4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.realname_name),
            color = JalveVanColors.Text.hint
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.realname_idcard),
            color = JalveVanColors.Text.hint
        )
    }
}
