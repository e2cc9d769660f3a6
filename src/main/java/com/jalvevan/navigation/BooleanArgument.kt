/*
 * Marks a navigation argument as Boolean with no default, so every navigation to the route must
 * supply it.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object BooleanArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.BoolType
    }
}
