/*
 * Declares a navigation argument as String, the same effect as ArgumentTypeString.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val ArgumentTypeStringSecond: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
