package com.jalvevan.feature.common.presentation.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanDimens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Scans a QR code and hands its text to [onScanResult]. The camera area is a plain stand-in
 * (a dark preview with the scan frame); the album button picks an image and decodes its QR code.
 */
@Composable
fun ScanScreen(
    onBack: () -> Unit,
    onScanResult: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val albumLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // The result is handled on the main thread: it navigates or shows a toast.
            scope.launch(Dispatchers.Main) {
                val text = withContext(Dispatchers.IO) { decodeQrFromImage(context, uri) }
                // An image without a readable QR code stays on the scan screen with a toast.
                if (text.isNullOrEmpty()) {
                    Toast.makeText(context, context.getString(R.string.scan_from_album_failed), Toast.LENGTH_SHORT).show()
                } else {
                    onScanResult(text)
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(240.dp)
                .border(2.dp, Color.White.copy(alpha = 0.8f), RoundedCornerShape(JalveVanDimens.Radius.lg))
        )
        Text(
            text = stringResource(R.string.scan_hint),
            color = Color.White.copy(alpha = 0.86f),
            fontSize = JalveVanDimens.TextSize.sm,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(top = 300.dp)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = JalveVanDimens.Spacing.xs),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                ScanScreenBackIcon()
            }
            Box(modifier = Modifier.weight(1f))
            IconButton(onClick = { albumLauncher.launch("image/*") }) {
                ScanScreenAlbumIcon()
            }
        }
    }
}

/**
 * Reads the image at [uri] and returns the text of the QR code in it, or null when the image cannot
 * be read or holds no QR code. The hybrid binarizer is tried first, then the global histogram one,
 * which copes better with low-contrast screenshots.
 */
internal fun decodeQrFromImage(context: Context, uri: Uri): String? {
    val bitmap: Bitmap = try {
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
    } catch (_: Exception) {
        null
    } ?: return null
    val width = bitmap.width
    val height = bitmap.height
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    val source = RGBLuminanceSource(width, height, pixels)
    val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
        DecodeHintType.TRY_HARDER to true
    )
    for (binary in listOf(BinaryBitmap(HybridBinarizer(source)), BinaryBitmap(GlobalHistogramBinarizer(source)))) {
        try {
            return MultiFormatReader().decode(binary, hints).text
        } catch (_: Exception) {
        }
    }
    return null
}
