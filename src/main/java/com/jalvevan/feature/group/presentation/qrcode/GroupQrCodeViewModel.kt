/*
 * Loads a group, asks the repository for a QR token lease, and renders a scan URL as a QR bitmap,
 * all published through one state flow. loadGroup must succeed first: it stores the group and only
 * then starts QR generation. saveToAlbum reads the bitmap and group back from that state, so it
 * does nothing until a bitmap exists. It then writes a PNG to the shared Pictures folder and posts
 * a success or failure message, which clearMessage later resets.
 */
package com.jalvevan.feature.group.presentation.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.domain.model.Group
import com.jalvevan.core.ui.R
import com.jalvevan.feature.group.domain.repository.GroupRepository

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@HiltViewModel
class GroupQrCodeViewModel @Inject constructor(
    private val groupRepository: GroupRepository,
) : ViewModel() {

    /**
     * Every write goes through update with copy, so the loader, the QR coroutine and the save path
     * each change only their own field without overwriting the others.
     */
    private val _uiState = MutableStateFlow(GroupQrCodeUiState())
    val uiState: StateFlow<GroupQrCodeUiState> = _uiState.asStateFlow()

    /**
     * A failed Result or a null group leaves state untouched and sets no message, so the screen
     * simply stays empty.
     */
    fun loadGroup(groupId: Long) {
        viewModelScope.launch {
            val result = groupRepository.getGroupById(groupId)
            if (result.isSuccess) {
                val group = result.getOrNull()
                if (group != null) {
                    _uiState.update { it.copy(group = group) }
                    generateQrCode(group)
                }
            }
        }
    }

    /**
     * Runs in its own coroutine; any failure while fetching the token or encoding ends as a null
     * bitmap, which replaces any bitmap already shown.
     */
    private fun generateQrCode(group: Group) {
        viewModelScope.launch {
            val bitmap = withContext(kotlinx.coroutines.Dispatchers.Default) {
                try {
                    // getOrNull turns a failed Result into null, and the throw sends that case to
                    // the catch below.
                    val lease = groupRepository.generateGroupQrcodeToken(group.id).getOrNull()
                        ?: throw IllegalStateException("generateGroupQrcodeToken failed")
                    // A null expiredIn becomes an empty parameter value rather than the text null.
                    val scanUrl = "https://app.example/scan?scan=1&groupId=${group.id}&token=${lease.token}" +
                        "&tokenType=${lease.type}&expiredIn=${lease.expiredIn ?: ""}"
                    val writer = QRCodeWriter()
                    // The hints ask for UTF-8 text and a 2-module quiet zone; the real size is
                    // read back from the matrix below instead of being assumed to be 500.
                    val bitMatrix = writer.encode(
                        scanUrl,
                        BarcodeFormat.QR_CODE,
                        500,
                        500,
                        mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 2),
                    )
                    val w = bitMatrix.width
                    val h = bitMatrix.height
                    // Pixels are row-major, so with w = 500 the module at x = 3, y = 2 lands at
                    // index 2 * 500 + 3 = 1003.
                    val pixels = IntArray(w * h)
                    for (y in 0 until h) {
                        for (x in 0 until w) {
                            pixels[y * w + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                        }
                    }
                    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    // A stride of w matches the row-major layout filled above.
                    bmp.setPixels(pixels, 0, w, 0, 0, w, h)
                    bmp
                } catch (_: Exception) {
                    null
                }
            }
            // Back on the scope's own dispatcher, after the Default work has finished.
            _uiState.update { it.copy(qrCodeBitmap = bitmap) }
        }
    }

    /**
     * Returns silently when no bitmap exists; a missing group makes the id part of the file name
     * read null.
     */
    suspend fun saveToAlbum(context: Context) {
        val bitmap = _uiState.value.qrCodeBitmap ?: return
        withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                val groupId = _uiState.value.group?.id
                // The millisecond timestamp keeps repeated saves of the same group from sharing a
                // name.
                val fileName = "group_qrcode_${groupId}_${System.currentTimeMillis()}.png"
                // From Android Q, the file goes through MediaStore with a relative Pictures path;
                // older versions write straight into the public Pictures directory.
                val fos = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    val contentValues = android.content.ContentValues().apply {
                        put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                        put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png")
                        put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES)
                    }
                    // Either insert or openOutputStream can yield null, which becomes the
                    // IOException below and so the failure message.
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
                (fos ?: throw java.io.IOException("No output stream")).use {
                    // PNG is lossless, so the quality value has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                _uiState.update { it.copy(message = context.getString(R.string.qrcode_save_success)) }
            } catch (_: Exception) {
                _uiState.update { it.copy(message = context.getString(com.jalvevan.core.ui.R.string.error_save_failed)) }
            }
        }
    }

    /**
     * Resets the message so the same text is not delivered again from state.
     */
    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
