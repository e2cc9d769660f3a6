/*
 * Creates a private navigation argument builder whose declared type is string.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType

private fun JalveVanApp_ImagePreview_ImageUrlArgument() = androidx.navigation.NavArgumentBuilder().apply {
    type = NavType.StringType
}
