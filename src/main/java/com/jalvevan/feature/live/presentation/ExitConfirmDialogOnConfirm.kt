/*
 * Wraps a confirm callback in a new lambda that just forwards each call to it.
 */
package com.jalvevan.feature.live.presentation

internal fun ExitConfirmDialogOnConfirm(onConfirm: () -> Unit): () -> Unit = { onConfirm() }
