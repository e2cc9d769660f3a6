/*
 * Supplies navigation options that enable launchSingleTop, so a destination already on top is not
 * stacked again.
 */
package com.jalvevan.navigation

import androidx.navigation.NavOptionsBuilder

internal object NavigateToChatBoxOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.launchSingleTop = true
    }
}
