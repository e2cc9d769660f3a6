/*
 * Holds an empty action slot lambda for top bars that show no actions.
 */
package com.jalvevan.core.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val emptyTopBarActions: @Composable RowScope.() -> Unit = {}
