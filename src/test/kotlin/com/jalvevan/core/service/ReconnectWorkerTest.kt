/*
 * Runs ReconnectWorker as WorkManager would create it, through the Hilt worker factory, against
 * StubServer, with the same token, socket and auth objects the app wires together. With an access
 * token stored as expired, the worker refreshes it first and then opens the socket. With a refresh
 * token the server rejects, the session ends, the worker still reports success and no connection
 * is made. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.jalvevan.core.service

import android.app.Application
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.Futures
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.push.PendingPushCidStore
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.websocket.ConnectionState
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.feature.auth.data.PushCidReporter
import com.jalvevan.feature.auth.data.repository.AuthRepositoryImpl
import com.jalvevan.stub.server.StubServer
import com.jalvevan.stub.server.User
import java.util.UUID
import java.util.concurrent.Executor
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ReconnectWorker as WorkManager gets it from the Hilt worker factory, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReconnectWorkerTest {

    @Test
    fun expiredTokenIsRefreshedBeforeReconnectingAndARefusedRefreshEndsTheSession() = runBlocking {
        val server = StubServer.start()
        try {
            // Both URLs must be set before the clients below are built, so that HTTP and the
            // WebSocket go to the stub server.
            NetworkClientConfig.serverUrl = server.baseUrl
            NetworkClientConfig.webSocketUrlSetting = server.wsUrl
            val context = ApplicationProvider.getApplicationContext<Application>()
            val tokenManager = TokenManager(context)
            val globalState = GlobalStateManager(context)
            val moshi = NetworkModule.provideMoshi()
            val dispatcher = MessageDispatcher(moshi, globalState)
            val webSocketManager = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
            // The same client and Retrofit assembly as the app's NetworkModule, with a
            // TokenAuthenticator on the shared TokenManager.
            val retrofit = NetworkModule.provideRetrofit(
                NetworkModule.provideOkHttpClient(
                    NetworkModule.provideAuthInterceptor(tokenManager),
                    NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
                    NetworkModule.provideLoggingInterceptor(),
                    TokenAuthenticator(tokenManager, moshi)
                ), moshi
            )
            // The repository, the socket manager and the worker all share one TokenManager, so a
            // refresh done by one is seen by the others.
            val authRepository = AuthRepositoryImpl(
                NetworkModule.provideAuthApi(retrofit), tokenManager, webSocketManager,
                AppStateManager(context, globalState, dispatcher, MessageHandlerCoordinator(dispatcher, globalState), tokenManager),
                PushCidReporter(NetworkModule.provideUserApi(retrofit), tokenManager, PendingPushCidStore(context))
            )
            // What ServiceBindingsModule.provideReconnectAuthProvider returns.
            val authProvider = object : ReconnectAuthProvider {
                override fun isLoggedIn() = authRepository.isLoggedIn()
                override fun isTokenExpired() = authRepository.isTokenExpired()
                override suspend fun refreshToken(): Result<Unit> = authRepository.refreshToken()
            }
            // The map the generated component hands to the Hilt worker factory.
            val factory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
                mapOf(ReconnectWorker::class.java.name to Provider<WorkerAssistedFactory<out ListenableWorker>> {
                    // Each request for the worker builds it with this test's instances instead of
                    // injected ones.
                    WorkerAssistedFactory { c, p -> ReconnectWorker(c, p, webSocketManager, tokenManager, authProvider) }
                })
            )
            // Runs each submitted task at once on the calling thread, so no work is left queued
            // after doWork returns.
            val executor = Executor { it.run() }
            // Each call builds new parameters with a random id, no input, run attempt 0 and
            // callbacks that complete at once, then calls doWork directly.
            fun runWorker() = runBlocking {
                val params = WorkerParameters(
                    UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
                    executor, WorkManagerTaskExecutor(executor), factory,
                    { _, _, _ -> Futures.immediateVoidFuture() }, { _, _, _ -> Futures.immediateVoidFuture() }
                )
                (factory.createWorker(context, ReconnectWorker::class.java.name, params) as ReconnectWorker).doWork()
            }

            // The user is registered in the stub server's store so that the tokens issued below
            // are accepted.
            val user = User(server.store.nextId(), "alice", "secret12", "Alice").also { server.store.users[it.id] = it }
            val tokens = server.store.issueTokens(user)
            val oldAccess = tokens["accessToken"] as String
            // Stored as already expired on this device.
            tokenManager.saveTokens(oldAccess, tokens["refreshToken"] as String, -60)

            // Refresh, then connect: the socket is Connected and the stored access token is new
            // and no longer expired.
            assertEquals(ListenableWorker.Result.success(), runWorker())
            assertEquals(ConnectionState.Connected, webSocketManager.connectionState.value)
            assertNotEquals(oldAccess, tokenManager.getAccessToken())
            assertFalse(tokenManager.isTokenExpired())

            // A refresh token the server refuses logs out: nothing to retry, no connection.
            webSocketManager.disconnect()
            // "revoked" is not a refresh token the server issued, so the refresh is refused.
            tokenManager.saveTokens(oldAccess, "revoked", -60)
            // Still a success, not a retry, because a refused refresh leaves nothing to try again.
            assertEquals(ListenableWorker.Result.success(), runWorker())
            assertFalse(tokenManager.isLoggedIn())
            assertEquals(ConnectionState.Disconnected, webSocketManager.connectionState.value)
        } finally {
            // Runs whatever happens above, so the stub server never outlives the test.
            server.stop()
        }
    }
}
