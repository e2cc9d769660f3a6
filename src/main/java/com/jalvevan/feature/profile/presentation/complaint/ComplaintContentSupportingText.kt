package com.jalvevan.feature.profile.presentation.complaint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanOutlinedLengthSupportingText

// 投诉内容输入框的长度提示（最多 200 字）
internal fun ComplaintContentSupportingText(
    complaintContentFocused: State<Boolean>,
    uiState: State<ComplaintInitiateUiState>
): @Composable () -> Unit = {
    JalveVanOutlinedLengthSupportingText(
        complaintContentFocused.value,
        stringResource(
            R.string.input_rule_max_chars,
            200
        ),
        uiState.value.content.length,
        200
    )
}
