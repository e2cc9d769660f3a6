/*
 * Animates the given pager to the page at index, suspending until the scroll finishes.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToContactsPage(pagerState: PagerState, index: Int) =
  pagerState.animateScrollToPage(index)
