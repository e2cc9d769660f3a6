/*
 * Sets the argument's type while declaring a navigation argument, with no default value.
 */
package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

fun NavArgumentBuilder.typedArgument() {
    type = NavType.g
}
