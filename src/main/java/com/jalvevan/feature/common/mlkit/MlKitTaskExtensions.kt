/*
 * Turns a Play services Task into a suspending call that resumes when the task completes,
 * returning its result or throwing its failure.
 */
package com.jalvevan.feature.common.mlkit

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.awaitMlKit(): T = suspendCancellableCoroutine { cont ->
    addOnCompleteListener { t ->
        if (t.isSuccessful) {
            cont.resume(t.result)
        } else {
            // A failed task that carries no exception still fails the caller, with an
            // IllegalStateException.
            cont.resumeWithException(t.exception ?: IllegalStateException("ml_task_failed"))
        }
    }
}
