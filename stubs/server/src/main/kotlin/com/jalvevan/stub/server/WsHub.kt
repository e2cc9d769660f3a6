// Stand-in for the app's server: the IM WebSocket (cmd 0 login, 1 heartbeat, 2 kick, 3-6 private/group/system/live pushes).
package com.jalvevan.stub.server

import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

class WsHub(private val server: StubServer, port: Int) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private class Session(val userId: Long, val devId: String)

    private val store get() = server.store
    private val started = CountDownLatch(1)
    @Volatile private var startError: Exception? = null
    val boundPort get() = port

    init { isReuseAddr = true; connectionLostTimeout = 0 }

    fun startAndWait() {
        start()
        started.await()
        startError?.let { throw it }
    }

    override fun onStart() = started.countDown()

    /** Users with at least one logged-in socket. */
    fun isOnline(userId: Long) = synchronized(store) { connections.any { it.getAttachment<Session>()?.userId == userId } }

    private fun socketsOf(userId: Long) = connections.filter { it.getAttachment<Session>()?.userId == userId }

    /** Sends {"cmd":cmd,"data":data} to every logged-in socket of [userId]. */
    fun push(userId: Long, cmd: Int, data: Any?) {
        val text = Json.write(mapOf("cmd" to cmd, "data" to data))
        socketsOf(userId).forEach { runCatching { it.send(text) } }
    }

    fun kick(userId: Long) {
        socketsOf(userId).forEach { kickSocket(it) }
    }

    private fun kickSocket(conn: WebSocket) {
        runCatching { conn.send(Json.write(mapOf("cmd" to 2, "data" to mapOf("content" to "您已在其他地方登录，将被强制下线")))) }
        conn.setAttachment<Session>(null)
        conn.close(3000, "force logout")
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = synchronized(store) {
        val s = conn.getAttachment<Session>() ?: return@synchronized
        conn.setAttachment<Session>(null)
        if (socketsOf(s.userId).isEmpty()) onlineChanged(s.userId, false)
    }

    override fun onError(conn: WebSocket?, ex: Exception) {
        if (conn == null) { startError = ex; started.countDown() }
    }

    override fun onMessage(conn: WebSocket, text: String) = synchronized(store) {
        val msg = runCatching { Json.read(text).asMap() }.getOrNull() ?: return@synchronized
        val data = msg["data"].asMap()
        when (msg.int("cmd")) {
            0 -> login(conn, data)
            1 -> if (conn.getAttachment<Session>() != null) conn.send(Json.write(mapOf("cmd" to 1)))
            6 -> conn.getAttachment<Session>()?.let { liveCommand(server, it.userId, data) }
        }
    }

    private fun login(conn: WebSocket, data: Map<String, Any?>) {
        val token = store.validToken(data.str("accessToken"), refresh = false)
        val user = token?.let { store.user(it.userId) }
        if (user == null || user.isBanned) {
            conn.close(3001, "invalid token")
            return
        }
        val devId = data.str("devId") ?: ""
        // one device per account: a login from another device pushes the older sockets out
        socketsOf(user.id).filter { it !== conn && it.getAttachment<Session>()?.devId != devId }.forEach { kickSocket(it) }
        val wasOnline = socketsOf(user.id).isNotEmpty()
        conn.setAttachment(Session(user.id, devId))
        conn.send(Json.write(mapOf("cmd" to 0)))
        if (!wasOnline) onlineChanged(user.id, true)
    }

    /** Tells every friend that [userId] went on- or offline (cmd 3 type 82). */
    private fun onlineChanged(userId: Long, online: Boolean) {
        val content = Json.write(mapOf("userId" to userId, "terminal" to 1, "online" to online))
        store.friends.values.filter { it.friendId == userId }.forEach {
            push(it.ownerId, 3, mapOf("id" to 0L, "sendId" to userId, "recvId" to it.ownerId, "type" to 82, "content" to content, "sendTime" to System.currentTimeMillis()))
        }
    }
}
