/*
 * Renders the user's QR card from QrCodeViewModel's state and turns its qrCodeContent into a
 * bitmap locally with ZXing. The view model supplies the nickname, avatar and content, and the
 * screen encodes the content. The save button hands the bitmap back to saveToAlbum on a coroutine
 * tied to the screen. The view model's saveSuccess flag drives a one-shot toast; the screen then
 * clears the flag so the next save can set it again.
 */
package com.jalvevan.feature.profile.presentation.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.Avatar
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction
import kotlinx.coroutines.launch

/**
 * My QR card: avatar, nickname and the scan code that opens my friend page, with a button that
 * saves the code to the gallery.
 */
@Composable
fun QrCodeScreen(
    onClose: () -> Unit,
    viewModel: QrCodeViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and resumes
    // with the latest state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val onCloseThrottled = rememberThrottledAction { onClose() }
    // Redrawn only when the content changes; an empty content shows the generating text.
    val bitmap = remember(uiState.qrCodeContent) {
        uiState.qrCodeContent.takeIf { it.isNotEmpty() }?.let(::encodeQrCode)
    }
    // With a null bitmap the tap does nothing. The launch uses the composition's scope, so leaving
    // the screen cancels the save coroutine.
    val onSave = rememberThrottledAction {
        bitmap?.let { scope.launch { viewModel.saveToAlbum(context, it) } }
    }

    // Keyed on the flag. A change from false to true shows the toast and clears the flag. Clearing
    // changes the key again, and that run does nothing because the flag is false. A failed save
    // leaves the flag false, so no toast appears.
    LaunchedEffect(uiState.saveSuccess) {
        if (uiState.saveSuccess) {
            Toast.makeText(context, context.getString(R.string.qrcode_save_success), Toast.LENGTH_SHORT).show()
            viewModel.clearSaveSuccess()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default)
    ) {
        JalveVanTopBar(
            title = stringResource(R.string.qrcode_my_title),
            showBackButton = true,
            onBackClick = onCloseThrottled
        )
        // The outer 24 dp is a margin outside the clip and white fill; the inner 24 dp is padding
        // inside them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(JalveVanColors.Background.white)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Avatar(url = uiState.headImage, name = uiState.nickName, size = 48.dp)
                Spacer(Modifier.width(12.dp))
                Text(
                    text = uiState.nickName,
                    fontSize = JalveVanDimens.TextSize.lg,
                    fontWeight = FontWeight.Medium,
                    color = JalveVanColors.Text.primary
                )
            }
            Spacer(Modifier.height(24.dp))
            if (bitmap != null) {
                Image(bitmap = bitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(240.dp))
            } else {
                Text(text = stringResource(R.string.qrcode_generating), color = JalveVanColors.Text.hint)
            }
            Spacer(Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.qrcode_scan_tip),
                fontSize = JalveVanDimens.TextSize.sm,
                color = JalveVanColors.Text.hint
            )
        }
        // enabled follows the bitmap, so the button stays disabled while the code is generating or
        // if encoding failed.
        Button(
            onClick = onSave,
            enabled = bitmap != null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
            content = ComposableSingletonsQrCodeScreenKt.lambda_1
        )
    }
}

/** 500 × 500 black-on-white code with a margin of 2 modules, as the group QR code draws it. */
private fun encodeQrCode(content: String): Bitmap? = try {
    // QRCodeWriter scales the code up to at least the requested 500 × 500, so the bitmap is drawn
    // at matrix size with no scaling step. The UTF-8 hint keeps non-ASCII content intact.
    val matrix = QRCodeWriter().encode(
        content, BarcodeFormat.QR_CODE, 500, 500,
        mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 2)
    )
    val w = matrix.width
    val h = matrix.height
    // Fills the pixels row by row: index i maps to x = i % w and y = i / w. With w = 500, i = 1001
    // is pixel (1, 2). A set module is black and an unset one is white.
    val pixels = IntArray(w * h) { i -> if (matrix.get(i % w, i / w)) Color.BLACK else Color.WHITE }
    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
} catch (_: Exception) {
    null
}
