/*
 * A shared no-op for (Long, String?, Int?, Long?) callbacks: each call returns at once and does
 * nothing.
 */
package com.jalvevan.feature.chat.presentation.mergeforward

@Suppress("FunctionOnlyReturningConstant")
internal object EmptyFourArgListener : (Long, String?, Int?, Long?) -> Unit {
    override fun invoke(p1: Long, p2: String?, p3: Int?, p4: Long?) {
        // 默认实现为空
    }
}
