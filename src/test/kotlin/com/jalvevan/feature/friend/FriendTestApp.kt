package com.jalvevan.feature.friend

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.di.CommonModule
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.api.FriendApi
import com.jalvevan.core.network.api.UserApi
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.model.auth.LoginRequest
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.feature.friend.data.repository.FriendRepositoryImpl
import com.jalvevan.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * The friend feature's objects built as the Dagger component builds them, over the stand-in server
 * and an in-memory database. One device whose signed-in account [signIn] switches.
 */
class FriendTestApp {
    val server: StubServer = StubServer.start()
    val context: Application = ApplicationProvider.getApplicationContext()
    val tokenManager = TokenManager(context)
    val globalState = CommonModule.provideGlobalStateManager(context)
    val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
    private val retrofit = run {
        NetworkClientConfig.serverUrl = server.baseUrl
        val moshi = NetworkModule.provideMoshi()
        NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        ), moshi)
    }
    val friendApi: FriendApi = NetworkModule.provideFriendApi(retrofit)
    val userApi: UserApi = NetworkModule.provideUserApi(retrofit)
    private val authApi = NetworkModule.provideAuthApi(retrofit)
    val repository = run {
        val moshi = NetworkModule.provideMoshi()
        val dispatcher = CommonModule.provideMessageDispatcher(moshi, globalState)
        FriendRepositoryImpl(friendApi, db.friendDao(), db.friendRequestDao(), db.chatDao(), tokenManager,
            CommonModule.provideAppStateManager(context, globalState, dispatcher,
                CommonModule.provideMessageHandlerCoordinator(dispatcher, globalState), tokenManager))
    }

    /** Registers [name] on first use and signs this device in as that account; returns its id. */
    fun signIn(name: String): Long = runBlocking {
        if (server.store.userByLogin(name) == null) authApi.register(RegisterRequest(name, "Passw0rd!", nickName = name))
        val login = authApi.login(LoginRequest(name, "Passw0rd!")).data!!
        val id = server.store.userByLogin(name)!!.id
        tokenManager.saveTokens(login.accessToken, login.refreshToken, login.accessTokenExpiresIn)
        tokenManager.saveUserInfo(id, name, name, null)
        id
    }

    /** The preferences store outlives the test, so the session is cleared for the next test class. */
    fun close() {
        runBlocking { tokenManager.clearTokens() }
        db.close()
        server.stop()
    }
}

/** Runs the main looper (where view-model coroutines resume) until [done] holds. */
fun awaitMain(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("condition not reached in time", done())
}
