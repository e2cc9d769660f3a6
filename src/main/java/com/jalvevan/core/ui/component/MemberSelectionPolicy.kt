/*
 * Lambda-implementable rule returning the new selected id set after a member is selected or
 * deselected.
 */
package com.jalvevan.core.ui.component

fun interface MemberSelectionPolicy {
    fun resolveSelection(
        currentSelection: Set<Long>,
        member: SelectableMemberItem,
        willSelect: Boolean
    ): Set<Long>
}
