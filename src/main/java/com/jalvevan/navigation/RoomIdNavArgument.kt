/*
 * Sets a navigation argument's type to Long, so its route value is parsed and stored as a Long.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object RoomIdNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = NavType.LongType
    }
}
