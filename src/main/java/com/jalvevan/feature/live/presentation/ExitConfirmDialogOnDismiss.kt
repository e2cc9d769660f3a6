/*
 * Wraps a dismiss callback in a new lambda that just forwards each call to it.
 */
package com.jalvevan.feature.live.presentation

internal fun ExitConfirmDialogOnDismiss(onDismiss: () -> Unit): () -> Unit = { onDismiss() }
