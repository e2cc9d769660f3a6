/*
 * Measure function that forces its child to a fixed 54dp square and places it at an offset, while
 * the layout itself reports zero size.
 */
package com.jalvevan.navigation

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object ChatListTopBarMeasure : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        scope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        with(scope) {
            val extra = 54.dp.roundToPx()
            // Constraints.fixed ignores the incoming constraints, so the child is exactly 54dp by
            // 54dp whatever the parent allows.
            val p = measurable.measure(Constraints.fixed(extra, extra))
            val searchEndNudged = 3.dp.roundToPx()
            val titleUpLift = (-22).dp.roundToPx()
            // A 0x0 layout takes no space in its parent, and the child is drawn 3dp right of and
            // 22dp above the origin, so it overflows its own bounds.
            return layout(0, 0) {
                p.place(searchEndNudged, titleUpLift)
            }
        }
    }
}
