/*
 * Runs chat history search, the file and picture lists, merged-forward details, translation, OCR
 * and voice transcription against a StubServer, a fresh in-memory Room database and alice's tokens
 * in TokenManager. startApp registers alice and bob over plain HTTP through call(), then builds
 * ChatRepositoryImpl with the app's OkHttp interceptors. It initializes AppStateManager, connects
 * the WebSocket and waits until the app reports itself initialized. Tests make bob send through
 * the server, poll the database with stored() until the pushed rows land, then drive view models
 * or helper functions directly. Every wait goes through waitUntil, pumped or snackbarOf, all of
 * which keep the Robolectric main looper moving.
 */
package com.jalvevan.feature.chat.presentation

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.common.state.MessageDispatcher
import com.jalvevan.core.common.state.MessageHandlerCoordinator
import com.jalvevan.core.database.JalveVanDatabase
import com.jalvevan.core.database.cache.MessageCacheManager
import com.jalvevan.core.domain.model.Message
import com.jalvevan.core.network.NetworkClientConfig
import com.jalvevan.core.network.di.NetworkModule
import com.jalvevan.core.network.interceptor.TokenAuthenticator
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.core.ui.R
import com.jalvevan.feature.chat.data.repository.ChatRepositoryImpl
import com.jalvevan.feature.chat.presentation.chatbox.utils.AudioPcm16kMonoConverter
import com.jalvevan.feature.chat.presentation.chatbox.utils.ChatTranslateTarget
import com.jalvevan.feature.chat.presentation.chatbox.utils.refreshAvailableTranslateTargets
import com.jalvevan.feature.chat.presentation.chatbox.utils.runTextMessageTranslate
import com.jalvevan.feature.chat.presentation.chatbox.utils.runVoiceMessageTranscribe
import com.jalvevan.feature.chat.presentation.history.ChatHistoryFileViewModel
import com.jalvevan.feature.chat.presentation.history.ChatHistoryImageViewModel
import com.jalvevan.feature.chat.presentation.history.ChatHistoryScreen
import com.jalvevan.feature.chat.presentation.history.ChatHistoryViewModel
import com.jalvevan.feature.chat.presentation.mergeforward.ChatMergeForwardDetailViewModel
import com.jalvevan.feature.chat.presentation.ocr.loadBitmapForOcr
import com.jalvevan.feature.chat.presentation.ocr.resolveChatImageSource
import com.jalvevan.feature.chat.presentation.ocr.runTextRecognition
import com.jalvevan.feature.chat.presentation.ocr.translateImage
import com.jalvevan.feature.friend.domain.repository.FriendRepository
import com.jalvevan.feature.group.domain.repository.GroupRepository
import com.jalvevan.stub.server.StubServer
import java.io.File
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Chat history, merged forwards, translate, OCR and voice-to-text, with alice logged in on the app
 * and bob sending to her through the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChatHistoryJobsTest {

    @get:Rule
    val compose = createComposeRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates the class anew for each test, so every test gets its own server, which stop()
     * shuts down.
     */
    private val server = StubServer.start()
    private val http = OkHttpClient()
    /**
     * allowMainThreadQueries lets stored() and chatId() query from the Robolectric main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, JalveVanDatabase::class.java).allowMainThreadQueries().build()
    private val tokenManager = TokenManager(context)
    private val globalState = GlobalStateManager(context)
    private val moshi = NetworkModule.provideMoshi()
    private val dispatcher = MessageDispatcher(moshi, globalState)
    private val coordinator = MessageHandlerCoordinator(dispatcher, globalState)
    private val appState = AppStateManager(context, globalState, dispatcher, coordinator, tokenManager)
    /**
     * The WebSocketManager shares the dispatcher given to the repository, so frames it receives
     * from the server pass through the same MessageDispatcher.
     */
    private val webSocket = WebSocketManager(tokenManager, moshi, globalState, dispatcher)
    private lateinit var repository: ChatRepositoryImpl
    /**
     * Stays zero until startApp reads alice's id from user/self.
     */
    private var aliceId = 0L
    private lateinit var bobToken: String

    /**
     * The token goes in the accessToken header. Any response code other than 200 fails the test,
     * with the whole body as the message. The data field is returned as opt gives it, which is
     * null when the field is absent.
     */
    private fun call(method: String, path: String, body: String? = null, token: String? = null): Any? {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("accessToken", it) } }.build()
        val json = JSONObject(http.newCall(request).execute().body!!.string())
        assertEquals(json.toString(), 200, json.getInt("code"))
        return json.opt("data")
    }

    /**
     * Registers and then logs in with the same fixed password. The login data holds accessToken,
     * refreshToken and accessTokenExpiresIn, which startApp reads.
     */
    private fun account(name: String): JSONObject {
        call("POST", "register", """{"userName":"$name","password":"secret1","nickName":"$name"}""")
        return call("POST", "login", """{"userName":"$name","password":"secret1"}""") as JSONObject
    }

    /**
     * Polls done() for up to 20 seconds. Each pass advances the main looper by 20 ms so posted
     * work runs, then sleeps 20 ms so server and WebSocket threads make progress. Past the
     * deadline, check throws IllegalStateException("timed out").
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * A Proxy for interface T: every call returns null except observeFriends, which returns a flow
     * of one empty list.
     */
    private inline fun <reified T> empty(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
        if (m.name == "observeFriends") flowOf(emptyList<Any>()) else null
    } as T

    /** bob sends one message to alice; returns its local row once stored. */
    private fun bobSends(type: Int, content: String) = call(
        "POST", "message/private/send",
        JSONObject().put("recvId", aliceId).put("type", type).put("content", content).toString(), bobToken
    )

    /**
     * Returns the first page of up to 10 rows of the given type in alice's private chat. It throws
     * while that chat does not exist yet, which is why callers wrap it in runCatching inside
     * waitUntil.
     */
    private fun stored(type: Int) = runBlocking { db.messageDao().getMessagesByType(chatId(), aliceId, type, 10, 0) }

    /**
     * single() requires exactly one private chat for alice, the one with bob, and throws
     * otherwise.
     */
    private fun chatId() = runBlocking { db.chatDao().getPrivateChats(aliceId) }.single().id

    /** Runs [block] off a blocked main thread (Coil and ML Kit tasks call back on it), pumping the looper. */
    private fun <T> pumped(block: suspend () -> T): T {
        // null means block is still running. runCatching keeps any thrown exception, so getOrThrow
        // rethrows it on the test thread after the wait.
        var result: Result<T>? = null
        // Unconfined starts block on this thread and lets it resume on whichever thread completes
        // its suspension, while waitUntil keeps the main looper running.
        GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) { result = runCatching { block() } }
        waitUntil { result != null }
        return result!!.getOrThrow()
    }

    /** Runs [block] (which shows a snackbar) and returns the snackbar's text, dismissing it. */
    private fun snackbarOf(block: suspend (SnackbarHostState) -> Unit): String? {
        val host = SnackbarHostState()
        var done = false
        val job = GlobalScope.launch(kotlinx.coroutines.Dispatchers.Unconfined) { block(host); done = true }
        // The wait ends either when block finishes without a snackbar, giving null, or when a
        // snackbar is showing.
        waitUntil { done || host.currentSnackbarData != null }
        val text = host.currentSnackbarData?.visuals?.message
        // Dismissing resumes the suspended showSnackbar call so block can finish. Without it the
        // job stays suspended and the next wait times out.
        host.currentSnackbarData?.dismiss()
        waitUntil { job.isCompleted }
        return text
    }

    @Before
    fun startApp() = runBlocking {
        // Both URLs are set before provideRetrofit and connect() run later in this method.
        NetworkClientConfig.serverUrl = server.baseUrl
        NetworkClientConfig.webSocketUrlSetting = server.wsUrl
        val alice = account("alice")
        val bob = account("bob")
        bobToken = bob.getString("accessToken")
        aliceId = (call("GET", "user/self", token = alice.getString("accessToken")) as JSONObject).getLong("id")
        call("POST", "friend/request/apply", """{"friendId":$aliceId,"remark":"hi"}""", bobToken)
        // Alice's tokens and user info go into TokenManager, which is handed to the auth
        // interceptor, the authenticator and the view models.
        tokenManager.saveTokens(alice.getString("accessToken"), alice.getString("refreshToken"), alice.getLong("accessTokenExpiresIn"))
        tokenManager.saveUserInfo(aliceId, "alice", "alice", null)
        // The same interceptor chain NetworkModule provides for the app: auth, API response
        // handling, logging, and TokenAuthenticator for refresh.
        val client = NetworkModule.provideOkHttpClient(
            NetworkModule.provideAuthInterceptor(tokenManager),
            NetworkModule.provideApiResponseInterceptor(tokenManager, moshi, globalState),
            NetworkModule.provideLoggingInterceptor(),
            TokenAuthenticator(tokenManager, moshi)
        )
        val retrofit = NetworkModule.provideRetrofit(client, moshi)
        repository = ChatRepositoryImpl(
            context, NetworkModule.provideChatApi(retrofit), NetworkModule.provideMessageApi(retrofit),
            NetworkModule.provideFriendApi(retrofit), NetworkModule.provideGroupApi(retrofit),
            db.chatDao(), db.messageDao(), db.favoriteDao(), db.draftDao(), MessageCacheManager(db.messageDao()),
            tokenManager, dispatcher, globalState, coordinator, appState, empty<FriendRepository>(), empty<GroupRepository>()
        )
        // After initialize and connect, waitUntil pumps the main looper until isAppInitialized
        // turns true, so tests start with the app ready.
        appState.initialize()
        webSocket.connect()
        waitUntil { globalState.isAppInitialized.value }
    }

    @After
    fun stop() {
        webSocket.disconnect()
        runBlocking { tokenManager.clearTokens() }
        server.stop()
        // db stays open: a view model's first query may still be opening it, and Room's close() then waits on it forever.
    }

    @Test
    fun historySearchFindsTheTextMessageAndJumpsToItFilesFilterAndPicturesList() {
        // Five messages: two texts, a type 1 picture whose JSON also contains "noon", and two type
        // 2 files, one of them named Noon-plan.pdf.
        bobSends(0, "lunch at noon?")
        bobSends(0, "see you")
        bobSends(1, """{"originUrl":"http://img.example/noon.jpg","thumbUrl":"http://img.example/t.jpg"}""")
        bobSends(2, """{"name":"Noon-plan.pdf","url":"http://files.example/p.pdf","size":2048}""")
        bobSends(2, """{"name":"menu.txt","url":"http://files.example/m.txt","size":10}""")
        // Waits for both type 2 rows, the last two sent; runCatching absorbs the throw while the
        // chat does not exist yet.
        waitUntil { runCatching { stored(2).size == 2 }.getOrDefault(false) }
        val chatId = chatId()
        val textId = stored(0).single { it.content == "lunch at noon?" }.id

        // The search matches text only (the picture's JSON also holds "noon"); the row jumps to it.
        val history = ChatHistoryViewModel(repository, db.chatDao(), db.groupDao(), tokenManager)
        var jumpedTo: Pair<String, Long>? = null
        compose.setContent {
            // The fifth lambda receives the chat id and message id when a search result is tapped.
            ChatHistoryScreen(chatId, {}, {}, {}, { c, id -> jumpedTo = c to id }, history)
        }
        // Typing uppercase "NOON" into the only text field must still match "lunch at noon?", so
        // matching ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("NOON")
        waitUntil { history.uiState.value.searchResults.isNotEmpty() }
        assertEquals(listOf("bob"), history.uiState.value.searchResults.map { it.showName })
        compose.onNodeWithText("lunch at noon?").performClick()
        assertEquals(chatId to textId, jumpedTo)
        // Clearing the query empties the results at once, with no wait.
        history.updateSearch("")
        assertTrue(history.uiState.value.searchResults.isEmpty())

        val files = ChatHistoryFileViewModel(db.messageDao(), db.chatDao(), db.groupDao(), tokenManager)
        files.loadFiles(chatId)
        waitUntil { !files.uiState.value.isLoading }
        assertEquals(setOf("Noon-plan.pdf", "menu.txt"), files.uiState.value.files.map { it.name }.toSet())
        // filterFiles matches "PLAN" against Noon-plan.pdf regardless of case and leaves menu.txt
        // out; each file also carries its sender's name.
        files.filterFiles("PLAN")
        assertEquals(listOf("Noon-plan.pdf" to "bob"), files.uiState.value.files.map { it.name to it.senderName })

        val media = ChatHistoryImageViewModel(db.messageDao(), tokenManager)
        media.loadMedia(chatId)
        waitUntil { !media.uiState.value.isLoading }
        // mediaGroups is a list of pairs whose second element holds the items. Flattening them
        // yields only the picture, identified by originUrl rather than thumbUrl.
        assertEquals(listOf("http://img.example/noon.jpg"), media.uiState.value.mediaGroups.flatMap { it.second }.map { it.originUrl })
    }

    @Test
    fun mergedBundleOpensWithItsMessages() {
        // The inner list has three entries: carol's message, one from alice, and a bare string.
        val inner = JSONArray()
            .put(JSONObject().put("id", 1).put("sendId", 7).put("type", 0).put("sendNickName", "carol").put("sendTime", 1000).put("content", "first"))
            .put(JSONObject().put("id", 2).put("sendId", aliceId).put("type", 0).put("sendNickName", "alice").put("sendTime", 2000).put("content", "second"))
            .put("not an object")
        // Type 8 content is a JSON object with a title and a messages array.
        bobSends(8, JSONObject().put("title", "Trip").put("messages", inner).toString())
        waitUntil { runCatching { stored(8).isNotEmpty() }.getOrDefault(false) }

        val detail = ChatMergeForwardDetailViewModel(db.messageDao(), tokenManager, context)
        detail.load(chatId(), stored(8).single().id)
        waitUntil { !detail.uiState.value.isLoading }
        val state = detail.uiState.value
        // totalCount counts all three array entries, while items keeps only the two objects, in
        // array order.
        assertEquals(3, state.totalCount)
        assertEquals(listOf("carol" to "first", "alice" to "second"), state.items.map { it.sendNickName to it.content })
        // currentUserId comes from TokenManager, where startApp saved alice.
        assertEquals(aliceId, state.currentUserId)
    }

    @Test
    fun translateAndOcrRunThroughTheOnDeviceStandIns() {
        // Both maps are keyed by message id: texts receives the translated text, names the display
        // name of the target language.
        val texts = mutableStateOf(emptyMap<Long, String>())
        val names = mutableStateOf(emptyMap<Long, String>())
        val message = Message(id = 5, chatId = "PRIVATE_1", sendId = 1, type = 0, content = "good morning", sendTime = 1)
        val chinese = ChatTranslateTarget("zh", R.string.translate_model_lang_chinese)
        pumped { runTextMessageTranslate(message, chinese, context, SnackbarHostState(), texts, names) }
        // The stand-in has no engine: the text comes back unchanged once the models are on device.
        assertEquals("good morning", texts.value[5])
        assertEquals(context.getString(R.string.translate_model_lang_chinese), names.value[5])
        // Once the Chinese translation has run, the refreshed target list must include zh.
        assertTrue(pumped { refreshAvailableTranslateTargets() }.any { it.code == "zh" })
        val english = ChatTranslateTarget("en", R.string.translate_model_lang_english, builtIn = true)
        // With the English target marked builtIn, translating "good morning" shows the
        // same-language snackbar, and snackbarOf returns its text.
        assertEquals(context.getString(R.string.msg_translate_same_language),
            snackbarOf { runTextMessageTranslate(message, english, context, it, texts, names) })

        // OCR: the picture message's source, the file loaded as a bitmap, recognition (the
        // stand-in finds no text) and translating recognized text.
        val image = Message(id = 6, chatId = "PRIVATE_1", sendId = 1, type = 1, sendTime = 1,
            content = """{"thumbUrl":"http://img.example/t.jpg","originUrl":"http://img.example/o.jpg"}""")
        // The originUrl is chosen over the thumbUrl.
        assertEquals("http://img.example/o.jpg", resolveChatImageSource(image))
        val png = File(context.cacheDir, "ocr.png")
        // A blank 40 by 20 bitmap is written as PNG into the cache folder, so loadBitmapForOcr
        // reads a real file by path.
        png.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val bitmap = pumped { loadBitmapForOcr(context, png.absolutePath) }
        assertNotNull(bitmap)
        assertEquals("", pumped { runTextRecognition(bitmap!!) })
        assertEquals("hello there", pumped { translateImage("hello there") })
    }

    @Test
    fun voiceMessageIsTranscribedOfflineWithTheModelFolder() {
        // Half a second of 44.1 kHz stereo 16-bit WAV becomes 8000 mono samples at 16 kHz.
        val rate = 44100
        // 22050 frames at 4 bytes each (two 16-bit channels) make a data chunk of 88200 bytes and
        // a buffer of 88244 bytes with the 44-byte header.
        val frames = rate / 2
        val wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus 8: 36 + 88200 = 88236.
            put("RIFF".toByteArray()); putInt(36 + frames * 4); put("WAVEfmt ".toByteArray())
            // The fmt chunk is 16 bytes: format 1 (PCM), 2 channels, 44100 Hz, a byte rate of
            // 44100 * 4 = 176400, a block align of 4 and 16 bits per sample.
            putInt(16); putShort(1); putShort(2); putInt(rate); putInt(rate * 4); putShort(4); putShort(16)
            put("data".toByteArray()); putInt(frames * 4)
            // The left sample rises in steps of 300 from 0 to 29700 every 100 frames, within Short
            // range; the right channel stays silent.
            repeat(frames) { putShort((it % 100 * 300).toShort()); putShort(0) }
        }.array()
        val audio = File(context.cacheDir, "voice.wav").apply { writeBytes(wav) }
        assertEquals(16000, AudioPcm16kMonoConverter.decodeToPcm16kMono(audio).size)

        // Creates the model folder, with an empty conf subfolder, under filesDir before
        // transcription runs.
        File(context.filesDir, "vosk-models/vosk-model-small-cn-0.22/conf").mkdirs()
        val voice = Message(id = 9, chatId = "PRIVATE_1", sendId = 1, type = 3, sendTime = 1,
            content = JSONObject().put("url", audio.absolutePath).put("duration", 1).toString())
        val texts = mutableStateOf(emptyMap<Long, String>())
        // Without a speech service the path falls back to Vosk; its stand-in hears no words, which
        // is reported as no result (a failure of the pipeline would say "failed").
        assertEquals(context.getString(R.string.voice_transcribe_no_result),
            snackbarOf { runVoiceMessageTranscribe(voice, context, it, texts, mutableStateOf(emptyMap())) })
        // No transcription is stored for message 9.
        assertTrue(texts.value.isEmpty())
    }
}
