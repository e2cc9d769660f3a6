/*
 * Adapts the back-image launcher into a no-argument callback that opens a picker for any image
 * type.
 */
package com.jalvevan.feature.profile.presentation.realname

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class BackImagePickAction(
    private val backImageLauncher: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        backImageLauncher.launch("image/*")
    }
}
