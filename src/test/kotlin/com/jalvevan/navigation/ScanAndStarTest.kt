/*
 * Tests how scanned or picked content turns into navigation under Robolectric. The first test
 * feeds raw scan texts to ScanResultHandler from a pushed scan screen and reads the route and
 * arguments each lands on, or the toast it shows. The second runs StarScreen against a local
 * server and follows each entry to the live centre, the in-app web page or an external browser
 * intent. The third gives ScanScreen a fake album picker and checks that a QR image yields its
 * text and a blank one a toast.
 */
package com.jalvevan.navigation

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalvevan.core.ui.R
import com.jalvevan.feature.common.presentation.scan.ScanScreen
import com.jalvevan.feature.profile.awaitUntil
import com.jalvevan.stub.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScanAndStarTest {

    @get:Rule
    val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun scanResultOpensQrLoginUserOrGroupAndToastsAnythingElse() {
        lateinit var nav: NavHostController
        val lastUiBackAtMs = mutableStateOf(0L)
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "home") {
                composable("home") { Text("home") }
                composable(NavDestination.QrcodeScan.route) {
                    ScanScreenRoute(UI_BACK_DEBOUNCE_MS, app, nav, lastUiBackAtMs)(this, it)
                }
                // Targets are registered with empty bodies only so navigate can resolve their
                // routes and parse the arguments the assertions read.
                composable(NavDestination.QrLoginConfirm.route, listOf(navArgument("qrCode", ArgumentTypeStringSecond))) {}
                composable(
                    NavDestination.FriendInfo.route,
                    listOf(navArgument("userId", NavArgConfig30), navArgument("requestId", NavArgConfig35))
                ) {}
                composable(
                    NavDestination.GroupInfo.route,
                    listOf(
                        navArgument("groupId", GroupIdArgumentBuilder),
                        navArgument("joinToken") { stringArgumentWithEmptyDefault() },
                        navArgument("joinTokenType") { optionalStringArgument() },
                        navArgument("joinTokenExpiredIn") { emptyStringArgument() },
                    )
                ) {}
            }
        }
        // Each scan opens the scan screen, hands the text to the handler, and reads where it landed.
        fun scan(raw: String) = compose.runOnIdle {
            // Each round starts from a freshly pushed scan screen, so the pop checked below
            // belongs to this round.
            nav.navigate(NavDestination.QrcodeScan.route)
            // Clearing the shared back timestamp keeps one round's pop from landing inside the
            // debounce window of the round before.
            lastUiBackAtMs.value = 0L
            ScanResultHandler(UI_BACK_DEBOUNCE_MS, app, nav, lastUiBackAtMs)(raw)
            val entry = nav.currentBackStackEntry!!
            // The scan screen is always popped first.
            assertEquals(0, nav.currentBackStack.value.count { it.destination.route == NavDestination.QrcodeScan.route })
            // Returning the route with its arguments lets each case destructure where it landed
            // and what it was given.
            entry.destination.route to entry.arguments
        }

        // Spaces around the JSON are part of the input, so the handler must still read a padded
        // login payload; qrCode travels on as the qrCode argument.
        val (login, loginArgs) = scan(""" {"type":"login","qrCode":"qr-123"} """)
        assertEquals(NavDestination.QrLoginConfirm.route, login)
        assertEquals("qr-123", loginArgs?.getString("qrCode"))

        // A link with scan=1 and a userId opens the user page, with the id parsed to the Long 42.
        val (user, userArgs) = scan("https://app.example/scan?scan=1&userId=42")
        assertEquals(NavDestination.FriendInfo.route, user)
        assertEquals(42L, userArgs?.getLong("userId"))

        // %2B is the escaped plus sign, so the token must arrive decoded as tk+1, neither still
        // escaped nor turned into a space.
        val (group, groupArgs) = scan("https://app.example/scan?scan=1&groupId=7&token=tk%2B1&tokenType=2&expiredIn=99")
        assertEquals(NavDestination.GroupInfo.route, group)
        assertEquals(7L, groupArgs?.getLong("groupId"))
        assertEquals("tk+1", groupArgs?.getString("joinToken"))

        // Plain text is shown back; an http link without scan=1 is not supported.
        assertEquals(NavDestination.GroupInfo.route, scan("hello").first)
        assertEquals(app.getString(R.string.scan_result_format, "hello"), ShadowToast.getTextOfLatestToast())
        // Without scan=1 the same userId link is not followed; only the link_unsupported toast is
        // expected.
        scan("https://app.example/page?userId=42")
        assertEquals(app.getString(R.string.link_unsupported), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun starEntriesOpenLiveCentreInAppWebViewOrBrowser() {
        val server = StubServer.start()
        // The server URL is set before Retrofit is built, so the Star API calls reach the local
        // server.
        NetworkClientConfig.serverUrl = server.baseUrl
        val tokenManager = TokenManager(app)
        val moshi = NetworkModule.provideMoshi()
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, GlobalStateManager(app)),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        val viewModel = StarViewModel(NetworkModule.provideStarEntranceApi(NetworkModule.provideRetrofit(client, moshi)))
        lateinit var nav: NavHostController
        val lastUiBackAtMs = mutableStateOf(0L)
        try {
            compose.setContent {
                nav = rememberNavController()
                NavHost(nav, startDestination = NavDestination.Main.route) {
                    composable(NavDestination.Main.route) {
                        StarScreen(
                            onNavigateToLive = OpenLiveCenterAction(nav),
                            onNavigateToInternalWeb = OpenStarWebAction(nav),
                            onOpenExternalUrl = OpenUrlAction(nav),
                            viewModel = viewModel,
                        )
                    }
                    composable(NavDestination.LiveCenter.route) { Text("live centre") }
                    // The web destination takes a title and an encoded url, which
                    // StarWebViewDestination reads from its back stack entry.
                    composable(
                        NavDestination.StarWeb.route,
                        listOf(navArgument("title", EmptyStringArgument), navArgument("url", JalveVanNavArg7)),
                    ) { StarWebViewDestination(it, UI_BACK_DEBOUNCE_MS, app, nav, lastUiBackAtMs) }
                }
            }
            // The grid reloads each time the tab comes back, so each tap waits for its entry.
            fun tap(name: String) {
                // Waits up to 10 seconds because the entries arrive from the server, not at first
                // composition.
                compose.waitUntil(10_000) { compose.onAllNodesWithText(name).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText(name).performClick()
            }
            tap("直播")
            compose.onNodeWithText("live centre").assertExists()
            // Each opened page is popped so the next tap starts from Main.
            compose.runOnIdle { nav.popBackStack() }

            tap("资讯")
            compose.runOnIdle {
                val args = nav.currentBackStackEntry!!.arguments!!
                assertEquals(NavDestination.StarWeb.route, nav.currentDestination?.route)
                // The url argument is stored encoded; decoded, it is the server's base URL
                // followed by files/0/index.html, the page this entry points at.
                assertEquals("${server.baseUrl}files/0/index.html", android.net.Uri.decode(args.getString("url")))
            }
            // The entry's label is expected to show on the web page as its title.
            compose.onNodeWithText("资讯").assertExists()
            compose.runOnIdle { nav.popBackStack() }

            tap("官网")
            // An external entry leaves the back stack on Main and only starts an ACTION_VIEW
            // activity.
            compose.runOnIdle { assertEquals(NavDestination.Main.route, nav.currentDestination?.route) }
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://www.app-site.example/", intent.dataString)
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop()
        }
    }

    @Test
    fun albumImageIsDecodedAsAQrCodeOrToastedWhenItHasNone() {
        // Builds a 240 by 240 white PNG in the cache directory, drawing the QR code of text in
        // black when text is given, and returns its file Uri; null leaves a blank image with no
        // code to find.
        fun png(name: String, text: String?): Uri {
            val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(android.graphics.Color.WHITE) }
            if (text != null) {
                val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
                for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) bitmap.setPixel(x, y, android.graphics.Color.BLACK)
            }
            // PNG is lossless, so the quality of 100 has no effect and the code's pixels are kept
            // exactly.
            val file = File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            return Uri.fromFile(file)
        }
        // picked is a var because the registry reads it at each launch, so reassigning it changes
        // what the next pick returns.
        var picked = png("qr.png", "https://app.example/scan?scan=1&userId=42")
        // The album picker answers at once with the image in [picked].
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    // dispatchResult delivers picked as the output to the callback registered
                    // under requestCode.
                    dispatchResult(requestCode, picked)
                }
            }
        }
        val results = mutableListOf<String>()
        compose.setContent {
            // Providing the owner makes the launchers ScanScreen registers use this registry
            // instead of an activity's.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                ScanScreen(onBack = {}, onScanResult = { results += it })
            }
        }
        compose.onNodeWithContentDescription(app.getString(R.string.tool_album)).performClick()
        // Decoding may finish after the click returns, so the test waits for the callback rather
        // than checking at once.
        awaitUntil { results.isNotEmpty() }
        assertEquals(listOf("https://app.example/scan?scan=1&userId=42"), results)

        picked = png("blank.png", null)
        compose.onNodeWithContentDescription(app.getString(R.string.tool_album)).performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.scan_from_album_failed), ShadowToast.getTextOfLatestToast())
        // The blank image must not call onScanResult, so results still holds only the earlier
        // text.
        assertEquals(1, results.size)
    }
}
