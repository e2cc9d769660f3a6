/*
 * Configures a navigation argument builder to declare an Int argument.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val ArgumentTypeInt: NavArgumentBuilder.() -> Unit = {
    type = NavType.IntType
}
