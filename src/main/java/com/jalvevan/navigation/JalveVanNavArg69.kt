/*
 * Configures an optional String navigation argument defaulting to "[]", the same text
 * GroupCallEntry uses as its userInfos fallback.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object JalveVanNavArg69 : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.type = NavType.StringType
        navArgument.defaultValue = "[]"
    }
}
