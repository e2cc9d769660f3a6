/*
 * A singleton String callback that does nothing and discards the value passed in.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyStringListenerTwo : (String) -> Unit {
    override fun invoke(value: String) {
        // 默认实现为空
    }
}
