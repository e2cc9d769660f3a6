/*
 * Opens the complaint form for a reported target.
 */
package com.jalvevan.navigation

import androidx.navigation.NavController

internal class GroupInfoComplaint(
    private val navController: NavController,
) : (Long, String, String) -> Unit {
    override fun invoke(
        targetId: Long,
        targetType: String,
        targetName: String,
    ) {
        // invoke receives the id first, but the route is built with named arguments, so the order
        // of the call below does not need to match invoke's order.
        navController.navigate(
            NavDestination.ComplaintInitiate.createRoute(
                type = targetType,
                targetId = targetId,
                targetName = targetName,
            ),
        )
    }
}
