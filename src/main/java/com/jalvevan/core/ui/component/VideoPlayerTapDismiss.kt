/*
 * Suspends in a pointer input scope, calling the dismiss callback on each tap until the gesture
 * coroutine is cancelled.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun videoPlayerTapDismiss(scope: PointerInputScope, onDismiss: () -> Unit) {
        scope.detectTapGestures(onTap = { onDismiss() })
    }
