package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlinx.coroutines.CoroutineScope

/**
 * The tab bar's indicator effect: slides the two edges to [currentTabIndex] and pulses the squish
 * held in [indicatorSquish]; [animatedTabIndex] remembers the tab it last moved to.
 */
internal fun tabIndicatorEffect(
    currentTabIndex: Int,
    tabStartIndex: Animatable<Float, AnimationVector1D>,
    tabEndIndex: Animatable<Float, AnimationVector1D>,
    indicatorSquish: Animatable<Float, AnimationVector1D>,
    animatedTabIndex: MutableIntState,
): suspend CoroutineScope.() -> Unit = {
    TabIndicatorAnimation(
        currentTabIndex = currentTabIndex,
        indicatorStart = tabStartIndex,
        indicatorEnd = tabEndIndex,
        indicatorSquish = indicatorSquish,
        previousSelectedTabIndex = animatedTabIndex,
    ).invoke(this)
}

/** Graphics layer of the indicator: squashes it vertically while the squish value is up. */
internal fun tabIndicatorLayer(indicatorSquish: Animatable<Float, AnimationVector1D>): GraphicsLayerScope.() -> Unit =
    IndicatorSquishScale(indicatorSquish)

/** Tapping tab [index] selects it. */
internal fun tabSelectAction(index: Int, selectedTabIndex: MutableIntState): () -> Unit =
    SelectTabAction(index, selectedTabIndex)

/**
 * Badge slot of a tab: the item's unread count, if any. BadgedBoxContent is called from a lambda
 * rather than passed itself, since the Compose compiler gives a class that implements a composable
 * function type no composable invoke to be called through.
 */
internal fun tabBadge(item: BottomNavItem): @Composable BoxScope.() -> Unit = { BadgedBoxContent(item).invoke(this) }

/** Icon of a tab, selected or not. */
@Composable
internal fun BoxScope.tabIcon(selected: Boolean, item: BottomNavItem) {
    BottomNavIconContent(selected, item).invoke(this)
}
