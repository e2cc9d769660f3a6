/*
 * No-argument callback that clears the preview image URL state by setting it to null.
 */
package com.jalvevan.feature.friend.presentation.userinfo

import androidx.compose.runtime.MutableState

internal class PreviewImageClear(
    private val previewImageUrl: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        previewImageUrl.value = null
    }
}
