package com.jalvevan.feature.profile.presentation.edit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState

/*
 * The value side of each ProfileEditScreen row. The screen passes plain values; the row pieces
 * read State, so each value is wrapped with rememberUpdatedState and the piece recomposes with it.
 */

/** The nickname field's edit callback. */
internal typealias NicknameChange = ProfileEditNickNameChange

/** The nickname field's inner box, with its hint while empty. */
internal typealias NicknameDecoration = ProfileEditNickNameField

@Composable
internal fun AvatarValue(state: ProfileEditUiState) {
    ProfileEditAvatar(rememberUpdatedState(state))()
}

@Composable
internal fun UsernameValue(state: ProfileEditUiState) {
    ProfileEditUserName(rememberUpdatedState(state))()
}

@Composable
internal fun RealnameValue(state: ProfileEditUiState) {
    ProfileEditAuthStatus(rememberUpdatedState(state))()
}

@Composable
internal fun NicknameValue(
    nicknameInteraction: MutableInteractionSource,
    nicknameRule: String,
    state: ProfileEditUiState,
    model: ProfileEditViewModel,
    nicknameFocused: Boolean,
) {
    NicknameFieldContent(
        nicknameInteraction, nicknameRule, rememberUpdatedState(state), model, rememberUpdatedState(nicknameFocused)
    ).invoke()
}

@Composable
internal fun SexValue(model: ProfileEditViewModel, state: ProfileEditUiState) {
    SexOptions(model, rememberUpdatedState(state)).invoke()
}

@Composable
internal fun SignatureValue(
    signatureInteraction: MutableInteractionSource,
    signatureRule: String,
    state: ProfileEditUiState,
    model: ProfileEditViewModel,
    signatureFocused: Boolean,
) {
    SignatureFieldContent(
        signatureInteraction, signatureRule, rememberUpdatedState(state), model, rememberUpdatedState(signatureFocused)
    ).invoke()
}

/** The save button's label: a spinner while saving. */
@Composable
internal fun RowScope.SubmitLabel(state: ProfileEditUiState) {
    ButtonLabelContent(rememberUpdatedState(state)).invoke(this)
}
