/*
 * Turns each auth endpoint response into a Result and runs the session side effects that go with
 * login, refresh and logout. Every endpoint call follows one pattern: a response counts as success
 * only when its code is 200, and data-bearing calls also need non-null data; any other code
 * becomes an Error carrying the server message, and thrown exceptions come back as Error instead
 * of propagating. Both login paths share applySuccessfulLogin. It saves tokens, loads the user
 * profile, falling back to the access token's payload if that fails, then connects the WebSocket
 * and syncs the push id. TokenManager holds the tokens and user profile that login, autoLogin,
 * refresh and logout read and overwrite. refreshMutex lets only one token refresh run at a time.
 */
package com.jalvevan.feature.auth.data.repository

import android.util.Base64
import android.util.Log

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.network.api.AuthApi
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.LoginResponse
import com.jalvevan.core.network.model.auth.PhoneRequest
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.model.auth.ResetPasswordRequest
import com.jalvevan.core.network.model.auth.SmsLoginRequest
import com.jalvevan.core.network.model.auth.UserInfoResponse
import com.jalvevan.core.network.model.auth.VerifyPhoneCodeRequest
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.auth.data.PushCidReporter
import com.jalvevan.feature.auth.domain.repository.AuthRepository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * With one instance of this class, every caller of refreshToken shares the same refreshMutex, so
 * refreshes are serialized across the app.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val authApi: AuthApi,
    private val tokenManager: TokenManager,
    private val webSocketManager: WebSocketManager,
    private val appStateManager: AppStateManager,
    private val pushCidReporter: PushCidReporter
) : AuthRepository {

    override suspend fun checkPhone(phone: String): Result<Boolean> {
        return try {
            val response = authApi.checkPhone(PhoneRequest(phone))
            // A 200 response with null data is an Error, not Success(false); the Boolean is passed
            // through unchanged.
            if (response.code == 200 && response.data != null) {
                Result.Success(response.data == true)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun sendCode(phone: String): Result<Unit> {
        return try {
            val response = authApi.sendCode(PhoneRequest(phone))
            // Only the status code is checked; any data in the response body is ignored.
            if (response.code == 200) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun verifyCode(phone: String, code: String): Result<Unit> {
        return try {
            val response = authApi.verifyCode(VerifyPhoneCodeRequest(phone, code))
            if (response.code == 200) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Registration stores no tokens and opens no session; only the two login methods do that.
     */
    override suspend fun register(request: RegisterRequest): Result<Unit> {
        return try {
            val response = authApi.register(request)
            if (response.code == 200) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun login(userName: String, password: String): Result<LoginResponse> {
        android.util.Log.d("JalveVan", ">>> login called for user: $userName")
        return try {
            val response = authApi.login(LoginRequest(userName, password))
            val data = response.data

            // A 200 response without a body is treated as a failure. Exceptions thrown inside
            // applySuccessfulLogin are also caught below and returned as Error.
            if (response.code == 200 && data != null) {
                applySuccessfulLogin(data)
            } else {
                android.util.Log.e("JalveVan", ">>> Login failed: ${response.message}")
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            android.util.Log.e("JalveVan", ">>> Login exception", e)
            Result.Error(e)
        }
    }

    override suspend fun loginBySms(phone: String, code: String): Result<LoginResponse> {
        return try {
            // Same path as password login; only the request type and endpoint differ.
            val response = authApi.loginBySms(SmsLoginRequest(phone, code))
            val data = response.data

            if (response.code == 200 && data != null) {
                applySuccessfulLogin(data)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Resetting the password leaves stored tokens and any open session untouched.
     */
    override suspend fun resetPassword(request: ResetPasswordRequest): Result<Unit> {
        return try {
            val response = authApi.resetPassword(request)
            if (response.code == 200) {
                Result.Success(Unit)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * The order is fixed: tokens are saved before getUserInfo runs, and the WebSocket connects
     * only after user info has been stored or the fallback has run. The result is always
     * Success(loginInfo), even if both the profile request and the token parse fail.
     */
    private suspend fun applySuccessfulLogin(loginInfo: LoginResponse): Result<LoginResponse> {
        android.util.Log.d("JalveVan", ">>> Login API success, saving tokens...")
        tokenManager.saveTokens(
            loginInfo.accessToken,
            loginInfo.refreshToken,
            loginInfo.accessTokenExpiresIn
        )
        android.util.Log.d("JalveVan", ">>> Getting user info...")
        // getUserInfo catches its own exceptions, so failures arrive here as Result.Error, never
        // as a throw.
        val userInfoResult = getUserInfo()
        when (userInfoResult) {
            is Result.Success -> {
                android.util.Log.d(
                    "JalveVan",
                    ">>> Got user info: userId=${userInfoResult.data.id}, userName=${userInfoResult.data.userName}"
                )
                tokenManager.saveUserInfo(
                    userId = userInfoResult.data.id,
                    userName = userInfoResult.data.userName,
                    nickName = userInfoResult.data.nickName,
                    headImage = userInfoResult.data.headImage
                )
            }
            is Result.Error -> {
                android.util.Log.e("JalveVan", ">>> getUserInfo failed: ${userInfoResult.message}")
                parseAndSaveUserInfoFromJwt(loginInfo.accessToken)
            }
            is Result.Loading -> {
                // Loading saves nothing, so the stored user info keeps whatever it held before.
                android.util.Log.w("JalveVan", ">>> getUserInfo returned Loading, unexpected")
            }
        }
        android.util.Log.d("JalveVan", ">>> Login flow completed, userId=${tokenManager.getUserId()}, connecting WebSocket...")
        webSocketManager.connect()
        syncPushCidAfterLogin()
        return Result.Success(loginInfo)
    }

    /**
     * Swallows push-id failures so they cannot turn a completed login, or autoLogin, into an
     * Error.
     */
    private suspend fun syncPushCidAfterLogin() {
        try {
            pushCidReporter.syncAfterLogin()
        } catch (_: Exception) {
        }
    }

    // Fallback when the user-info request fails: read the user from the JWT's "info" claim
    private suspend fun parseAndSaveUserInfoFromJwt(accessToken: String) {
        try {
            val parts = accessToken.split(".")
            // A JWT is header.payload.signature, so any other segment count stops the parse
            // without saving anything.
            if (parts.size != 3) {
                android.util.Log.e("JalveVan", ">>> Invalid JWT format")
                return
            }

            val payload = parts[1]
            // The payload segment is base64url-encoded; a decode failure throws and is caught by
            // the outer handler.
            val decodedBytes = android.util.Base64.decode(payload, android.util.Base64.URL_SAFE)
            val decodedString = String(decodedBytes, Charsets.UTF_8)
            android.util.Log.d("JalveVan", ">>> JWT payload: $decodedString")

            // The lazy group ends at the first quote that is directly followed by a closing brace,
            // so "info" must be a string claim at the end of the payload. Example: a payload
            // ending "info":"{\"userId\":7}"} captures {\"userId\":7}.
            val infoMatch = Regex("\"info\":\"(.+?)\"\\}").find(decodedString)
            if (infoMatch == null) {
                android.util.Log.e("JalveVan", ">>> Failed to find info in JWT payload")
                return
            }

            // Escaped quotes are restored first and then escaped backslashes, turning the example
            // capture into {"userId":7}.
            val infoStr = infoMatch.groupValues[1]
                .replace("\\\"", "\"")
                .replace("\\\\", "\\")

            android.util.Log.d("JalveVan", ">>> JWT info: $infoStr")

            // userId must be all digits; names must be non-empty quoted values with no quote
            // inside.
            val userIdMatch = Regex("\"userId\":(\\d+)").find(infoStr)
            val userNameMatch = Regex("\"userName\":\"([^\"]+)\"").find(infoStr)
            val nickNameMatch = Regex("\"nickName\":\"([^\"]+)\"").find(infoStr)

            val userId = userIdMatch?.groupValues?.get(1)?.toLongOrNull()
            val userName = userNameMatch?.groupValues?.get(1) ?: ""
            // nickName falls back to userName, which falls back to an empty string.
            val nickName = nickNameMatch?.groupValues?.get(1) ?: userName

            // Nothing is saved without a numeric userId. headImage is stored as null because the
            // payload is not searched for one.
            if (userId != null) {
                android.util.Log.d("JalveVan", ">>> Parsed from JWT: userId=$userId, userName=$userName, nickName=$nickName")
                tokenManager.saveUserInfo(
                    userId = userId,
                    userName = userName,
                    nickName = nickName,
                    headImage = null
                )
                android.util.Log.d("JalveVan", ">>> User info saved from JWT, verifying: userId=${tokenManager.getUserId()}")
            } else {
                android.util.Log.e("JalveVan", ">>> Failed to parse userId from JWT")
            }
        } catch (e: Exception) {
            // Every failure is only logged, so the login or autoLogin that called this still goes
            // on.
            android.util.Log.e("JalveVan", ">>> Failed to parse JWT", e)
        }
    }

    /**
     * Teardown order: socket first, then push-id removal, then app state, then tokens. The push-id
     * removal may fail without stopping the rest. This method does not take refreshMutex, so
     * calling it from inside the locked refresh does not wait on itself.
     */
    override suspend fun logout() {
        android.util.Log.d("JalveVan", "[退出登录] AuthRepository.logout 开始")
        
        webSocketManager.disconnect()
        android.util.Log.d("JalveVan", "[退出登录] WebSocket 已断开")
        
        try {
            pushCidReporter.removeOnLogout()
        } catch (_: Exception) {
        }
        
        appStateManager.logout()
        android.util.Log.d("JalveVan", "[退出登录] 数据已清除")
        
        tokenManager.clearTokens()
        android.util.Log.d("JalveVan", "[退出登录] Token 已清除")
    }

    /** Refresh tokens rotate, so one refresh runs at a time. */
    private val refreshMutex = Mutex()

    override suspend fun refreshToken(): Result<Unit> {
        // The token is read before waiting on the lock. Example: two callers both read token A;
        // the first rotates it to B; the second then sees B, which differs from A, and returns
        // Success with no network call.
        val before = tokenManager.getRefreshToken()
        return refreshMutex.withLock { refreshTokenOnce(before) }
    }

    /**
     * A missing refresh token fails without a network call and without logging out. A caller that
     * waited on another's refresh takes its result: the rotated tokens, or none after a failure.
     */
    private suspend fun refreshTokenOnce(before: String?): Result<Unit> {
        val refreshToken = tokenManager.getRefreshToken() ?: return Result.Error(Exception("No refresh token"))
        if (refreshToken != before) return Result.Success(Unit)
        return try {
            val response = authApi.refreshToken(refreshToken)
            val data = response.data
            // A refused refresh ends the whole session through logout. A thrown exception, such as
            // a network error, only returns Error and leaves the stored tokens in place.
            if (response.code == 200 && data != null) {
                tokenManager.saveTokens(data.accessToken, data.refreshToken, data.accessTokenExpiresIn)
                Result.Success(Unit)
            } else {
                logout()
                Result.Error(Exception("Token refresh failed"))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Not part of the AuthRepository override set; the login flow and autoLogin call it directly.
     */
    suspend fun getUserInfo(): Result<UserInfoResponse> {
        return try {
            val response = authApi.getUserInfo()
            val data = response.data
            if (response.code == 200 && data != null) {
                Result.Success(data)
            } else {
                Result.Error(Exception(response.message))
            }
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Checks the stored session, refreshes an expired access token, then reloads the profile.
     * Unlike applySuccessfulLogin, it opens no WebSocket; only the push sync runs.
     */
    override suspend fun autoLogin(): Result<Unit> {
        android.util.Log.d("JalveVan", ">>> autoLogin called, isLoggedIn=${tokenManager.isLoggedIn()}, userId=${tokenManager.getUserId()}")
        
        if (!tokenManager.isLoggedIn()) {
            android.util.Log.d("JalveVan", ">>> Not logged in, returning error")
            return Result.Error(Exception("Not logged in"))
        }

        // A refresh Error is returned unchanged. With no refresh token that Error comes without a
        // logout; a refused refresh has already logged out.
        if (tokenManager.isTokenExpired()) {
            android.util.Log.d("JalveVan", ">>> Token expired, refreshing...")
            val refreshResult = refreshToken()
            if (refreshResult is Result.Error) {
                return refreshResult
            }
        }

        return try {
            android.util.Log.d("JalveVan", ">>> Getting user info...")
            val userInfoResult = getUserInfo()
            when (userInfoResult) {
                is Result.Success -> {
                    // A deleted or banned account is logged out here, so the stored session is
                    // cleared before the Error returns.
                    if (userInfoResult.data.deleted || userInfoResult.data.isBanned) {
                        logout()
                        return Result.Error(Exception("账户已注销或被封禁"))
                    }
                    android.util.Log.d("JalveVan", ">>> Got user info: userId=${userInfoResult.data.id}, userName=${userInfoResult.data.userName}")
                    tokenManager.saveUserInfo(
                        userId = userInfoResult.data.id,
                        userName = userInfoResult.data.userName,
                        nickName = userInfoResult.data.nickName,
                        headImage = userInfoResult.data.headImage
                    )
                    android.util.Log.d("JalveVan", ">>> User info saved, verifying: userId=${tokenManager.getUserId()}")
                }
                is Result.Error -> {
                    android.util.Log.e("JalveVan", ">>> getUserInfo failed: ${userInfoResult.message}")
                    // The fallback uses the stored access token, which may be the one just
                    // refreshed. If none is stored, no user info is saved, yet autoLogin still
                    // returns Success.
                    val accessToken = tokenManager.getAccessToken()
                    if (accessToken != null) {
                        android.util.Log.d("JalveVan", ">>> Trying to parse user info from JWT...")
                        parseAndSaveUserInfoFromJwt(accessToken)
                    }
                }
                is Result.Loading -> {
                    android.util.Log.w("JalveVan", ">>> getUserInfo returned Loading, unexpected")
                }
            }
            android.util.Log.d("JalveVan", ">>> autoLogin completed, userId=${tokenManager.getUserId()}")
            syncPushCidAfterLogin()
            Result.Success(Unit)
        } catch (e: Exception) {
            android.util.Log.e("JalveVan", ">>> autoLogin exception", e)
            Result.Error(e)
        }
    }

    /**
     * Both checks read TokenManager directly and make no network call.
     */
    override fun isLoggedIn(): Boolean = tokenManager.isLoggedIn()

    override fun isTokenExpired(): Boolean = tokenManager.isTokenExpired()
}
