// Stand-in for the app's server: HTTP routing, the ApiResponse envelope, auth, and start/stop (StubServer.start, main).
package com.jalvevan.stub.server

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

object Json {
    private val adapter = Moshi.Builder().build().adapter(Any::class.java)
    fun write(value: Any?): String = adapter.toJson(value)
    fun read(text: String): Any? = if (text.isBlank()) null else adapter.fromJson(text)
}

/** A business failure: answered as HTTP [http] with the envelope {code, message}. */
class ApiError(val code: Int, message: String, val http: Int = 200) : RuntimeException(message)

fun fail(message: String, code: Int = 500): Nothing = throw ApiError(code, message)
fun <T> T?.orFail(message: String, code: Int = 500): T = this ?: fail(message, code)

@Suppress("UNCHECKED_CAST")
fun Any?.asMap(): Map<String, Any?> = this as? Map<String, Any?> ?: emptyMap()
fun Map<String, Any?>.str(k: String): String? = this[k]?.let { if (it is Double) it.toLong().toString() else it.toString() }
fun Map<String, Any?>.long(k: String): Long? = when (val v = this[k]) { is Number -> v.toLong(); is String -> v.toLongOrNull(); else -> null }
fun Map<String, Any?>.int(k: String): Int? = long(k)?.toInt()
fun Map<String, Any?>.bool(k: String): Boolean? = when (val v = this[k]) { is Boolean -> v; is String -> v.toBooleanStrictOrNull(); is Number -> v.toInt() != 0; else -> null }
fun Map<String, Any?>.longs(k: String): List<Long> = (this[k] as? List<*>)?.mapNotNull { (it as? Number)?.toLong() ?: it?.toString()?.toLongOrNull() } ?: emptyList()

/** One HTTP request as the handlers see it. */
class Req(val ex: HttpExchange, val server: StubServer, val params: List<String>) {
    val method: String = ex.requestMethod
    val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        if (i < 0) URLDecoder.decode(it, "UTF-8") to "" else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
    }
    val bytes: ByteArray by lazy { ex.requestBody.readAllBytes() }
    val body: Map<String, Any?> by lazy { runCatching { Json.read(String(bytes, Charsets.UTF_8)).asMap() }.getOrElse { fail("bad JSON body", 400) } }
    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun q(name: String): String = query[name] ?: fail("missing parameter $name", 400)
    fun qLong(name: String): Long = q(name).toLongOrNull() ?: fail("bad parameter $name", 400)
    fun qBool(name: String): Boolean = q(name).toBooleanStrictOrNull() ?: fail("bad parameter $name", 400)
    fun p(i: Int): Long = params[i].toLongOrNull() ?: fail("bad path parameter", 400)
    fun b(k: String): Any? = body[k]
    fun bStr(k: String): String = body.str(k) ?: fail("missing field $k", 400)
    fun bLong(k: String): Long = body.long(k) ?: fail("missing field $k", 400)
    fun bBool(k: String): Boolean = body.bool(k) ?: fail("missing field $k", 400)

    /** The caller, from the "accessToken" header (or "Authorization: Bearer"); HTTP 401 when absent, unknown or expired. */
    val me: User by lazy {
        val raw = header("accessToken") ?: header("Authorization")?.removePrefix("Bearer ")?.trim()
        val t = server.store.validToken(raw, refresh = false) ?: throw ApiError(401, "token invalid or expired", 401)
        server.store.user(t.userId) ?: throw ApiError(401, "user not found", 401)
    }
}

typealias Handler = (Req) -> Any?

class Route(val method: String, val segments: List<String>, val handler: Handler)

/**
 * The replacement server: HTTP on one port and the IM WebSocket on another, both on 127.0.0.1.
 * Paths are the app's Retrofit paths (no prefix), e.g. POST http://127.0.0.1:<httpPort>/login.
 */
class StubServer private constructor(val store: Store) {
    private val routes = mutableListOf<Route>()
    private lateinit var http: HttpServer
    lateinit var ws: WsHub
        private set
    val httpPort get() = http.address.port
    val wsPort get() = ws.boundPort
    val baseUrl get() = "http://127.0.0.1:$httpPort/"
    val wsUrl get() = "ws://127.0.0.1:$wsPort/im"

    fun route(method: String, path: String, handler: Handler) { routes += Route(method, path.split("/"), handler) }

