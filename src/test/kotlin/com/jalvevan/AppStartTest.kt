package com.jalvevan

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import com.jalvevan.stub.server.StubServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app as its host starts it: the manifest's JalveVanApplication (Hilt component and all), then
 * MainActivity, whose splash view model picks the first screen, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
class AppStartTest : AppOnStubServer() {

    @Test
    fun opensLoginWithoutSessionAndMainWithOne() {
        val first = ActivityScenario.launch(MainActivity::class.java)
        val loginTexts = awaitFirstScreen(compose)
        // The phone sign-in step, under the privacy consent a first start asks for.
        assertTrue(loginTexts.toString(), "手机号登入" in loginTexts)
        assertTrue(loginTexts.toString(), app.getString(R.string.agree_and_read) in loginTexts)
        assertFalse(loginTexts.toString(), app.getString(R.string.tab_chat) in loginTexts)

        // A session stored by the app's own repository, as a sign-in leaves it.
        lateinit var activity: MainActivity
        first.onActivity { activity = it }
        val auth = activity.authRepository
        try {
            startSession(auth, server)
            first.close()

            ActivityScenario.launch(MainActivity::class.java).use {
                val mainTexts = awaitFirstScreen(compose)
                assertTrue(mainTexts.toString(), app.getString(R.string.tab_chat) in mainTexts)
                assertTrue(mainTexts.toString(), app.getString(R.string.tab_mine) in mainTexts)
                assertFalse(mainTexts.toString(), "手机号登入" in mainTexts)
            }
        } finally {
            runBlocking { auth.logout() }
        }
    }
}

/**
 * Not a test of its own (no *Test name): README's start command runs it with -Dtest=AppStart.
 * It starts the app against an in-process stand-in server, prints the first screen's visible
 * texts and writes its screenshot to target/app-start.png; with -Dstart.session=true an account
 * is signed in first, so the app starts on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = PHONE_SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppOnStubServer() {

    @Test
    fun start() {
        var scenario = ActivityScenario.launch(MainActivity::class.java)
        var activity: MainActivity? = null
        try {
            if (System.getProperty("start.session").toBoolean()) {
                awaitFirstScreen(compose)
                scenario.onActivity { activity = it }
                startSession(activity!!.authRepository, server)
                scenario.close()
                scenario = ActivityScenario.launch(MainActivity::class.java)
            }
            val texts = awaitFirstScreen(compose)
            scenario.onActivity { activity = it }
            val shown = activity!!
            val shot = File("target/app-start.png").absoluteFile
            val view = shown.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Every window in stacking order, so a dialog shows (dimming, centred) over the screen.
            val windows = WindowManagerGlobal.getInstance()
            windows.viewRootNames.mapNotNull { windows.getRootView(it) }.forEach { root ->
                val params = root.layoutParams as? WindowManager.LayoutParams
                if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                    canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                }
                canvas.save()
                canvas.translate((bitmap.width - root.width) / 2f, (bitmap.height - root.height) / 2f)
                root.draw(canvas)
                canvas.restore()
            }
            shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("First screen (${shown.javaClass.simpleName}, server ${server.baseUrl}):")
            texts.forEach { println("  $it") }
            println("Screenshot: $shot")
        } finally {
            activity?.let { runBlocking { it.authRepository.logout() } }
            scenario.close()
        }
    }
}

/**
 * What the app's journey tests share: the Compose rule over MainActivity, the application, and a
 * stand-in server per test class, started before the Application exists (its Retrofit takes the
 * server URL when it is built).
 */
abstract class AppOnStubServer {

    @get:Rule
    val compose = createEmptyComposeRule()

    protected val app: Application = ApplicationProvider.getApplicationContext()

    protected fun texts(): List<String> = runCatching { visibleTexts(compose) }.getOrDefault(emptyList())

