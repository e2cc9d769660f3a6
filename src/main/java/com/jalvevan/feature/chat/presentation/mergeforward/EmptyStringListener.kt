/*
 * A shared no-op for String callbacks: each call ignores its value.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyStringListener : (String) -> Unit {
    override fun invoke(value: String) {
        // 默认实现为空
    }
}
