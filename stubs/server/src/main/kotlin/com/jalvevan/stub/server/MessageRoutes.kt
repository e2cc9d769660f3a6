// Stand-in for the app's server: private and group messages (send, offline load, read, receipts, recall) and system notices.
package com.jalvevan.stub.server

import java.util.Base64

fun senderName(s: StubServer, m: Message): String? {
    val u = s.store.users[m.sendId] ?: return null
    return m.groupId?.let { s.store.groups[it]?.members?.get(u.id)?.remarkNickName?.takeIf { n -> n.isNotBlank() } } ?: u.nickName
}

fun messageView(s: StubServer, m: Message): Map<String, Any?> {
    val q = m.quoteMessageId?.let { s.store.messages[it] }
    return linkedMapOf(
        "id" to m.id, "sendId" to m.sendId, "recvId" to m.recvId, "groupId" to m.groupId, "type" to m.type,
        "content" to m.content, "sendTime" to m.sendTime, "status" to m.status, "sendNickName" to senderName(s, m),
        "sendHeadImage" to s.store.users[m.sendId]?.headImage, "atUserIds" to m.atUserIds, "quoteMessageId" to m.quoteMessageId,
        "quoteMessage" to q?.let {
            linkedMapOf("id" to it.id, "sendId" to it.sendId, "type" to it.type, "content" to it.content, "status" to it.status,
                "sendNickName" to senderName(s, it), "sendHeadImage" to s.store.users[it.sendId]?.headImage)
        },
        "receipt" to m.receipt, "readedCount" to m.readUsers.size, "receiptOk" to m.receiptOk,
    )
}

/** Stores a message and pushes it: private ones (cmd 3) to both ends, group ones (cmd 4) to every member. */
fun postMessage(s: StubServer, sendId: Long, recvId: Long?, groupId: Long?, type: Int, content: String,
                atUserIds: List<Long>? = null, quoteId: Long? = null, receipt: Boolean = false): Message {
    val m = Message(s.store.nextMsgId(), sendId, recvId, groupId, type, content, atUserIds, quoteId, receipt)
    s.store.messages[m.id] = m
    deliver(s, m, messageView(s, m))
    return m
}

fun deliver(s: StubServer, m: Message, data: Map<String, Any?>) {
    if (m.groupId != null) s.store.groups[m.groupId]?.active()?.forEach { s.ws.push(it.userId, 4, data) }
    else listOfNotNull(m.recvId, m.sendId).distinct().forEach { s.ws.push(it, 3, data) }
}

fun nameTag(u: User?) = "#{${u?.nickName ?: ""}:${u?.id ?: 0}}"

/** A tip line (type 21) in a group, in the app's i18n form {"key":…,"params":[…]}. */
fun groupTip(s: StubServer, g: Group, actor: Long, key: String, vararg params: String) =
    postMessage(s, actor, null, g.id, 21, Json.write(mapOf("key" to key, "params" to params.toList())))

fun publishNotice(s: StubServer, title: String, intro: String, richHtml: String?, externLink: String?, userIds: Set<Long>?): Long {
    val n = Notice(s.store.nextId(), s.store.nextNoticeSeq(), title, intro, null, richHtml, externLink, userIds)
    s.store.notices[n.id] = n
    val data = mapOf("id" to n.id, "seqNo" to n.seqNo, "sendId" to 0L, "type" to 53, "title" to title, "intro" to intro,
        "content" to intro, "coverUrl" to n.coverUrl, "sendTime" to n.sendTime)
    (userIds ?: s.store.users.values.filter { !it.deleted }.map { it.id }).forEach { s.ws.push(it, 5, data) }
    return n.id
}

