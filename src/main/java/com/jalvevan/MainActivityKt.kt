/*
 * Supplies a static CompositionLocal for the GlobalStateManager, which MainActivityContent
 * provides around AppNavHost.
 */
package com.jalvevan

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.jalvevan.core.common.state.GlobalStateManager

/**
 * CompositionLocal để inject GlobalStateManager vào Composable tree.
 */
val LocalGlobalState = staticCompositionLocalOf<GlobalStateManager> {
    // Reading it without a provider throws.
    error("GlobalStateManager not provided")
}
