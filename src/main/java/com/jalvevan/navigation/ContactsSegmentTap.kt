/*
 * Callback that passes its fixed segment index to the selection handler.
 */
package com.jalvevan.navigation

internal class ContactsSegmentTap(
  private val onSelected: (Int) -> Unit,
  private val index: Int,
) : () -> Unit {
  override fun invoke() = onSelected(index)
}
