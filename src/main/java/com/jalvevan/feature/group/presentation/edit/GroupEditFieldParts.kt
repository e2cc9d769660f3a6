package com.jalvevan.feature.group.presentation.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** The edit state a field class reads through its State holder (a tracked read). */
internal fun groupEditUiState(uiState: State<GroupEditUiState>): GroupEditUiState = uiState.value

/** Whether the group name field has focus. */
internal fun nameFocused(focused: State<Boolean>): Boolean = focused.value

/** Whether the notice field has focus. */
internal fun noticeFocused(focused: State<Boolean>): Boolean = focused.value

/** onValueChange of the group name field. */
internal fun NameChangeFunction(viewModel: GroupEditViewModel): (String) -> Unit = NameChangeListener(viewModel)

/** onValueChange of the group remark field. */
internal fun remarkGroupNameChange(viewModel: GroupEditViewModel): (String) -> Unit = RemarkGroupNameChange(viewModel)

/** decorationBox of the group name field: the hint box of [GroupEditNameField] around the inner field. */
internal fun GroupEditNameField_decorationBox(
    uiState: State<GroupEditUiState>,
): @Composable (@Composable () -> Unit) -> Unit = { inner -> GroupEditNameField(uiState, inner) }
