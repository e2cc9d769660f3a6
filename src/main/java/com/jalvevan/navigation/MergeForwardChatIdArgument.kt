/*
 * Declares the merge-forward route's chatId argument, typed as a string.
 */
package com.jalvevan.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument

internal val MergeForwardChatIdArgument = navArgument("chatId") { type = NavType.StringType }
