/*
 * Turns a success callback into a coroutine resumption: calling it with a Message wakes the
 * suspended caller with Result.Success.
 */
package com.jalvevan.feature.chat.presentation.chatbox

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 发送请求成功回调。
 * @param continuation 协程 continuation
 */
private class RequestItemSuccess(val continuation: Continuation<Result<Message>>) :
    (Message) -> Unit {
    /**
     * A second resume of the same continuation throws, so this must fire at most once and never
     * alongside the error callback.
     */
    override fun invoke(result: Message) {
        continuation.resume(Result.Success(result))
    }
}
