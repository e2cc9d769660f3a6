/*
 * Holds the screen's loaded group, its rendered QR bitmap and a pending message, all null at
 * first.
 */
package com.jalvevan.feature.group.presentation.qrcode

import android.graphics.Bitmap

import com.jalvevan.core.domain.model.Group

data class GroupQrCodeUiState(
    val group: Group? = null,
    val qrCodeBitmap: Bitmap? = null,
    val message: String? = null,
)
