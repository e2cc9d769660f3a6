/*
 * Types a navigation argument as Boolean with a default of false, so a route may omit it and
 * readers get false.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object JalveVanNavBooleanArgDefaultFalse : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.BoolType
        navArgument.defaultValue = false
    }
}
