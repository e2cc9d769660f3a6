package com.jalvevan.navigation

/**
 * Stateless object, so one shared instance serves every use.
 */
object NoSelectionListener : (Set<Long>) -> Unit {
    // Selection changes are ignored on this route.
    override fun invoke(selectedIds: Set<Long>) {}
}
