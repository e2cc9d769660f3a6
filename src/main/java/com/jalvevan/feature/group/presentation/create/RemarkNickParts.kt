package com.jalvevan.feature.group.presentation.create

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** onValueChange of the nickname field on the create screen. */
internal fun remarkNickChange(viewModel: GroupCreateViewModel): (String) -> Unit = RemarkNickNameChange(viewModel)

/** decorationBox of the nickname field: the placeholder while no nickname is typed. */
@Composable
internal fun remarkNickDecoration(
    uiState: State<GroupCreateUiState>,
): @Composable (@Composable () -> Unit) -> Unit = RemarkNickNamePlaceholder(uiState)
