/*
 * Opens the contact selector to share a group.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoContactSelector(
    private val navController: NavController,
) : (Long) -> Unit {
    override fun invoke(groupId: Long) {
        // The type is fixed to share_group, so the selector is always reached in sharing mode,
        // with the group id as its target.
        navController.navigate(
            NavDestination.ContactSelector.createRoute(
                type = "share_group",
                targetId = groupId,
            ),
        )
    }
}
