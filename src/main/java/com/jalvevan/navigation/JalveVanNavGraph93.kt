/*
 * Builder that marks a navigation route argument as string-typed.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val StringRouteArgument: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
