/*
 * Builds the OkHttp and Retrofit stack from NetworkModule's providers, pointed at a MockWebServer,
 * and runs SystemApi.getConfig through it. A 401 triggers a token refresh and a retry with the new
 * token. An error status that still has a JSON envelope reaches the caller as code and message,
 * and a failed refresh clears the tokens and raises a force logout. A refresh that cannot connect
 * fails the call with an IOException and leaves the tokens in place. The tests depend on the queue
 * order of the server's responses and on reading its requests back in the same order.
 */
package com.jalvevan.core.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.SystemApi
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The HTTP stack as NetworkModule builds it, against a local server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkModuleTest {

    private val server = MockWebServer()
    private lateinit var tokenManager: TokenManager
    private lateinit var globalState: GlobalStateManager
    private lateinit var systemApi: SystemApi

    @Before
    fun setUp() {
        server.start()
        // Set before provideRetrofit below, so both the API and the refresh request go to the
        // local server.
        NetworkClientConfig.serverUrl = server.url("/api/").toString()
        val context = ApplicationProvider.getApplicationContext<Application>()
        tokenManager = TokenManager(context)
        globalState = GlobalStateManager(context)
        val moshi = NetworkModule.provideMoshi()
        // The client is built from the same providers as the app, plus a TokenAuthenticator that
        // shares the test's TokenManager, so token changes can be read back.
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        systemApi = NetworkModule.provideSystemApi(NetworkModule.provideRetrofit(client, moshi))
    }

    @After
    fun tearDown() {
        // Stored tokens outlive the test, so none is left for the next one.
        runBlocking { tokenManager.clearTokens() }
        server.shutdown()
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(body)

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRetried() = runBlocking {
        tokenManager.saveTokens("a1", "r1", 7200)
        // The server answers in this queue order: the original request gets 401, the refresh gets
        // new tokens, and the retried request gets the config.
        server.enqueue(json(401, """{"code":401,"message":"expired"}"""))
        server.enqueue(json(200, """{"code":200,"message":"ok","data":{"accessToken":"a2","refreshToken":"r2","accessTokenExpiresIn":7200,"refreshTokenExpiresIn":86400}}"""))
        server.enqueue(json(200, """{"code":200,"message":"ok","data":{"webrtc":{"iceServers":[{"urls":"stun:x"}]}}}"""))

        val response = systemApi.getConfig()

        assertEquals(200, response.code)
        assertEquals("stun:x", response.data?.webrtc?.iceServers?.single()?.urls)
        val first = server.takeRequest()
        assertEquals("/api/system/config", first.path)
        // The token is sent as-is in an "accessToken" header.
        assertEquals("a1", first.getHeader("accessToken"))
        val refresh = server.takeRequest()
        // The refresh uses the same method as AuthApi.refreshToken, on the configured server.
        assertEquals("PUT /api/refreshToken", "${refresh.method} ${refresh.path}")
        assertEquals("r1", refresh.getHeader("refreshToken"))
        // The third request is the retry, and it carries the refreshed token.
        assertEquals("a2", server.takeRequest().getHeader("accessToken"))
        assertEquals("a2", tokenManager.getAccessToken())
        assertEquals("r2", tokenManager.getRefreshToken())
    }

    @Test
    fun envelopeCodesReachTheCallerAndAFailedSessionLogsOut() = runBlocking {
        // Without a token no header is sent; an error status with an envelope still parses.
        server.enqueue(json(500, """{"code":500,"message":"boom"}"""))
        // A 500 with an envelope returns its code and message instead of throwing.
        val failed = systemApi.getConfig()
        assertEquals(500 to "boom", failed.code to failed.message)
        assertNull(server.takeRequest().getHeader("accessToken"))

        // A rejected session whose refresh also fails clears the tokens and forces a logout.
        tokenManager.saveTokens("a1", "r1", 7200)
        server.enqueue(json(401, """{"code":401,"message":"expired"}"""))
        // The HTTP status is 200, but envelope code 1001 marks the refresh as failed.
        server.enqueue(json(200, """{"code":1001,"message":"refresh expired"}"""))
        // The collector is listening before the request, so the logout event that the failed
        // refresh raises is not missed.
        val logout = async(start = CoroutineStart.UNDISPATCHED) { globalState.forceLogoutEvent.first() }
        val rejected = systemApi.getConfig()
        // The caller still receives the original 401.
        assertEquals(401, rejected.code)
        withTimeout(5_000) { logout.await() }
        assertNull(tokenManager.getAccessToken())
        assertNull(tokenManager.getRefreshToken())
    }

    @Test
    fun aRefreshThatCannotReachTheServerFailsTheRequestAndKeepsTheSession() = runBlocking {
        tokenManager.saveTokens("a1", "r1", 7200)
        server.enqueue(json(401, """{"code":401,"message":"expired"}"""))
        // Every connection after the 401 is dropped at once; three are queued so that further
        // attempts also fail.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }

        val failure = runCatching { systemApi.getConfig() }.exceptionOrNull()

        // The network failure reaches the caller as an IOException and does not count as a
        // rejected session.
        assertTrue(failure is java.io.IOException)
        assertEquals("a1" to "r1", tokenManager.getAccessToken() to tokenManager.getRefreshToken())
    }
}
