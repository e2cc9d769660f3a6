/*
 * A zero-argument callback whose invoke does nothing when called.
 */
package com.jalvevan.core.common.state

private object AppStateManagerInitializeNoOp : () -> Unit {
    override operator fun invoke() {
        // 默认空回调
    }
}
