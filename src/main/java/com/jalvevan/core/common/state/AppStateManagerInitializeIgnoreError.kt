/*
 * An exception handler whose invoke discards any exception without acting.
 */
package com.jalvevan.core.common.state

private object AppStateManagerInitializeIgnoreError : (Exception) -> Unit {
    override operator fun invoke(it: Exception) {
        // 默认忽略
    }
}
