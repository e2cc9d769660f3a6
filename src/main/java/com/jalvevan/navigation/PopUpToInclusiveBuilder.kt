/*
 * Marks a popUpTo as inclusive, so the destination named in popUpTo is removed too.
 */
package com.jalvevan.navigation

import androidx.navigation.PopUpToBuilder

/**
 * popUpTo 配置：目标页面本身也一并移出导航栈。
 */
internal object PopUpToInclusiveBuilder : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
