/*
 * Assembles one logged-in client from NetworkModule's providers. Moshi, TokenManager,
 * GlobalStateManager, MessageDispatcher and WebSocketManager are built from one another, and a
 * single Retrofit instance backs every API, placed behind the auth, response and logging
 * interceptors and a TokenAuthenticator. The constructor blocks: it registers the given name with
 * a fixed password, logs in, stores the tokens and the self info, marks the app initialised and
 * waits until the socket reports Connected. room() then returns a new LiveRoomViewModel over the
 * same API, token cache, socket and dispatcher.
 */
package com.jalvevan.feature.live

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.network.upload.FileUploadManager
import com.jalvevan.core.network.websocket.ConnectionState
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.live.presentation.LiveRoomViewModel
import com.jalvevan.feature.profile.awaitUntil
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/**
 * One logged-in app against the stand-in server (NetworkClientConfig already pointed at it): its
 * own TokenManager cache, REST client, WebSocket and dispatcher, wired as the Hilt component wires
 * them. Two of these stand for a host and a viewer in one process.
 */
class LiveDevice(name: String) {
    private val context = RuntimeEnvironment.getApplication()
    val moshi = NetworkModule.provideMoshi()
    val tokenManager = TokenManager(context)
    private val globalState = GlobalStateManager(context)
    val dispatcher = MessageDispatcher(moshi, globalState)
    /**
     * The socket is built with this dispatcher, and room() passes the same dispatcher on, so room
     * view models listen where this socket was wired.
     */
    val webSocket = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
    private val retrofit = NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        ),
        moshi
    )
    val liveApi = NetworkModule.provideLiveApi(retrofit)
    val liveProfileApi = NetworkModule.provideLiveProfileApi(retrofit)
    val upload = FileUploadManager(context, NetworkModule.provideFileApi(retrofit))
    val id: Long

    init {
        val authApi = NetworkModule.provideAuthApi(retrofit)
        id = runBlocking {
            // register's result is not checked, but login must return data, or the !! throws and
            // construction fails.
            authApi.register(RegisterRequest(name, "secret1", nickName = name))
            val login = authApi.login(LoginRequest(name, "secret1")).data!!
            // The tokens are saved before getSelfInfo because the auth interceptor and the
            // authenticator both read from this tokenManager.
            tokenManager.saveTokens(login.accessToken, login.refreshToken, login.accessTokenExpiresIn)
            val self = NetworkModule.provideUserApi(retrofit).getSelfInfo().data!!
            tokenManager.saveUserInfo(self.id, self.userName, self.nickName, self.headImage)
            self.id
        }
        // globalState is shared by the socket manager, the dispatcher and the response
        // interceptor, so all of them see this flag.
        globalState.setAppInitialized(true)
        webSocket.connect()
        // Construction does not return until the socket is connected, so callers can use it at
        // once.
        awaitUntil { webSocket.connectionState.value == ConnectionState.Connected }
    }

    fun room() = LiveRoomViewModel(liveApi, tokenManager, webSocket, dispatcher, moshi)
}
