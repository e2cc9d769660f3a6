/*
 * Draws the male and female choices side by side at the end of a row, with male stored as sex code
 * 0 and female as 1. Each choice is a clickable row holding a radio button and its label. Both the
 * row and the button send the same code to updateSex, so tapping either one does the same thing.
 * Which button is selected is worked out from uiState on each recomposition rather than kept here.
 */
package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * 性别单选区域（男/女），整块文案可点切换。
 */
internal class SexOptions(
    private val viewModel: ProfileEditViewModel,
    private val uiState: State<ProfileEditUiState>
) {

    @Composable
    fun invoke() {
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clicking anywhere on this row, label included, selects male; the radio button below
            // has its own handler that sends the same 0.
            Row(
                Modifier.clickable(onClick = SexMaleRowClick(viewModel)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selected only when uiState.sex is exactly 0; any other value, including 1,
                // leaves this circle empty.
                RadioButton(
                    selected = uiState.value.sex == 0,
                    onClick = SexMaleRadioClick(viewModel),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = JalveVanColors.Primary.main
                    )
                )
                Text(
                    text = stringResource(R.string.edit_sex_male),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md
                )
            }
            // The 24dp gap is hard-coded rather than taken from JalveVanDimens.Spacing.
            Spacer(Modifier.width(24.dp))
            Row(
                Modifier.clickable(onClick = SexFemaleRowClick(viewModel)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selected only when sex is 1, so a code other than 0 or 1 leaves both buttons
                // unselected.
                RadioButton(
                    selected = uiState.value.sex == 1,
                    onClick = SexFemaleRadioClick(viewModel),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = JalveVanColors.Primary.main
                    )
                )
                Text(
                    text = stringResource(R.string.edit_sex_female),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.md
                )
            }
        }
    }
}
