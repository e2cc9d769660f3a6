/*
 * Declares a navigation argument as a string that falls back to an empty default.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

fun NavArgumentBuilder.optionalStringArgument() {
    type = NavType.StringType
    defaultValue = ""
}
