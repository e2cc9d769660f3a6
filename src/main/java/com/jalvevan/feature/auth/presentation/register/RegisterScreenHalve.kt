/*
 * Halves a width with integer division, so 7 becomes 3.
 */
package com.jalvevan.feature.auth.presentation.register

internal object RegisterScreenHalve : (Int) -> Int { override fun invoke(availableWidth: Int) = availableWidth / 2 }
