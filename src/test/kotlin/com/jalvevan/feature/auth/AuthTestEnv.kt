/*
 * Builds the auth stack the way the Hilt modules would: StubServer, TokenManager, Moshi, state
 * managers, OkHttp with the auth interceptors and authenticator, Retrofit, and finally
 * AuthRepositoryImpl. Property initializers run first in declaration order, then the init block
 * sets the Main dispatcher and the server URLs before any client is made. Tests create one
 * instance per test, seed users with phoneUser, drive a view model, and poll its StateFlow with
 * await. close undoes everything in reverse and must be called from @After so tokens and the Main
 * dispatcher do not leak into the next test.
 */
package com.jalvevan.feature.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.di.CommonModule
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.push.PendingPushCidStore
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.auth.data.PushCidReporter
import com.jalvevan.feature.auth.data.repository.AuthRepositoryImpl
import com.jalvevan.stub.server.StubServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue

/**
 * The auth objects wired as the Hilt component wires them, against a fresh stand-in server.
 * viewModelScope runs unconfined, so a test awaits the state it expects with [await].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AuthTestEnv {
    /**
     * A new server per environment, so users and codes never carry over between tests.
     */
    val server = StubServer.start()
    val context: Application = ApplicationProvider.getApplicationContext()
    val tokenManager = TokenManager(context)
    /**
     * One Moshi instance is shared by the dispatcher, socket manager, interceptors and
     * authenticator.
     */
    private val moshi = NetworkModule.provideMoshi()
    private val globalState = CommonModule.provideGlobalStateManager(context)
    private val dispatcher = CommonModule.provideMessageDispatcher(moshi, globalState)
    val webSocketManager = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
    /**
     * Assigned in init because it needs the client built there.
     */
    private val retrofit: retrofit2.Retrofit
    val authApi: com.jalvevan.core.network.api.AuthApi
    val repository: AuthRepositoryImpl

    init {
        // Set before any view model exists, so viewModelScope launches run on the calling thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
        // Both URLs point at this environment's server before the client and Retrofit are created.
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        retrofit = NetworkModule.provideRetrofit(client, moshi)
        authApi = NetworkModule.provideAuthApi(retrofit)
        val appState = CommonModule.provideAppStateManager(
            context, globalState, dispatcher,
            CommonModule.provideMessageHandlerCoordinator(dispatcher, globalState), tokenManager
        )
        // The cid reporter gets its user API from the same Retrofit, so its calls carry the same
        // token handling.
        val pushCidReporter = PushCidReporter(NetworkModule.provideUserApi(retrofit), tokenManager, PendingPushCidStore(context))
        repository = AuthRepositoryImpl(authApi, tokenManager, webSocketManager, appState, pushCidReporter)
    }

    /** An account registered by phone, as the phone flow leaves it (user name = phone). */
    fun phoneUser(phone: String, password: String) = runBlocking {
        // Asks the server to send a code, then reads that same code back from the server instead
        // of from an SMS.
        repository.sendCode(phone)
        val code = server.lastCode(phone)
        // The phone is also passed as the user name, which is how the phone flow stores it; a
        // failed register fails the calling test here.
        assertTrue(repository.register(RegisterRequest(phone, password, "phone", phone, code = code)) is Result.Success)
    }

    /**
     * first returns the current value when it already matches, so an already-reached state does
     * not hang; a state that never comes fails after 20 seconds with a timeout.
     */
    fun <T> await(state: StateFlow<T>, done: (T) -> Boolean): T = runBlocking { withTimeout(20_000) { state.first(done) } }

    /**
     * Order matters: the socket stops before the tokens go, the tokens are cleared because
     * DataStore outlives the application, and Main is reset last.
     */
    fun close() {
        webSocketManager.disconnect()
        runBlocking { tokenManager.clearTokens() }
        server.stop()
        Dispatchers.resetMain()
    }
}
