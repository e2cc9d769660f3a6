/*
 * Builds the app-wide HTTP stack for Hilt's singleton component: one Moshi instance, the
 * interceptors, an OkHttpClient, a Retrofit and one service object per API interface. Dependencies
 * flow one way: Moshi feeds both ApiResponseInterceptor and the Retrofit converter, TokenManager
 * is shared by both token-aware interceptors, the client wraps the interceptors and
 * TokenAuthenticator, and each API is created from the single Retrofit. Every provider here is
 * scoped @Singleton, so each type is built once on first injection and shared afterwards. The bare
 * client builder goes through NetworkClientConfig.applyTo first, and the interceptors and timeouts
 * are added to what it returns.
 */
package com.jalvevan.core.network.di

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.api.AuthApi
import com.jalvevan.core.network.api.ChatApi
import com.jalvevan.core.network.api.ComplaintApi
import com.jalvevan.core.network.api.FileApi
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.GroupApi
import com.jalvevan.core.network.api.LiveApi
import com.jalvevan.core.network.api.LiveProfileApi
import com.jalvevan.core.network.api.MessageApi
import com.jalvevan.core.network.api.NewsFlashApi
import com.jalvevan.core.network.api.RealNameAuthApi
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.api.StarEntranceApi
import com.jalvevan.core.network.api.StickerApi
import com.jalvevan.core.network.api.SystemApi
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.interceptor.ApiResponseInterceptor
import com.jalvevan.core.network.interceptor.AuthInterceptor
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * 网络模块 DI 配置
 *
 * 提供 Moshi、OkHttpClient、Retrofit 以及各业务接口。服务器地址来自 NetworkClientConfig。
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Generated adapters are used where present; the reflective factory covers the rest, such as
     * the generic ApiResponse envelope.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * AuthInterceptor asks TokenManager for the token on each request instead of taking it once
     * here, so a token refreshed or cleared through this shared TokenManager takes effect on the
     * very next request.
     */
    @Provides
    @Singleton
    fun provideAuthInterceptor(tokenManager: TokenManager): AuthInterceptor =
        AuthInterceptor(tokenManager)

    /**
     * Gets the same Moshi as the Retrofit converter, so the envelope it peeks at is parsed with
     * the same adapters as the body the caller later receives; GlobalStateManager is where it
     * raises the force-logout when a token-carrying request is rejected with 401.
     */
    @Provides
    @Singleton
    fun provideApiResponseInterceptor(
        tokenManager: TokenManager,
        moshi: Moshi,
        globalStateManager: GlobalStateManager
    ): ApiResponseInterceptor = ApiResponseInterceptor(tokenManager, moshi, globalStateManager)

    /**
     * BASIC logs only request and response lines, so upload bodies are not read a second time.
     */
    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    /**
     * Order: the token is added first, then the envelope is checked on the final response, after
     * TokenAuthenticator has had its chance to refresh on a 401.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        apiResponseInterceptor: ApiResponseInterceptor,
        loggingInterceptor: HttpLoggingInterceptor,
        tokenAuthenticator: TokenAuthenticator
    ): OkHttpClient = NetworkClientConfig.applyTo(OkHttpClient.Builder())
        .addInterceptor(authInterceptor)
        .addInterceptor(apiResponseInterceptor)
        .addInterceptor(loggingInterceptor)
        .authenticator(tokenAuthenticator)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a base URL whose path does not end in "/", and every API interface below
     * resolves its relative paths against this one URL, read once when this singleton is built.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(NetworkClientConfig.baseUrl)
        .client(okHttpClient)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()

    /**
     * Each retrofit.create returns a proxy that sends its calls through the single OkHttpClient
     * above, so the token header, envelope handling, logging and 401 refresh apply to every API
     * provided from here on.
     */
    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    @Provides
    @Singleton
    fun provideFriendApi(retrofit: Retrofit): FriendApi = retrofit.create(FriendApi::class.java)

    @Provides
    @Singleton
    fun provideGroupApi(retrofit: Retrofit): GroupApi = retrofit.create(GroupApi::class.java)

    @Provides
    @Singleton
    fun provideChatApi(retrofit: Retrofit): ChatApi = retrofit.create(ChatApi::class.java)

    @Provides
    @Singleton
    fun provideMessageApi(retrofit: Retrofit): MessageApi = retrofit.create(MessageApi::class.java)

    @Provides
    @Singleton
    fun provideFileApi(retrofit: Retrofit): FileApi = retrofit.create(FileApi::class.java)

    @Provides
    @Singleton
    fun provideRtcApi(retrofit: Retrofit): RtcApi = retrofit.create(RtcApi::class.java)

    @Provides
    @Singleton
    fun provideLiveApi(retrofit: Retrofit): LiveApi = retrofit.create(LiveApi::class.java)

    @Provides
    @Singleton
    fun provideLiveProfileApi(retrofit: Retrofit): LiveProfileApi = retrofit.create(LiveProfileApi::class.java)

    @Provides
    @Singleton
    fun provideNewsFlashApi(retrofit: Retrofit): NewsFlashApi = retrofit.create(NewsFlashApi::class.java)

    @Provides
    @Singleton
    fun provideComplaintApi(retrofit: Retrofit): ComplaintApi = retrofit.create(ComplaintApi::class.java)

    @Provides
    @Singleton
    fun provideRealNameAuthApi(retrofit: Retrofit): RealNameAuthApi = retrofit.create(RealNameAuthApi::class.java)

    @Provides
    @Singleton
    fun provideStarEntranceApi(retrofit: Retrofit): StarEntranceApi = retrofit.create(StarEntranceApi::class.java)

    @Provides
    @Singleton
    fun provideStickerApi(retrofit: Retrofit): StickerApi = retrofit.create(StickerApi::class.java)

    @Provides
    @Singleton
    fun provideSystemApi(retrofit: Retrofit): SystemApi = retrofit.create(SystemApi::class.java)
}
