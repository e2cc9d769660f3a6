/*
 * A singleton parameterless callback that does nothing when it is invoked.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyNoArgActionTwo : () -> Unit {
    override fun invoke() {
        // 默认实现为空
    }
}
