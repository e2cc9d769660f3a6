/*
 * Configures a navigation argument builder to declare a Long argument.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val ArgumentTypeLong: NavArgumentBuilder.() -> Unit = {
    type = NavType.LongType
}
