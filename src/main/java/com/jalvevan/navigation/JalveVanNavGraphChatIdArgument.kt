/*
 * Creates a private navigation argument builder whose declared type is string.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType

private fun JalveVanApp_ChatSystem_ChatIdArgument() = androidx.navigation.NavArgumentBuilder().apply {
    type = NavType.StringType
}
