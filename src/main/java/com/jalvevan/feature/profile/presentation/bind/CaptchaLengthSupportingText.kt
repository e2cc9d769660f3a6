/*
 * Renders the captcha field's supporting text from two State objects, so a change in focus or in
 * captcha length triggers recomposition.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText

private class CaptchaLengthSupportingText(
    private val ruleCaptcha: String,
    private val captchaFocused: State<Boolean>,
    private val uiState: State<BindPhoneUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The limit of 8 is only displayed here; nothing in this class truncates longer input.
        JalveVanOutlinedLengthSupportingText(
            focused = captchaFocused.value,
            ruleText = ruleCaptcha,
            currentLength = uiState.value.captchaInput.length,
            maxLength = 8,
        )
    }
}
