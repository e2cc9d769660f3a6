/*
 * Decoration box for a text field. It end-aligns the field's inner content and, while uiState's
 * remarkNickName is empty, shows a disabled-coloured input_my_nickname placeholder.
 */
package com.jalvevan.feature.group.presentation.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class RemarkNickNameDecoration(private val uiState: State<GroupEditUiState>) :
  @Composable (@Composable () -> Unit) -> Unit {
  @Composable
  override fun invoke(inner: @Composable () -> Unit) {
    Box(modifier = Modifier, contentAlignment = Alignment.CenterEnd) {
      // Reading uiState here makes the placeholder follow the stored nickname, not the raw
      // keystrokes.
      if (uiState.value.remarkNickName.isEmpty()) {
        Text(
          text = stringResource(R.string.input_my_nickname),
          color = JalveVanColors.Text.disabled,
          fontSize = JalveVanDimens.TextSize.md,
        )
      }
      // Drawn last so the editable text sits above the placeholder.
      inner()
    }
  }
}
