package com.jalvevan.feature.profile.presentation.favorites

import android.content.Context
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.jalvevan.core.ui.R

/**
 * Row actions of the favorites list.
 */
internal object FavoriteActions {
    /**
     * Copies a text favorite's message (type 0) or another type's preview line, then confirms
     * with a toast; an empty text copies nothing.
     */
    fun copyPlainText(context: Context, item: FavoriteItemUi, clipboardManager: ClipboardManager) {
        val text = if (item.sourceMessageType == 0) item.messageContent else item.previewText
        if (text.isEmpty()) return
        clipboardManager.setText(AnnotatedString(text))
        Toast.makeText(context, context.getString(R.string.msg_copy_success), Toast.LENGTH_SHORT).show()
    }
}
