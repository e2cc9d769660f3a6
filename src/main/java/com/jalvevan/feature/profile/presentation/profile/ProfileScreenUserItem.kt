/*
 * Decides what the top list item shows from the current uiState.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * uiState.value is read inside the returned lambda, so this item recomposes on every state update.
 * When a user is present, the card links to edit, the QR code and the avatar preview.
 */
internal fun ProfileScreenUserItem(
    onNavigateToEdit: () -> Unit,
    onNavigateToQrCode: () -> Unit,
    uiState: State<ProfileUiState>,
    previewImageUrl: MutableState<String?>,
): @Composable LazyItemScope.() -> Unit = {
    uiState.value.user?.let { user ->
        UserInfoCard(
            user = user,
            onCardClick = onNavigateToEdit,
            onQrCodeClick = onNavigateToQrCode,
            onAvatarClick = ProfileScreenPreview(
                user = user,
                previewImageUrl = previewImageUrl,
            ),
        )
    } ?: run {
        // With no user, nothing is drawn while isLoading is true. Once a load ends with user still
        // null, the failure card appears.
        if (!uiState.value.isLoading) {
            ProfileLoadFailedCard()
        }
    }
}
