/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.jalvevan.feature.group.presentation.groupinfo

internal object ActionButtonsSection1 : () -> Unit {
    override fun invoke() = Unit
}
