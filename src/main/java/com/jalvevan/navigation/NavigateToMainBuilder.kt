/*
 * Nav options that pop the back stack up to and including the main route, through the inclusive
 * popUpTo builder.
 */
package com.jalvevan.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * 跳转登录页时的导航配置：主页面及其之上的页面移出导航栈。
 */
internal object NavigateToMainBuilder : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(
            route = NavDestination.Main.route,
            popUpToBuilder = PopUpToInclusiveBuilder
        )
    }
}
