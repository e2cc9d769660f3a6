/*
 * Follows the push cid through PushCidReporter: kept in PendingPushCidStore while logged out, then
 * sent to the server after login and removed from the store. The user and tokens are made directly
 * in the server's store and saved into TokenManager, so no login screen is involved. The network
 * stack is built the way the modules build it, and the finally block clears tokens and stops the
 * server even when an assertion fails.
 */
package com.jalvevan.feature.auth

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.push.PendingPushCidStore
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.feature.auth.data.PushCidReporter
import com.jalvevan.stub.server.StubServer
import com.jalvevan.stub.server.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushCidReporterTest {

    /**
     * runBlocking lets the suspend calls on the reporter and TokenManager run in the test body.
     */
    @Test
    fun clientIdIsKeptUntilLoginThenReportedAndDropped() = runBlocking {
        val server = StubServer.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val tokenManager = TokenManager(context)
        try {
            // Set before the client and Retrofit are built, so the reporter's calls go to this
            // server.
            NetworkClientConfig.serverUrl = server.baseUrl
            val moshi = NetworkModule.provideMoshi()
            val client = NetworkModule.provideOkHttpClient(
                NetworkModule.provideAuthInterceptor(tokenManager),
                NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, GlobalStateManager(context)),
                NetworkModule.provideLoggingInterceptor(),
                TokenAuthenticator(tokenManager, moshi)
            )
            val store = PendingPushCidStore(context)
            val reporter = PushCidReporter(NetworkModule.provideUserApi(NetworkModule.provideRetrofit(client, moshi)), tokenManager, store)

            // Logged out: the id is only kept, and survives in a new store over the same preferences.
            reporter.onClientIdReceived("cid-1")
            // A new PendingPushCidStore reads the value, so it was written to persistent storage,
            // not only held in memory.
            assertEquals("cid-1", PendingPushCidStore(context).peekPending())

            // The user is put straight into the server store with the next id, so it exists
            // without a register call.
            val user = User(server.store.nextId(), "alice", "secret12", "Alice").also { server.store.users[it.id] = it }
            val tokens = server.store.issueTokens(user)
            // The tokens issued for this user make the reporter's request authenticated; 1800 is
            // the expiry passed to TokenManager.
            tokenManager.saveTokens(tokens["accessToken"] as String, tokens["refreshToken"] as String, 1800)
            reporter.syncAfterLogin()
            // The server now holds the reported cid on this user.
            assertEquals("cid-1", user.cid)
            // After a successful report nothing stays pending.
            assertNull(store.peekPending())
        } finally {
            // DataStore outlives the test's application, so the session must not leak into other tests.
            tokenManager.clearTokens()
            server.stop()
        }
    }
}
