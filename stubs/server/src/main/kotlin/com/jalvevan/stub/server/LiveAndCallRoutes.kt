// Stand-in for the app's server: live rooms (REST + WebSocket cmd 6) and call signalling relayed over the WebSocket (cmd 3 types 100-106, cmd 4 types 200-212).
package com.jalvevan.stub.server

private const val VIEWER_TIMEOUT_MS = 60_000L
private const val RING_TIMEOUT_MS = 60_000L
private const val CALL_BEAT_TIMEOUT_MS = 30_000L

fun roomView(s: StubServer, room: LiveRoom): Map<String, Any?> {
    val a = s.store.users[room.anchorId]
    return linkedMapOf("id" to room.id, "title" to room.title, "category" to room.category, "visibility" to room.visibility,
        "showInMessage" to room.showInMessage, "coverUrl" to room.coverUrl, "anchorId" to room.anchorId, "anchorRtcUid" to room.anchorId.toInt(),
        "anchorNickName" to a?.nickName, "anchorHeadImage" to a?.headImage, "channelName" to room.channelName, "status" to room.status,
        "viewerCount" to viewers(room).size.toLong(), "startedTime" to room.startedTime)
}

private fun viewers(room: LiveRoom): Set<Long> {
    val now = System.currentTimeMillis()
    room.viewers.values.removeIf { now - it > VIEWER_TIMEOUT_MS }
    return room.viewers.keys
}

private fun livePush(s: StubServer, room: LiveRoom, type: Int, sendId: Long, content: String, recvId: Long? = null, nick: String? = null) {
    val u = s.store.users[sendId]
    val data = mapOf("id" to s.store.nextId(), "roomId" to room.id, "sendId" to sendId, "recvId" to recvId, "type" to type, "content" to content,
        "sendNickName" to (nick ?: u?.nickName), "sendHeadImage" to u?.headImage, "sendTime" to System.currentTimeMillis())
    (viewers(room) + room.anchorId).forEach { s.ws.push(it, 6, data) }
}

private fun viewerCount(s: StubServer, room: LiveRoom) = livePush(s, room, 304, room.anchorId, viewers(room).size.toString())

/** WebSocket cmd 6 from a client: chat (300) or, from the anchor, mute (302) / unmute (303) of mutedUserId. */
fun liveCommand(s: StubServer, userId: Long, data: Map<String, Any?>) {
    val room = s.store.liveRooms[data.long("roomId") ?: return]?.takeIf { it.status == 1 } ?: return
    when (data.int("type")) {
        300 -> if (userId !in room.muted && (userId == room.anchorId || userId in room.viewers)) livePush(s, room, 300, userId, data.str("content") ?: return)
        302, 303 -> {
            val target = data.long("mutedUserId") ?: return
            if (userId != room.anchorId || target == userId) return
            val mute = data.int("type") == 302
            if (mute) room.muted += target else room.muted -= target
            livePush(s, room, if (mute) 302 else 303, userId, if (mute) "mute" else "unmute", target, s.store.users[target]?.nickName)
        }
    }
}

/** The Agora app id a call's join credentials carry (CallManager will not start the engine without one). */
private const val CALL_APP_ID = "jalvevan-stub-agora"

private fun rtcJoin(s: StubServer, channel: String, uid: Long, peer: Long?) = linkedMapOf<String, Any?>(
    "appId" to CALL_APP_ID, "channelName" to channel, "token" to s.store.randomToken(), "uid" to uid.toInt(), "role" to "broadcaster", "peerUid" to peer?.toInt())

private fun callUser(s: StubServer, id: Long) = s.store.users[id].let { linkedMapOf("id" to id, "nickName" to (it?.nickName ?: ""), "headImage" to it?.headImage) }

