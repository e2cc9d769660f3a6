/*
 * Sets popUpTo to inclusive, so the target destination itself is also removed from the back stack.
 */
package com.jalvevan.navigation

import androidx.navigation.PopUpToBuilder

internal object PopUpToMainInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        builder.inclusive = true
    }
}
