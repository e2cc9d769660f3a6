/*
 * Moves a tab indicator spanning index to index + 1, in tab units, onto the current tab. If the
 * tab differs from the recorded previous one, it launches a squish pulse and two edge animations
 * in the given scope and then records the new index. The edge on the side of travel moves fast and
 * the other edge is delayed. If the tab is the same, the edges and the squish snap straight to
 * rest.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabIndicatorAnimation(
    private val currentTabIndex: Int,
    private val indicatorStart: Animatable<Float, AnimationVector1D>,
    private val indicatorEnd: Animatable<Float, AnimationVector1D>,
    private val indicatorSquish: Animatable<Float, AnimationVector1D>,
    private val previousSelectedTabIndex: MutableIntState
) {
    suspend fun invoke(scope: CoroutineScope) {
        val targetStart = currentTabIndex.toFloat()
        val targetEnd = currentTabIndex + 1f
        // For example, going from tab 1 to tab 3 sets targets 3 and 4 and makes the end edge lead.
        val movedRight = currentTabIndex > previousSelectedTabIndex.intValue
        if (currentTabIndex != previousSelectedTabIndex.intValue) {
            scope.launch { IndicatorSquishPulse(indicatorSquish).invoke() }
            // The edge in the direction of travel moves first, the other edge follows with a delay.
            if (movedRight) {
                scope.launch { IndicatorEndFast(indicatorEnd, targetEnd).invoke() }
                scope.launch { IndicatorStartDelayed(indicatorStart, targetStart).invoke() }
            } else {
                scope.launch { IndicatorStartFast(indicatorStart, targetStart).invoke() }
                scope.launch { IndicatorEndDelayed(indicatorEnd, targetEnd).invoke() }
            }
            // The new index is recorded at once, while the launched animations are still running.
            previousSelectedTabIndex.intValue = currentTabIndex
        } else {
            // When the tab is unchanged, the edges jump into place and no pulse plays.
            indicatorStart.snapTo(targetStart)
            indicatorEnd.snapTo(targetEnd)
            indicatorSquish.snapTo(0f)
        }
    }
}
