package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Fully opaque (alpha FF) and shared by the agree button and both link spans.
 */
internal val BrandBlue = Color(0xFF1677FF)

/** 隐私弹窗：协议/隐私说明。 */
@Composable
private fun PolicyDialog(
    onProtocol: () -> Unit,
    onPrivacy: () -> Unit,
    onAgree: () -> Unit,
    onDisagree: () -> Unit
) {
    // onDismissRequest does nothing, so a back press or an outside tap leaves the dialog open. It
    // closes only when the agree or disagree handler acts.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Button(
                onClick = onAgree,
                colors = ButtonDefaults.buttonColors(containerColor = BrandBlue)
            ) {
                Text(stringResource(R.string.agree_and_read))
            }
        },
        dismissButton = {
            TextButton(onClick = onDisagree) {
                Text(stringResource(R.string.disagree), color = JalveVanColors.Text.tertiary)
            }
        },
        title = {
            Text(
                text = stringResource(R.string.policy_dialog_title),
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.policy_dialog_content),
                    fontSize = JalveVanDimens.TextSize.md,
                    color = JalveVanColors.Text.secondary
                )
                Spacer(modifier = Modifier.height(JalveVanDimens.Content.sectionGap))
                val text = buildAnnotatedString {
                    append(stringResource(R.string.read_detail_prefix))
                    // This tag must match the "protocol" lookup in onClick. If one side is
                    // renamed, the link silently stops responding. The same applies to "privacy"
                    // below.
                    pushStringAnnotation(tag = "protocol", annotation = "protocol")
                    withStyle(SpanStyle(color = BrandBlue)) {
                        append(stringResource(R.string.user_agreement))
                    }
                    // pop() ends the annotation so only the agreement name is tappable. Without
                    // it, the connector and the remaining text would also trigger onProtocol.
                    pop()
                    append(stringResource(R.string.and_text))
                    pushStringAnnotation(tag = "privacy", annotation = "privacy")
                    withStyle(SpanStyle(color = BrandBlue)) {
                        append(stringResource(R.string.privacy_policy))
                    }
                    pop()
                    append(stringResource(R.string.policy_dialog_detail))
                }
                ClickableText(
                    text = text,
                    style = androidx.compose.ui.text.TextStyle(
                        fontSize = JalveVanDimens.TextSize.md,
                        color = JalveVanColors.Text.secondary
                    ),
                    onClick = remember(text, onProtocol, onPrivacy) {
                        // Dispatch the tap to whichever tagged link span lies under the offset
                        { offset: Int ->
                            text.getStringAnnotations(tag = "protocol", start = offset, end = offset)
                                .firstOrNull()?.let { onProtocol() }
                            // Both lookups run on every tap. The two spans never overlap, so at
                            // most one handler fires, and a tap on plain text fires none.
                            text.getStringAnnotations(tag = "privacy", start = offset, end = offset)
                                .firstOrNull()?.let { onPrivacy() }
                        }
                    }
                )
            }
        }
    )
}
