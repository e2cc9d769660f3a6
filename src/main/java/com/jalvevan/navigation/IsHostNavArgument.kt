/*
 * Sets a navigation argument's type to Boolean, so its route value is parsed with
 * NavType.BoolType.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object IsHostNavArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(
        navArgument: NavArgumentBuilder,
    ) {
        navArgument.type = NavType.BoolType
    }
}
