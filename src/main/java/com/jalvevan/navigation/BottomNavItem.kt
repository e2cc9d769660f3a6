/*
 * Describes one bottom-navigation entry: title and icon resource ids, plus a badge count.
 */
package com.jalvevan.navigation

data class BottomNavItem(
    val titleResId: Int,
    val selectedIconResId: Int,
    val unselectedIconResId: Int,
    val badgeCount: Int = 0
)