fun liveAndCallRoutes(s: StubServer) {
    val st = s.store

    // ---------------- live rooms ----------------
    fun living(id: Long) = st.liveRooms[id]?.takeIf { it.status == 1 } ?: fail("直播已结束")
    fun join(r: Req, room: LiveRoom) = linkedMapOf("room" to roomView(s, room), "channelName" to room.channelName, "token" to st.randomToken(),
        "uid" to r.me.id.toInt(), "anchorRtcUid" to room.anchorId.toInt(), "role" to if (room.anchorId == r.me.id) "broadcaster" else "audience",
        "tokenExpireAt" to System.currentTimeMillis() + 24 * 3600_000L)
    fun close(room: LiveRoom) {
        livePush(s, room, 301, room.anchorId, "直播已结束")
        room.status = 2; room.endedAt = System.currentTimeMillis(); room.viewers.clear()
    }

    s.route("POST", "live/room/create") { r ->
        val title = r.bStr("title").trim()
        if (title.isEmpty() || title.length > 30) fail("标题需为1-30个字", 400)
        st.liveRooms.values.filter { it.anchorId == r.me.id && it.status == 1 }.forEach { close(it) }
        val room = LiveRoom(st.nextId(), r.me.id, title, r.body.str("category"), r.body.int("visibility"), r.body.bool("showInMessage") ?: false, r.body.str("coverUrl"))
        st.liveRooms[room.id] = room
        join(r, room)
    }
    s.route("POST", "live/room/close") { r ->
        val room = living(r.qLong("roomId"))
        if (room.anchorId != r.me.id) fail("只有主播可以关闭直播间", 403)
        close(room); null
    }
    s.route("GET", "live/room/list") { r ->
        r.me
        val max = r.query["maxPageId"]?.toLongOrNull(); val size = r.query["size"]?.toIntOrNull() ?: 20
        st.liveRooms.values.filter { it.status == 1 && (max == null || it.id < max) }.sortedByDescending { it.id }.take(size).map { roomView(s, it) }
    }
    s.route("GET", "live/room/message-list") { r ->
        r.me; st.liveRooms.values.filter { it.status == 1 && it.showInMessage }.sortedByDescending { it.id }.take(r.qLong("size").toInt()).map { roomView(s, it) }
    }
    s.route("GET", "live/room/categories") { listOf("聊天", "游戏", "音乐", "户外", "学习") }
    s.route("POST", "live/room/enter") { r ->
        val room = living(r.qLong("roomId"))
        if (room.anchorId != r.me.id) {
            val fresh = r.me.id !in viewers(room)
            room.viewers[r.me.id] = System.currentTimeMillis()
            if (fresh) { livePush(s, room, 305, r.me.id, ""); viewerCount(s, room) }
        }
        join(r, room)
    }
    s.route("GET", "live/room/preload") { r -> join(r, living(r.qLong("roomId"))) }
    s.route("POST", "live/room/heartbeat") { r ->
        val room = living(r.qLong("roomId"))
        if (room.anchorId != r.me.id) room.viewers[r.me.id] = System.currentTimeMillis()
        linkedMapOf("viewerCount" to viewers(room).size.toLong(), "likeCount" to room.likeCount)
    }
    s.route("POST", "live/room/leave") { r ->
        val room = st.liveRooms[r.qLong("roomId")] ?: fail("直播间不存在")
        if (room.viewers.remove(r.me.id) != null && room.status == 1) { livePush(s, room, 306, r.me.id, ""); viewerCount(s, room) }
        null
    }
    s.route("GET", "user/live/profile") { r ->
        val mine = st.liveRooms.values.filter { it.anchorId == r.me.id }
        linkedMapOf("nickname" to r.me.nickName, "headImage" to r.me.headImage, "handle" to r.me.userName,
            "followerCount" to 0L, "followingCount" to 0L, "likeCount" to mine.sumOf { it.likeCount },
            "totalLiveDuration" to mine.sumOf { ((if (it.endedAt > 0) it.endedAt else System.currentTimeMillis()) - it.startedAt) / 1000 },
            "recentLiveRecords" to mine.sortedByDescending { it.id }.take(10).map { roomView(s, it) })
    }

    // ---------------- private calls ----------------
    fun rtc3(to: Long, from: Long, type: Int, content: String = "") {
        val u = st.users[from]
        s.ws.push(to, 3, mapOf("id" to 0L, "sendId" to from, "recvId" to to, "type" to type, "content" to content, "sendNickName" to u?.nickName,
            "sendHeadImage" to u?.headImage, "headImage" to u?.headImage, "selfSend" to false, "sendTime" to System.currentTimeMillis()))
    }
    fun expired(c: RtcCall): Boolean {
        val now = System.currentTimeMillis()
        return if (c.connectedAt == 0L) now - c.startedAt > RING_TIMEOUT_MS
        else c.joined.all { now - (c.beats[it] ?: c.connectedAt) > CALL_BEAT_TIMEOUT_MS }
    }
    fun privateCall(a: Long, b: Long): RtcCall? {
        st.calls.removeIf { expired(it) }
        return st.calls.firstOrNull { it.groupId == null && setOf(it.hostId, it.peerId) == setOf(a, b) }
    }
    fun busy(u: Long) = st.calls.any { !expired(it) && (it.hostId == u || it.peerId == u || u in it.joined) }
    /** Ends a private call and leaves its record (type 40 voice / 41 video) in the chat. */
    fun endPrivate(c: RtcCall, key: String) {
        st.calls.remove(c)
        val params = if (key == "act.rtc.duration") {
            val sec = (System.currentTimeMillis() - c.connectedAt) / 1000
            listOf("%02d:%02d".format(sec / 60, sec % 60))
        } else emptyList()
        postMessage(s, c.hostId, c.peerId, null, if (c.mode == "video") 41 else 40, Json.write(mapOf("key" to key, "params" to params)))
    }
    fun peerCall(r: Req): RtcCall = privateCall(r.me.id, r.qLong("uid")) ?: fail("通话已结束")

    s.route("POST", "webrtc/private/setup") { r ->
        val peer = st.user(r.qLong("uid")) ?: fail("用户不存在")
        val mode = r.q("mode").takeIf { it == "voice" || it == "video" } ?: fail("mode 只能是 voice 或 video", 400)
        if (!st.areFriends(r.me.id, peer.id)) fail("对方不是您的好友")
        if (busy(r.me.id)) fail("您正在通话中")
        // A busy peer is rung all the same: its app answers a busy line with a reject (CallManager's busy reject).
        if (!s.ws.isOnline(peer.id)) fail("对方当前不在线")
        val c = RtcCall(r.me.id, peer.id, null, mode).also { st.calls += it; it.joined += r.me.id }
        rtc3(peer.id, r.me.id, if (mode == "video") 101 else 100)
        rtcJoin(s, c.channelName, r.me.id, peer.id)
    }
    s.route("POST", "webrtc/private/accept") { r ->
        val c = peerCall(r)
        if (c.peerId != r.me.id || c.connectedAt != 0L) fail("通话状态已改变")
        c.connectedAt = System.currentTimeMillis(); c.joined += r.me.id
        rtc3(c.hostId, r.me.id, 102)
        rtcJoin(s, c.channelName, r.me.id, c.hostId)
    }
    s.route("POST", "webrtc/private/reject") { r ->
        val c = peerCall(r); if (c.peerId != r.me.id) fail("通话状态已改变")
        rtc3(c.hostId, r.me.id, 103); endPrivate(c, "act.rtc.rejected"); null
    }
    s.route("POST", "webrtc/private/cancel") { r ->
        val c = peerCall(r); if (c.hostId != r.me.id) fail("通话状态已改变")
        rtc3(c.peerId!!, r.me.id, 104); endPrivate(c, "act.rtc.cancelled"); null
    }
    s.route("POST", "webrtc/private/handup") { r ->
        val c = peerCall(r)
        rtc3(if (c.hostId == r.me.id) c.peerId!! else c.hostId, r.me.id, 106)
        endPrivate(c, if (c.connectedAt > 0) "act.rtc.duration" else "act.rtc.notConnected"); null
    }
    s.route("POST", "webrtc/private/failed") { r ->
        val c = peerCall(r)
        rtc3(if (c.hostId == r.me.id) c.peerId!! else c.hostId, r.me.id, 105, r.q("reason"))
        endPrivate(c, "act.rtc.notConnected"); null
    }
    s.route("POST", "webrtc/private/heartbeat") { r -> peerCall(r).beats[r.me.id] = System.currentTimeMillis(); null }
    s.route("GET", "webrtc/private/info") { r ->
        val c = privateCall(r.me.id, r.qLong("uid")) ?: return@route linkedMapOf("isChating" to false)
        linkedMapOf("isChating" to true, "host" to callUser(s, c.hostId), "acceptor" to callUser(s, c.peerId!!), "mode" to c.mode)
    }
    for ((name, type) in listOf("offer" to 107, "answer" to 108, "candidate" to 109)) {
        s.route("POST", "webrtc/private/$name") { r ->
            val c = peerCall(r)
            rtc3(if (c.hostId == r.me.id) c.peerId!! else c.hostId, r.me.id, type, String(r.bytes, Charsets.UTF_8)); null
        }
    }

    // ---------------- group calls ----------------
    fun groupCall(groupId: Long): RtcCall? {
        st.calls.removeIf { it.groupId != null && (it.joined.isEmpty() || expired(it)) }
        return st.calls.firstOrNull { it.groupId == groupId }
    }
    fun rtc4(c: RtcCall, to: Collection<Long>, from: Long, type: Int, content: String = "") {
        val u = st.users[from]
        val data = mapOf("id" to 0L, "sendId" to from, "groupId" to c.groupId, "type" to type, "content" to content, "sendNickName" to u?.nickName,
            "sendHeadImage" to u?.headImage, "headImage" to u?.headImage, "selfSend" to false, "sendTime" to System.currentTimeMillis())
        to.filter { it != from }.forEach { s.ws.push(it, 4, data) }
    }
    fun everyone(c: RtcCall) = c.joined + c.invited
    fun infos(c: RtcCall) = Json.write(everyone(c).map { callUser(s, it) + mapOf("isCamera" to false, "isMicroPhone" to true, "isShareScreen" to false) })
    fun memberOf(r: Req, groupId: Long): Group = st.groups[groupId]?.takeIf { !it.dissolve && it.member(r.me.id) != null } ?: fail("您不在该群聊中")
    fun running(r: Req): RtcCall = groupCall(memberOf(r, r.qLong("groupId")).id) ?: fail("通话已结束")
    fun endIfEmpty(c: RtcCall) {
        if (c.joined.size <= 1 && c.invited.isEmpty() || c.joined.isEmpty()) {
            st.calls.remove(c)
            rtc4(c, everyone(c), 0, 204)
            st.groups[c.groupId]?.let { groupTip(s, it, c.hostId, "tip.group.rtcEnd") }
        }
    }
    fun invite(c: RtcCall, g: Group, from: Long, ids: List<Long>, type: Int) {
        val fresh = ids.filter { it != from && g.member(it) != null && it !in everyone(c) }
        c.invited += fresh
        rtc4(c, fresh, from, type, infos(c))
    }

    s.route("POST", "webrtc/group/setup") { r ->
        val g = memberOf(r, r.bLong("groupId"))
        if (groupCall(g.id) != null) fail("群内已有通话进行中")
        if (busy(r.me.id)) fail("您正在通话中")
        val c = RtcCall(r.me.id, null, g.id, "video").also { st.calls += it; it.joined += r.me.id; it.connectedAt = System.currentTimeMillis() }
        invite(c, g, r.me.id, (r.b("userInfos") as? List<*>)?.mapNotNull { it.asMap().long("id") } ?: emptyList(), 200)
        groupTip(s, g, r.me.id, "tip.group.rtcStart", nameTag(r.me))
        rtcJoin(s, c.channelName, r.me.id, null)
    }
    s.route("POST", "webrtc/group/accept") { r ->
        val c = running(r)
        if (!c.invited.remove(r.me.id)) fail("您未被邀请或已处理")
        c.joined += r.me.id; c.beats[r.me.id] = System.currentTimeMillis()
        rtc4(c, everyone(c), r.me.id, 201)
        rtcJoin(s, c.channelName, r.me.id, null)
    }
    s.route("POST", "webrtc/group/reject") { r ->
        val c = running(r)
        if (!c.invited.remove(r.me.id)) fail("您未被邀请或已处理")
        rtc4(c, everyone(c), r.me.id, 202); endIfEmpty(c); null
    }
    s.route("POST", "webrtc/group/cancel") { r ->
        val c = running(r); if (c.hostId != r.me.id) fail("只有发起人可以取消", 403)
        st.calls.remove(c); rtc4(c, everyone(c), r.me.id, 204)
        st.groups[c.groupId]?.let { groupTip(s, it, r.me.id, "tip.group.rtcEnd") }; null
    }
    s.route("POST", "webrtc/group/quit") { r ->
        val c = running(r)
        if (!c.joined.remove(r.me.id)) fail("您不在通话中")
        rtc4(c, everyone(c), r.me.id, 205); endIfEmpty(c); null
    }
    s.route("POST", "webrtc/group/join") { r ->
        val c = running(r)
        c.invited.remove(r.me.id); c.joined += r.me.id; c.beats[r.me.id] = System.currentTimeMillis()
        rtc4(c, everyone(c), r.me.id, 207, Json.write(callUser(s, r.me.id) + mapOf("isCamera" to false, "isMicroPhone" to true, "isShareScreen" to false)))
        null
    }
    s.route("POST", "webrtc/group/invite") { r ->
        val g = memberOf(r, r.bLong("groupId"))
        val c = groupCall(g.id)?.takeIf { r.me.id in it.joined } ?: fail("您不在通话中")
        invite(c, g, r.me.id, (r.b("userInfos") as? List<*>)?.mapNotNull { it.asMap().long("id") } ?: emptyList(), 212); null
    }
    s.route("POST", "webrtc/group/heartbeat") { r -> running(r).beats[r.me.id] = System.currentTimeMillis(); null }
    s.route("GET", "webrtc/group/info") { r ->
        val c = groupCall(memberOf(r, r.qLong("groupId")).id) ?: return@route linkedMapOf("isChating" to false)
        linkedMapOf("isChating" to true, "host" to callUser(s, c.hostId), "userInfos" to everyone(c).map { callUser(s, it) })
    }
    s.route("POST", "webrtc/group/device") { r ->
        val c = groupCall(memberOf(r, r.bLong("groupId")).id) ?: fail("通话已结束")
        rtc4(c, everyone(c), r.me.id, 211, Json.write(mapOf("isCamera" to r.body.bool("isCamera"), "isMicroPhone" to r.body.bool("isMicroPhone"),
            "isShareScreen" to (r.body.bool("isShareScreen") ?: false)))); null
    }
    // offer / answer / candidate: the target comes from the query (groupId, userId) or from the JSON body
    for ((name, type) in listOf("offer" to 208, "answer" to 209, "candidate" to 210)) {
        s.route("POST", "webrtc/group/$name") { r ->
            val raw = String(r.bytes, Charsets.UTF_8)
            val body = runCatching { Json.read(raw).asMap() }.getOrDefault(emptyMap())
            val groupId = r.query["groupId"]?.toLongOrNull() ?: body.long("groupId") ?: fail("missing groupId", 400)
            val userId = r.query["userId"]?.toLongOrNull() ?: body.long("userId") ?: body.long("recvId") ?: fail("missing userId", 400)
            val c = groupCall(memberOf(r, groupId).id) ?: fail("通话已结束")
            rtc4(c, listOf(userId), r.me.id, type, raw); null
        }
    }
}
