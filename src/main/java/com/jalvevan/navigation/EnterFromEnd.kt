/*
 * Enter transition that slides the incoming screen in, moving toward the end edge, over a 300 ms
 * tween.
 */
package com.jalvevan.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal val EnterFromEnd: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, animationSpec = tween(300))
}
