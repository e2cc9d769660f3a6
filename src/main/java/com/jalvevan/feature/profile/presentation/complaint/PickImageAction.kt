/*
 * Click handler that opens the system content picker limited to image MIME types.
 */
package com.jalvevan.feature.profile.presentation.complaint

import androidx.activity.result.ActivityResultLauncher

internal class PickImageAction(
    private val imagePickerLauncher: ActivityResultLauncher<String>
) : () -> Unit {
    override fun invoke() {
        imagePickerLauncher.launch("image/*")
    }
}
