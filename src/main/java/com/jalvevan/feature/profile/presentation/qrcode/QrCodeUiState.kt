/*
 * Immutable state for the QR code screen; defaults describe an empty, unsaved state.
 */
package com.jalvevan.feature.profile.presentation.qrcode

data class QrCodeUiState(
    val userId: Long = 0L,
    val nickName: String = "",
    val headImage: String = "",
    val sex: Int = 0,
    val qrCodeContent: String = "",
    val saveSuccess: Boolean = false
)
