/*
 * Renders the phone field's supporting text, reading focus and phone length from State objects so
 * that either change recomposes it.
 */
package com.jalvevan.feature.profile.presentation.bind

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText

private class PhoneLengthSupportingText(
    private val rulePhone: String,
    private val phoneFocused: State<Boolean>,
    private val uiState: State<BindPhoneUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The limit of 11 is only displayed; nothing here truncates longer input.
        JalveVanOutlinedLengthSupportingText(
            focused = phoneFocused.value,
            ruleText = rulePhone,
            currentLength = uiState.value.phone.length,
            maxLength = 11,
        )
    }
}
