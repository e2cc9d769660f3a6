/*
 * Configures a navigation argument builder to declare a String argument.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val ArgumentTypeString: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
}
