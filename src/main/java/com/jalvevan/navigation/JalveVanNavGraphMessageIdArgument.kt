/*
 * Creates a private navigation argument builder whose declared type is long.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType

private fun JalveVanApp_ChatSystemContent_MessageIdArgument() = androidx.navigation.NavArgumentBuilder().apply {
    type = NavType.LongType
}