    private fun handle(ex: HttpExchange) {
        var status = 200
        val payload: ByteArray
        var type = "application/json; charset=utf-8"
        try {
            val path = ex.requestURI.rawPath.trim('/')
            val segs = path.split("/").map { URLDecoder.decode(it, "UTF-8") }
            var matched: Pair<Route, List<String>>? = null
            var pathKnown = false
            for (r in routes) {
                if (r.segments.size != segs.size) continue
                val params = mutableListOf<String>()
                if (r.segments.indices.all { i -> r.segments[i].startsWith("{").also { if (it) params += segs[i] } || r.segments[i] == segs[i] }) {
                    pathKnown = true
                    if (r.method == ex.requestMethod) { matched = r to params; break }
                }
            }
            val (route, params) = matched ?: throw ApiError(if (pathKnown) 405 else 404, "no route ${ex.requestMethod} /$path", if (pathKnown) 405 else 404)
            val result = synchronized(store) { route.handler(Req(ex, this, params)) }
            if (result is StoredFile) {
                type = result.contentType
                payload = result.bytes
            } else {
                payload = Json.write(mapOf("code" to 200, "message" to "success", "data" to result)).toByteArray()
            }
        } catch (e: Throwable) {
            val err = e as? ApiError ?: ApiError(500, e.toString()).also { e.printStackTrace() }
            status = err.http
            return respond(ex, status, type, Json.write(mapOf("code" to err.code, "message" to (err.message ?: "error"))).toByteArray())
        }
        respond(ex, status, type, payload)
    }

    private fun respond(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun stop() {
        http.stop(0)
        ws.stop(1000)
    }

    // ---- hooks for tests and the console (things an operator would do on the real server) ----

    /** Kicks every WebSocket session of [userId] with cmd 2 and revokes its tokens. */
    fun forceLogout(userId: Long) = synchronized(store) { store.revokeTokens(userId); ws.kick(userId) }

    /** Bans [userId]: cmd 5 type 50 with the reason, and login is refused from then on. */
    fun ban(userId: Long, reason: String) = synchronized(store) {
        val u = store.user(userId) ?: return@synchronized
        u.isBanned = true; u.reason = reason
        ws.push(userId, 5, mapOf("id" to 0L, "sendId" to 0L, "type" to 50, "content" to reason, "sendTime" to System.currentTimeMillis()))
        store.revokeTokens(userId)
    }

    /** Publishes a system notice (to [userIds], or to everyone when null) and pushes it as cmd 5 type 53. */
    fun postNotice(title: String, intro: String, richHtml: String? = null, externLink: String? = null, userIds: Set<Long>? = null): Long =
        synchronized(store) { publishNotice(this, title, intro, richHtml, externLink, userIds) }

    /** Starts a QR login as a second device would; confirm/cancel it with the app, then read [qrLogin]. */
    fun newQrLogin(): String = synchronized(store) { store.randomToken(12).also { store.qrLogins[it] = QrLogin(it) } }
    fun qrLogin(qrCode: String): QrLogin? = synchronized(store) { store.qrLogins[qrCode] }

    /** The last SMS / mail code sent to a phone or e-mail address (also printed on the console). */
    fun lastCode(phoneOrEmail: String): String? = synchronized(store) {
        (store.codes["phone:$phoneOrEmail"] ?: store.codes["email:$phoneOrEmail"])?.code
    }

    /** Marks a complaint resolved (status 2). */
    fun resolveComplaint(id: Long, resolvedType: Int, summary: String) = synchronized(store) {
        store.complaints[id]?.apply { status = 2; this.resolvedType = resolvedType; resolvedSummary = summary; resolvedTime = now() }
    }

    companion object {
        /** Starts the server on 127.0.0.1; 0 picks a free port. Read [httpPort] / [wsPort] for the bound ports. */
        @JvmStatic
        @JvmOverloads
        fun start(httpPort: Int = 0, wsPort: Int = 0): StubServer {
            val s = StubServer(Store())
            s.http = HttpServer.create(InetSocketAddress("127.0.0.1", httpPort), 0).apply {
                createContext("/") { s.handle(it) }
                executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-http").apply { isDaemon = true } }
                start()
            }
            s.ws = WsHub(s, wsPort).also { it.startAndWait() }
            accountRoutes(s)
            socialRoutes(s)
            groupRoutes(s)
            messageRoutes(s)
            mediaRoutes(s)
            liveAndCallRoutes(s)
            seed(s)
            return s
        }
    }
}

/** Start command: `main <httpPort> <wsPort>` (default 8080 8081); runs until killed. */
fun main(args: Array<String>) {
    val s = StubServer.start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.toInt() ?: 8081)
    println("[stub-server] HTTP ${s.baseUrl}  WebSocket ${s.wsUrl}")
    Runtime.getRuntime().addShutdownHook(Thread { s.stop() })
    Thread.currentThread().join()
}
