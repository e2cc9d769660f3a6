/*
 * Builds, for profile tests, a running StubServer and the app's token, state and network objects,
 * wired by hand from the CommonModule and NetworkModule provider functions. It then registers and
 * logs in one user, so requests made through these APIs go out as that user. Construction runs top
 * to bottom: the first init block sets NetworkClientConfig to the server's URLs before any client
 * below is created, and the second init block runs only after profileRepository exists. Tests call
 * stop() when done, and awaitUntil is used to wait for asynchronous work.
 */
package com.jalvevan.feature.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.di.CommonModule
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.profile.data.ProfileRepository
import com.jalvevan.stub.server.StubServer
import kotlinx.coroutines.runBlocking

/**
 * The stand-in server and the app's objects wired as DaggerJalveVanApplication_HiltComponents_SingletonC
 * wires them, with one registered and logged-in user.
 */
class ProfileTestEnv(val userName: String = "alice", val password: String = "secret1") {
    val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started at construction, so each instance has its own server, which stop() shuts down.
     */
    val server: StubServer = StubServer.start()

    /**
     * Runs after server has started and before tokenManager and the Retrofit stack below are
     * built, so those are created with this server's addresses already set.
     */
    init {
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
    }

    val tokenManager = TokenManager(context)
    val globalState = CommonModule.provideGlobalStateManager(context)
    val moshi = NetworkModule.provideMoshi()
    /**
     * All interceptors and the authenticator share the one tokenManager, so the tokens that the
     * second init block saves are the ones they hold.
     */
    private val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        ),
        moshi
    )
    val authApi = NetworkModule.provideAuthApi(retrofit)
    val userApi = NetworkModule.provideUserApi(retrofit)
    val complaintApi = NetworkModule.provideComplaintApi(retrofit)
    val fileApi = NetworkModule.provideFileApi(retrofit)
    val liveProfileApi = NetworkModule.provideLiveProfileApi(retrofit)
    private val dispatcher = CommonModule.provideMessageDispatcher(moshi, globalState)
    val appStateManager = CommonModule.provideAppStateManager(
        context, globalState, dispatcher,
        CommonModule.provideMessageHandlerCoordinator(dispatcher, globalState), tokenManager
    )
    /**
     * This repository gets its own WebSocketManager, and nothing here calls connect() on it.
     */
    val profileRepository = ProfileRepository(
        tokenManager, userApi, NetworkModule.provideRealNameAuthApi(retrofit), complaintApi,
        WebSocketManager(tokenManager, moshi, globalState, dispatcher), appStateManager
    )

    init {
        runBlocking {
            // The register response is not checked. Login must return data, or the !! throws and
            // construction fails.
            authApi.register(RegisterRequest(userName, password))
            val login = authApi.login(LoginRequest(userName, password)).data!!
            tokenManager.saveTokens(login.accessToken, login.refreshToken, login.accessTokenExpiresIn)
            // Tokens are saved first, so this request goes out as the newly logged-in user.
            val self = userApi.getSelfInfo().data!!
            tokenManager.saveUserInfo(self.id, self.userName, self.nickName, self.headImage)
        }
    }

    /** Tokens live in a process-wide DataStore, so they are cleared for the tests that follow. */
    fun stop() {
        // Clearing comes before the server stops, so a later test does not start with this user's
        // tokens.
        runBlocking { tokenManager.clearTokens() }
        server.stop()
    }
}

/** Waits for work the view models start on other threads. */
fun awaitUntil(condition: () -> Boolean) {
    // The 20_000 ms deadline makes a condition that never becomes true fail through check with
    // "timed out" after about 20 seconds.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Idling the main looper runs main-thread work that has been posted; the 10 ms sleep lets
        // other threads make progress between checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
}
