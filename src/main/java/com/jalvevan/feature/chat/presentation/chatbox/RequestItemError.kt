/*
 * Turns an error callback into a coroutine resumption: calling it with a Throwable wakes the
 * suspended caller with Result.Error.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 发送请求错误回调。
 * @param continuation 协程 continuation
 */
private class RequestItemError(val continuation: Continuation<Result<Message>>) :
    (Throwable) -> Unit {
    /**
     * A continuation may be resumed only once, so this must not fire more than once or after the
     * success callback for the same request.
     */
    override fun invoke(error: Throwable) {
        continuation.resume(Result.Error(error))
    }
}
