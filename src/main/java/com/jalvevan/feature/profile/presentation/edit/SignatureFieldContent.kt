/*
 * Renders the signature editor on the profile edit screen as a right-aligned column. A text field
 * of up to three lines reads the signature from the shared UI state and sends each edit to the
 * view model. A placeholder appears while the signature is empty. A length hint line below the
 * field is shown only while the caller-supplied focus state is true. The caller also provides the
 * interaction source passed to the field.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanFocusedLengthHintLine
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class SignatureFieldContent(
    private val signatureInteraction: MutableInteractionSource,
    private val ruleSignature: String,
    private val uiState: State<ProfileEditUiState>,
    private val viewModel: ProfileEditViewModel,
    private val signatureFocused: State<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // End alignment keeps the hint line flush with the right edge of the field above it, with
        // xs spacing between them.
        Column(
            verticalArrangement = Arrangement.spacedBy(JalveVanDimens.Spacing.xs),
            horizontalAlignment = Alignment.End,
        ) {
            // The field shows only what uiState holds after updateSignature runs, so any trimming
            // or rejection done in the view model is exactly what the user sees.
            BasicTextField(
                value = uiState.value.signature,
                onValueChange = viewModel::updateSignature,
                modifier = Modifier.fillMaxWidth(),
                textStyle =
                    TextStyle(
                        textAlign = TextAlign.End,
                        fontSize = JalveVanDimens.TextSize.md,
                        color = JalveVanColors.Text.primary,
                    ),
                maxLines = 3,
                interactionSource = signatureInteraction,
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopEnd) {
                        // The hint is drawn in the same top-end Box as the editable text. It
                        // disappears as soon as one character is typed.
                        if (uiState.value.signature.isEmpty()) {
                            Text(
                                text = stringResource(R.string.edit_signature_hint),
                                fontSize = JalveVanDimens.TextSize.md,
                                color = JalveVanColors.Text.disabled,
                                textAlign = TextAlign.End,
                            )
                        }
                        // The decoration box must invoke innerTextField, or the editable text and
                        // cursor are never drawn.
                        innerTextField()
                    }
                },
            )
            // This line only displays the count against the fixed 64; it does not cap input
            // itself. String.length counts UTF-16 units, so an emoji such as a smiley counts as 2.
            JalveVanFocusedLengthHintLine(
                visible = signatureFocused.value,
                ruleText = ruleSignature,
                currentLength = uiState.value.signature.length,
                maxLength = 64,
                textAlign = TextAlign.End,
            )
        }
    }
}
