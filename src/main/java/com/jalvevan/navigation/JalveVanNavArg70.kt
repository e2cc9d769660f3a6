/*
 * Configures a navigation argument as Boolean type defaulting to false, which makes it optional in
 * the route.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object JalveVanNavArg70 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.BoolType
        navArgument.defaultValue = false
    }
}
