package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.text.KeyboardActionScope

/**
 * As an object, every use passes the same callback instance across recompositions.
 */
private object SearchImeNoOp : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Nothing to do on the keyboard action.
    }
}
