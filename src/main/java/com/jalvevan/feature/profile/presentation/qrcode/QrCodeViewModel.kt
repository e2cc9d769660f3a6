/*
 * Holds the QR card state. init fills it from TokenManager's stored user and then replaces it with
 * the server's self info; saveToAlbum writes a bitmap that the screen passes in. Every change goes
 * through _uiState.update, and the screen reads only the read-only uiState. saveSuccess is a
 * one-shot flag: saveToAlbum sets it, and the screen shows a toast and then calls
 * clearSaveSuccess.
 */
package com.jalvevan.feature.profile.presentation.qrcode

import android.content.Context
import android.graphics.Bitmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.api.UserApi

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class QrCodeViewModel @Inject constructor(
    private val userApi: UserApi,
    private val tokenManager: TokenManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(QrCodeUiState())
    val uiState: StateFlow<QrCodeUiState> = _uiState.asStateFlow()

    init {
        loadUserInfo()
    }

    /**
     * Shows the stored user at once, then the server's copy when it answers; a failed request
     * keeps the stored values. The code carries the scan link ScanResultHandler opens as a friend
     * page.
     */
    fun loadUserInfo() {
        // A missing stored id becomes 0. Any id of 0 or less gets empty content, which the screen
        // shows as generating rather than encoding a code for no user.
        val userId = tokenManager.getUserId() ?: 0L
        _uiState.update {
            it.copy(
                userId = userId,
                nickName = tokenManager.getNickName() ?: "",
                headImage = tokenManager.getHeadImage() ?: "",
                qrCodeContent = if (userId > 0) scanUrl(userId) else ""
            )
        }
        viewModelScope.launch {
            try {
                val response = userApi.getSelfInfo()
                val user = response.data
                // Only code 200 with a non-null user replaces the state; any other answer, or a
                // thrown error, leaves the stored values. A null avatar becomes an empty string
                // and a null sex becomes 0.
                if (response.code == 200 && user != null) {
                    _uiState.update {
                        it.copy(
                            userId = user.id,
                            nickName = user.nickName,
                            headImage = user.headImage ?: "",
                            sex = user.sex ?: 0,
                            qrCodeContent = scanUrl(user.id)
                        )
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun scanUrl(userId: Long): String = "https://app.example/scan?scan=1&userId=$userId"

    /**
     * Writes the card to Pictures; saveSuccess turns true only when the image was written.
     */
    suspend fun saveToAlbum(context: Context, bitmap: Bitmap) {
        // The file work runs on the IO dispatcher. Its Boolean result comes back here, so the
        // state update runs in the caller's context.
        val saved = withContext(Dispatchers.IO) {
            try {
                // The user id plus the current time in milliseconds give each save its own file
                // name, so repeated saves do not collide.
                val fileName = "qrcode_${_uiState.value.userId}_${System.currentTimeMillis()}.png"
                // From Android 10 the image goes through MediaStore into Pictures with no direct
                // file path. A null insert Uri gives a null stream, and the save reports false.
                val fos = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val contentValues = android.content.ContentValues().apply {
                        put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES)
                    }
                    context.contentResolver.insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues,
                    )?.let { uri -> context.contentResolver.openOutputStream(uri) }
                } else {
                    @Suppress("DEPRECATION")
                    val dir = android.os.Environment.getExternalStoragePublicDirectory(
                        android.os.Environment.DIRECTORY_PICTURES,
                    )
                    java.io.FileOutputStream(java.io.File(dir, fileName))
                }
                // compress returns whether the PNG was written, and use closes the stream either
                // way. A null stream maps to false.
                fos?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
            } catch (_: Exception) {
                false
            }
        }
        // Writes the result even when it is false, so the flag only turns true after a successful
        // write.
        _uiState.update { it.copy(saveSuccess = saved) }
    }

    /**
     * Call once the result has been shown.
     */
    fun clearSaveSuccess() {
        _uiState.update { it.copy(saveSuccess = false) }
    }
}
