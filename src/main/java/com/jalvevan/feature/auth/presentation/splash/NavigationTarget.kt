/*
 * Screens the splash check can send the user to once login state is decided.
 */
package com.jalvevan.feature.auth.presentation.splash

/**
 * 导航目标
 */
enum class NavigationTarget {
    Login,
    Home
}
