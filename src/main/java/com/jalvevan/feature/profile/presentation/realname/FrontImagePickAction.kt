/*
 * Adapts the front-image launcher into a no-argument callback that opens a picker for any image
 * type.
 */
package com.jalvevan.feature.profile.presentation.realname

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class FrontImagePickAction(
    private val frontImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        frontImageLauncher.launch("image/*")
    }
}
