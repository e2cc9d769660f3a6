/*
 * Renders the SMS code field's supporting text, reading focus and code length from State objects
 * so that either change recomposes it.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText

private class SmsCodeLengthSupportingText(
    private val ruleSmsCode: String,
    private val smsCodeFocused: State<Boolean>,
    private val uiState: State<BindPhoneUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The limit of 6 is only displayed; nothing here truncates longer input.
        JalveVanOutlinedLengthSupportingText(
            focused = smsCodeFocused.value,
            ruleText = ruleSmsCode,
            currentLength = uiState.value.code.length,
            maxLength = 6,
        )
    }
}
