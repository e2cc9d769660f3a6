/*
 * Builds the send button's content: a localized label whose color shows whether a selection can be
 * sent.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * 构建位置选择弹窗底部的发送按钮文本。
 */
private fun SendButtonLabel(canSendSelected: Boolean): @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.send),
            color = if (canSendSelected) {
                JalveVanColors.Primary.onPrimary
            } else {
                // With nothing to send, the label uses the hint color so the button reads as
                // inactive.
                JalveVanColors.Text.hint
            },
        )
    }
