/*
 * Draws a floating bottom tab bar: a Row of equal-width cells, each with a badge, icon and label,
 * above a rounded highlight box. The box's position and width come from two animated edges
 * measured in tab units. currentTabIndex decides which cell looks selected, and a LaunchedEffect
 * keyed on it drives the highlight. Taps only hand the tapped index and selectedTabIndex to
 * tabSelectAction, so the bar moves only when the caller supplies a new currentTabIndex.
 */
package com.jalvevan.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

internal class MainScreenTabBar(
    private val bottomNavItems: List<BottomNavItem>,
    private val currentTabIndex: Int,
    private val selectedTabIndex: MutableIntState,
) {
    /**
     * Composable operator, so an instance is drawn by calling it like a function.
     */
    @Composable
    operator fun invoke() {
        // maxWidth here excludes the horizontal padding and is the same width the Row splits among
        // cells, so the highlight and the cells line up.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(JalveVanDimens.Toolbar.floatingBottomNavHeight)
                .padding(horizontal = JalveVanDimens.Spacing.xs, vertical = 0.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Assumes at least one item, because the clamps below need tabCount - 1 to be zero or
            // more.
            val tabCount = bottomNavItems.size.toFloat()
            // Each cell has weight 1f, so this equals one cell's width: 4 tabs in 360dp give 90dp.
            val tabWidth = maxWidth / tabCount
            // Unkeyed remember: currentTabIndex only seeds the left edge on first composition, and
            // later moves come from the effect.
            val tabStartIndex = remember { Animatable(currentTabIndex.toFloat()) }
            // Starts one tab past the left edge, so the resting highlight spans exactly one tab.
            val tabEndIndex = remember { Animatable(currentTabIndex.plus(1).toFloat()) }
            val indicatorSquish = remember { Animatable(0f) }
            val animatedTabIndex = remember { mutableIntStateOf(currentTabIndex) }
            // Each change of currentTabIndex cancels the running block and starts a new one on the
            // same remembered animatables, wherever the previous run left them.
            LaunchedEffect(
                key1 = currentTabIndex,
                block = tabIndicatorEffect(
                    currentTabIndex = currentTabIndex,
                    tabStartIndex = tabStartIndex,
                    tabEndIndex = tabEndIndex,
                    indicatorSquish = indicatorSquish,
                    animatedTabIndex = animatedTabIndex,
                )
            )
            // The indicator always covers at least 0.72 of a tab width.
            val tabStart = tabStartIndex.value.coerceIn(0f, tabCount - 1f)
            // With 90dp tabs, a start of 1.0 and an end of 1.5 clamp to an end of 1.72, giving a
            // 64.8dp box at a 90dp offset; the end never passes tabCount.
            val tabEnd = tabEndIndex.value.coerceIn(tabStart + 0.72f, tabCount)
            // Declared before the Row, so it draws beneath the cells; the offset counts from the
            // padded start edge.
            Box(
                modifier = Modifier
                    .offset(x = tabWidth * tabStart)
                    .width(tabWidth * (tabEnd - tabStart))
                    .height(JalveVanDimens.Toolbar.floatingBottomNavItemHeight)
                    .graphicsLayer(tabIndicatorLayer(indicatorSquish))
                    .clip(RoundedCornerShape(JalveVanDimens.Toolbar.floatingBottomNavRadius))
                    .background(JalveVanColors.Primary.light9),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                bottomNavItems.forEachIndexed { index, item ->
                    val selected = index == currentTabIndex
                    // Remembered by loop position, so each cell keeps its own source across
                    // recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Clicks go to tabSelectAction with no ripple, and the lambda is remembered
                    // per selectedTabIndex and index. The selected look still follows
                    // currentTabIndex, not the click.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .height(JalveVanDimens.Toolbar.floatingBottomNavItemHeight)
                            .clip(RoundedCornerShape(JalveVanDimens.Toolbar.floatingBottomNavRadius))
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = remember(selectedTabIndex, index) { tabSelectAction(index, selectedTabIndex) },
                            )
                            .padding(vertical = JalveVanDimens.Toolbar.floatingBottomNavItemVerticalPadding),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // tabBadge and tabIcon supply the badge and icon; the icon also gets the
                        // selected flag.
                        BadgedBox(
                            badge = tabBadge(item),
                        ) {
                            tabIcon(selected, item)
                        }
                        Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.xxs))
                        // One clipped line in a fixed-height slot; selected tabs use the active
                        // colour and SemiBold.
                        Text(
                            text = stringResource(item.titleResId),
                            modifier = Modifier.height(JalveVanDimens.Toolbar.floatingBottomNavLabelHeight),
                            color = if (selected) JalveVanColors.Tab.active else JalveVanColors.Tab.inactive,
                            fontSize = JalveVanDimens.TextSize.mini,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                            lineHeight = JalveVanDimens.TextSize.xs,
                            maxLines = 1,
                            overflow = TextOverflow.Clip,
                        )
                    }
                }
            }
        }
    }
}
