/*
 * A shared no-op for Long callbacks: each call ignores its value.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyLongListener : (Long) -> Unit {
    override fun invoke(value: Long) {
        // 默认实现为空
    }
}
