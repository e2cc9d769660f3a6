/*
 * Does nothing; invoking it only returns Unit.
 */
package com.jalvevan.feature.auth.presentation.register

internal object RegisterScreenNoOpB : () -> Unit { override fun invoke() = Unit }
