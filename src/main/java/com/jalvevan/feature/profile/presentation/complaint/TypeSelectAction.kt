/*
 * Menu item handler that reports the chosen complaint type first and then dismisses the menu.
 */
package com.jalvevan.feature.profile.presentation.complaint

internal class TypeSelectAction(
    private val onSelect: (ComplaintType) -> Unit,
    private val type: ComplaintType,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSelect.invoke(type)
        onDismiss.invoke()
    }
}
