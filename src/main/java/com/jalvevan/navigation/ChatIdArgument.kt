/*
 * Declares the chatId navigation argument as a string for route registration.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal val ChatIdArgument = navArgument("chatId") { type = NavType.StringType }
