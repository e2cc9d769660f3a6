/*
 * Creates a private navigation argument builder whose declared type is string.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType

private fun JalveVanApp_VideoPlayer_VideoUrlArgument() = androidx.navigation.NavArgumentBuilder().apply {
    type = NavType.StringType
}