    /**
     * Starts the app, signs a new account in through the app's own repository, as a sign-in leaves
     * it, and closes that start; gives the repository (to log out after) and the account's id.
     */
    protected fun signInFromStart(): Pair<AuthRepository, Long> {
        val first = ActivityScenario.launch(MainActivity::class.java)
        awaitFirstScreen(compose)
        lateinit var auth: AuthRepository
        first.onActivity { auth = it.authRepository }
        startSession(auth, server)
        first.close()
        return auth to server.store.users.values.last().id
    }

    companion object {
        lateinit var server: StubServer
            private set

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = startStubServer()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }
}

internal const val PHONE_SCREEN = "+w411dp-h891dp-xxhdpi"

/** Registers an account on the stand-in server and signs it in through the app's repository. */
internal fun startSession(auth: AuthRepository, server: StubServer) =
    runBlocking {
        // One number per account on this server (a clock-drawn number could repeat one already taken).
        val phone = "1380" + (server.store.users.size + 1).toString().padStart(7, '0')
        auth.sendCode(phone)
        val registered = auth.register(RegisterRequest(phone, "Passw0rd!", "phone", phone, code = server.lastCode(phone)))
        assertTrue(registered.toString(), registered is Result.Success)
        val login = auth.login(phone, "Passw0rd!")
        assertTrue(login.toString(), login is Result.Success)
    }

/**
 * Runs the main looper (the splash waits on a timer and on the server) until Compose shows a
 * screen, then returns the texts of its on-screen nodes, top to bottom.
 */
internal fun awaitFirstScreen(compose: ComposeTestRule): List<String> {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val texts = runCatching { visibleTexts(compose) }.getOrDefault(emptyList())
        if (texts.isNotEmpty()) return texts
        Thread.sleep(20)
    }
    error("no screen shown within 20 s")
}

internal fun visibleTexts(compose: ComposeTestRule): List<String> {
    val out = mutableListOf<Pair<Float, String>>()
    fun walk(node: SemanticsNode) {
        val bounds = node.boundsInWindow
        if (bounds.width > 0f && bounds.height > 0f) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += bounds.top to it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += bounds.top to it.text }
        }
        node.children.forEach(::walk)
    }
    compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
    return out.sortedBy { it.first }.map { it.second }.filter { it.isNotBlank() }.distinct()
}

/**
 * Waits for the top snackbar with [message] and tells whether most of its box, as the window now
 * draws it (native graphics), shows the snackbar's colour and not a bar drawn over it.
 */
internal fun topSnackbarDrawnOnTop(compose: ComposeTestRule, message: String): Boolean {
    compose.waitUntil(10_000) { compose.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty() }
    val box = compose.onNodeWithText(message).fetchSemanticsNode().boundsInWindow
    val windows = WindowManagerGlobal.getInstance()
    val screen = windows.getRootView(windows.viewRootNames.last())
    val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
    compose.runOnIdle { screen.draw(Canvas(shot)) }
    val pixels = (box.left.toInt() until box.right.toInt()).flatMap { x -> (box.top.toInt() until box.bottom.toInt()).map { y -> shot.getPixel(x, y) } }
    return pixels.count { it == JalveVanColors.Primary.main.toArgb() } * 2 > pixels.size
}

/** The stand-in server for a test class, set as the app's server before the Application builds its Retrofit. */
internal fun startStubServer(): StubServer = StubServer.start().also {
    NetworkClientConfig.serverUrl = it.baseUrl
    NetworkClientConfig.webSocketUrlSetting = it.wsUrl
}

/** Another client of [server] (a second user) speaking plain HTTP. */
internal fun httpJson(server: StubServer, method: String, path: String, body: String, token: String? = null): JSONObject {
    val request = Request.Builder().url(server.baseUrl + path).method(method, body.toRequestBody("application/json".toMediaType()))
        .apply { token?.let { header("accessToken", it) } }.build()
    return JSONObject(OkHttpClient().newCall(request).execute().body!!.string())
}

/** Runs the main looper (and [tick]) until [done], failing after 20 s with the texts on screen. */
internal fun awaitUntil(compose: ComposeTestRule, tick: () -> Unit = {}, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out on ${runCatching { visibleTexts(compose) }.getOrNull()}" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        tick()
        Thread.sleep(20)
    }
}
