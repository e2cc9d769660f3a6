package com.jalvevan.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object GroupInviteGroupIdArg : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        // Typed as Long so the destination reads it with getLong.
        navArgument.type = NavType.LongType
    }
}
