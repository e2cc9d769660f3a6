/*
 * Maps the authentication endpoints to Retrofit suspend calls: registration, password and SMS
 * login, token refresh, phone and code checks, captcha fetch and verification, and confirming or
 * cancelling a QR login. Every call returns an ApiResponse envelope, and calls typed
 * ApiResponse<Any?> leave the payload untyped. Paths carry no leading slash, so they resolve under
 * the Retrofit base URL.
 */
package com.jalvevan.core.network.api

import com.jalvevan.core.network.model.ApiResponse
import com.jalvevan.core.network.model.auth.CaptchaResponse
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.LoginResponse
import com.jalvevan.core.network.model.auth.PhoneRequest
import com.jalvevan.core.network.model.auth.QrLoginRequest
import com.jalvevan.core.network.model.auth.RefreshTokenResponse
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.model.auth.ResetPasswordRequest
import com.jalvevan.core.network.model.auth.SendEmailCodeRequest
import com.jalvevan.core.network.model.auth.SendSmsCodeRequest
import com.jalvevan.core.network.model.auth.SmsLoginRequest
import com.jalvevan.core.network.model.auth.UserInfoResponse
import com.jalvevan.core.network.model.auth.VerifyPhoneCodeRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface AuthApi {
    @POST("register")
    suspend fun register(@Body request: RegisterRequest): ApiResponse<Any?>

    @POST("login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<LoginResponse>

    @GET("user/self")
    suspend fun getUserInfo(): ApiResponse<UserInfoResponse>

    /**
     * The refresh token travels in a request header named refreshToken, not in the body, and the
     * call uses PUT.
     */
    @PUT("refreshToken")
    suspend fun refreshToken(@Header("refreshToken") refreshToken: String): ApiResponse<RefreshTokenResponse>

    @POST("checkPhone")
    suspend fun checkPhone(@Body request: PhoneRequest): ApiResponse<Boolean>

    @POST("sendCode")
    suspend fun sendCode(@Body request: PhoneRequest): ApiResponse<Any?>

    @POST("verifyCode")
    suspend fun verifyCode(@Body request: VerifyPhoneCodeRequest): ApiResponse<Any?>

    @PUT("resetPwd")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): ApiResponse<Any?>

    /**
     * getCaptcha uses GET and getImageCaptcha uses POST, yet both decode into the same
     * CaptchaResponse.
     */
    @GET("captcha/create")
    suspend fun getCaptcha(): ApiResponse<CaptchaResponse>

    @POST("captcha/img/code")
    suspend fun getImageCaptcha(): ApiResponse<CaptchaResponse>

    /**
     * Both the captcha id and the code go in the query string, and the server's verdict comes back
     * as a Boolean.
     */
    @GET("captcha/img/vertify")
    suspend fun verifyImageCaptcha(
        @Query("id") id: String,
        @Query("code") code: String
    ): ApiResponse<Boolean>

    @POST("captcha/sms/code")
    suspend fun sendSmsCode(@Body request: SendSmsCodeRequest): ApiResponse<Any?>

    @POST("captcha/mail/code")
    suspend fun sendEmailCode(@Body request: SendEmailCodeRequest): ApiResponse<Any?>

    @POST("login/sms")
    suspend fun loginBySms(@Body request: SmsLoginRequest): ApiResponse<LoginResponse>

    @POST("qrLogin/confirm")
    suspend fun confirmQrLogin(@Body request: QrLoginRequest): ApiResponse<Any?>

    @HTTP(path = "qrLogin/cancel", method = "DELETE", hasBody = true)
    suspend fun cancelQrLogin(@Body request: QrLoginRequest): ApiResponse<Any?>
}
