/*
 * A shared no-op for parameterless callbacks: invoking it has no effect.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyNoArgAction : () -> Unit {
    override fun invoke() {
        // 默认实现为空
    }
}
