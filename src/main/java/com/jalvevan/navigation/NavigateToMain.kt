package com.jalvevan.navigation

import androidx.navigation.NavOptionsBuilder

/** Clears the back stack up to and including Main before navigating to it. */
internal object NavigateToMain : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // The route string must equal Main's registered route for this pop to match.
        builder.popUpTo(NavDestination.Main.route, PopUpToMainInclusive)
    }
}
