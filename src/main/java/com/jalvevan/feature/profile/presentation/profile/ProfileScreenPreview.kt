/*
 * Builds the avatar tap action that opens the image preview dialog.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.runtime.MutableState
import com.jalvevan.feature.profile.data.model.UserProfile

/**
 * Sets previewImageUrl only when headImage is non-null and not empty. Otherwise the state is left
 * untouched, so tapping the avatar opens nothing.
 */
internal fun ProfileScreenPreview(
    user: UserProfile,
    previewImageUrl: MutableState<String?>,
): () -> Unit = {
    user.headImage?.takeIf(String::isNotEmpty)?.let { previewImageUrl.value = it }
}