fun messageRoutes(s: StubServer) {
    val st = s.store

    fun quoteOf(r: Req, friendOrGroup: (Message) -> Boolean): Long? = r.body.long("quoteMessageId")?.also { id ->
        val q = st.messages[id] ?: fail("引用的消息不存在")
        if (!friendOrGroup(q)) fail("引用的消息不属于该会话")
    }

    fun sendView(s: StubServer, m: Message): Map<String, Any?> {
        val v = messageView(s, m)
        return linkedMapOf("id" to m.id, "sendTime" to m.sendTime, "status" to m.status, "content" to m.content,
            "quoteMessage" to (v["quoteMessage"] as Map<*, *>?)?.let { mapOf("id" to it["id"], "sendId" to it["sendId"],
                "sendNickName" to it["sendNickName"], "content" to it["content"], "type" to it["type"]) })
    }

    s.route("POST", "message/private/send") { r ->
        val me = r.me
        val to = st.user(r.bLong("recvId")) ?: fail("用户不存在")
        if (!st.areFriends(me.id, to.id)) fail("您已不是对方好友，无法发送消息")
        if (me.id in to.blocked) fail("消息已发出，但被对方拒收了")
        val quote = quoteOf(r) { it.groupId == null && setOf(it.sendId, it.recvId) == setOf(me.id, to.id) }
        sendView(s, postMessage(s, me.id, to.id, null, r.body.int("type") ?: 0, r.bStr("content"), quoteId = quote))
    }
    s.route("POST", "message/group/send") { r ->
        val me = r.me
        val g = st.groups[r.bLong("groupId")]?.takeIf { !it.dissolve } ?: fail("群聊不存在")
        val mem = g.member(me.id) ?: fail("您已不在群聊里面，无法发送消息")
        if (g.isBanned) fail("群聊已被封禁")
        val admin = g.ownerId == me.id || mem.isManager
        if (!admin && g.isAllMuted) fail("群聊已开启全员禁言")
        if (!admin && mem.isMuted) fail("您已被管理员禁言")
        val quote = quoteOf(r) { it.groupId == g.id }
        val m = postMessage(s, me.id, null, g.id, r.body.int("type") ?: 0, r.bStr("content"),
            r.body.longs("atUserIds").takeIf { it.isNotEmpty() }, quote, r.body.bool("receipt") ?: false)
        mem.lastReadId = m.id
        sendView(s, m)
    }

    s.route("GET", "message/private/loadOfflineMessage") { r ->
        val me = r.me.id; val minId = r.qLong("minId")
        st.messages.tailMap(minId + 1).values.filter { it.groupId == null && (it.sendId == me || it.recvId == me) }
            .map { m -> messageView(s, m).also { if (m.recvId == me && m.status == 0) m.status = 1 } }
    }
    s.route("GET", "message/group/loadOfflineMessage") { r ->
        val me = r.me.id; val minId = r.qLong("minId")
        st.messages.tailMap(minId + 1).values.filter { m ->
            val mem = m.groupId?.let { st.groups[it] }?.takeIf { !it.dissolve }?.member(me)
            mem != null && m.id > mem.joinedMsgId
        }.map { messageView(s, it) }
    }

    s.route("PUT", "message/private/readed") { r ->
        val me = r.me.id; val friend = r.qLong("friendId")
        val unread = st.messages.values.filter { it.groupId == null && it.sendId == friend && it.recvId == me && it.status in 0..1 }
        unread.forEach { it.status = 3 }
        event3(s, me, me, friend, 11, "")
        if (unread.isNotEmpty()) event3(s, friend, me, friend, 12, unread.maxOf { it.id }.toString())
        null
    }
    s.route("GET", "message/private/maxReadedId") { r ->
        val me = r.me.id; val friend = r.qLong("friendId")
        st.messages.values.filter { it.groupId == null && it.sendId == me && it.recvId == friend && it.status == 3 }.maxOfOrNull { it.id } ?: -1L
    }
    s.route("PUT", "message/group/readed") { r ->
        val me = r.me.id
        val g = st.groups[r.qLong("groupId")] ?: fail("群聊不存在")
        val mem = g.member(me) ?: fail("您已不在群聊里面")
        val newly = st.messages.tailMap(mem.lastReadId + 1).values.filter { it.groupId == g.id }
        newly.lastOrNull()?.let { mem.lastReadId = it.id }
        s.ws.push(me, 4, mapOf("id" to 0L, "sendId" to me, "groupId" to g.id, "type" to 11, "content" to "", "sendTime" to System.currentTimeMillis()))
        newly.filter { it.receipt && it.sendId != me && it.status != 2 && it.readUsers.add(me) }.forEach { m ->
            m.receiptOk = m.readUsers.size >= g.active().count { it.userId != m.sendId }
            val data = mapOf("id" to m.id, "sendId" to m.sendId, "groupId" to g.id, "type" to 12, "content" to "",
                "readedCount" to m.readUsers.size, "receiptOk" to m.receiptOk, "sendTime" to System.currentTimeMillis())
            g.active().forEach { s.ws.push(it.userId, 4, data) }
        }
        null
    }
    s.route("GET", "message/group/findReadedUsers") { r ->
        val g = st.groups[r.qLong("groupId")] ?: fail("群聊不存在")
        g.member(r.me.id) ?: fail("您已不在群聊里面")
        val m = st.messages[r.qLong("messageId")]?.takeIf { it.groupId == g.id } ?: fail("消息不存在")
        m.readUsers.toList()
    }

    fun recall(r: Req, group: Boolean) {
        val me = r.me
        val m = st.messages[r.p(0)]?.takeIf { (it.groupId != null) == group } ?: fail("消息不存在")
        val allowed = m.sendId == me.id || (group && st.groups[m.groupId]?.let { g -> g.ownerId == me.id || g.member(me.id)?.isManager == true } == true)
        if (!allowed) fail("只能撤回自己的消息", 403)
        if (m.status == 2) fail("消息已撤回")
        m.status = 2
        // type 10 names the recalled message by id (and again in content)
        deliver(s, m, messageView(s, m) + mapOf("type" to 10, "content" to m.id.toString(), "sendId" to me.id,
            "recvId" to (if (group) null else if (me.id == m.sendId) m.recvId else m.sendId)))
    }
    s.route("DELETE", "message/private/recall/{messageId}") { r -> recall(r, false); null }
    s.route("DELETE", "message/group/recall/{messageId}") { r -> recall(r, true); null }

    s.route("GET", "message/system/content") { r ->
        val n = st.notices[r.qLong("id")]?.takeIf { it.userIds == null || r.me.id in it.userIds } ?: fail("通知不存在")
        linkedMapOf("contentType" to (if (n.externLink != null) 1 else 0),
            "richText" to n.richHtml?.let { Base64.getEncoder().encodeToString(it.toByteArray()) }, "externLink" to n.externLink)
    }
    s.route("PUT", "message/system/readed") { r ->
        val me = r.me
        me.systemReadSeq = maxOf(me.systemReadSeq, r.qLong("maxSeqNo"))
        s.ws.push(me.id, 5, mapOf("id" to 0L, "sendId" to 0L, "type" to 11, "content" to "", "seqNo" to me.systemReadSeq, "sendTime" to System.currentTimeMillis()))
        null
    }
}
