package com.jalvevan.feature.auth.domain.repository

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.network.model.auth.LoginResponse
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.model.auth.ResetPasswordRequest

/**
 * Account sign-up, sign-in and session upkeep. The suspend members call the server; isLoggedIn and
 * isTokenExpired only read the stored token.
 */
interface AuthRepository {
    /** Success(true) when the phone number is already registered. */
    suspend fun checkPhone(phone: String): Result<Boolean>

    suspend fun sendCode(phone: String): Result<Unit>

    suspend fun verifyCode(phone: String, code: String): Result<Unit>

    suspend fun register(request: RegisterRequest): Result<Unit>

    suspend fun login(userName: String, password: String): Result<LoginResponse>

    suspend fun loginBySms(phone: String, code: String): Result<LoginResponse>

    suspend fun resetPassword(request: ResetPasswordRequest): Result<Unit>

    suspend fun logout()

    suspend fun refreshToken(): Result<Unit>

    suspend fun autoLogin(): Result<Unit>

    fun isLoggedIn(): Boolean

    fun isTokenExpired(): Boolean
}
