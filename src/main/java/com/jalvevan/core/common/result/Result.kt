package com.jalvevan.core.common.result

/**
 * Outcome of a repository call: the data, the failure that stopped it, or still loading.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Throwable) : Result<Nothing>() {
        val message: String? get() = exception.message
    }

    data object Loading : Result<Nothing>()

    val isSuccess: Boolean get() = this is Success

    fun errorMessageOrNull(): String? = (this as? Error)?.message

    fun getOrNull(): T? = (this as? Success)?.data
}
