/*
 * Declares messageId as a Long argument, read back with getLong.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal val MessageIdArgument = navArgument("messageId") { type = NavType.LongType }
