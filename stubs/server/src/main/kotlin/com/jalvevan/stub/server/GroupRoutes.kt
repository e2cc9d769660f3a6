// Stand-in for the app's server: groups (create, members, invite, join by token, quit, dismiss, edit, mute, admins, settings, top message); cmd 4 types 90-96.
package com.jalvevan.stub.server

fun groupView(s: StubServer, g: Group, viewer: Long): Map<String, Any?> {
    val m = g.members[viewer]
    val top = g.topMessageId?.let { s.store.messages[it] }?.takeIf { it.status != 2 && m?.hideTopMessage != true }
    return linkedMapOf(
        "id" to g.id, "name" to g.name, "headImage" to g.headImage, "headImageThumb" to g.headImageThumb, "ownerId" to g.ownerId,
        "notice" to g.notice, "remarkGroupName" to m?.remarkGroupName, "showGroupName" to (m?.remarkGroupName?.takeIf { it.isNotBlank() } ?: g.name),
        "isDnd" to (m?.isDnd ?: false), "isTop" to (m?.isTop ?: false), "isMuted" to (m?.isMuted ?: false), "isAllMuted" to g.isAllMuted,
        "isAllowInvite" to g.isAllowInvite, "isAllowShareCard" to g.isAllowShareCard, "quit" to (m?.quit ?: true),
        "dissolve" to g.dissolve, "isBanned" to g.isBanned, "reason" to g.reason, "memberCount" to g.active().size,
        "topMessageId" to top?.id,
        "topMessage" to top?.let { messageView(s, it).filterKeys { k -> k != "quoteMessage" && k != "atUserIds" && k != "quoteMessageId" && k != "receiptOk" } + ("messageId" to it.id) },
        "pinnedLinkTitle" to g.pinnedLinkTitle, "pinnedLinkUrl" to g.pinnedLinkUrl,
    )
}

fun memberView(s: StubServer, g: Group, m: Member): Map<String, Any?> {
    val u = s.store.users.getValue(m.userId)
    return linkedMapOf("userId" to u.id, "nickName" to u.nickName, "showNickName" to (m.remarkNickName?.takeIf { it.isNotBlank() } ?: u.nickName),
        "headImage" to u.headImage, "headImageThumb" to u.headImageThumb, "remarkNickName" to m.remarkNickName,
        "isManager" to (m.isManager || g.ownerId == u.id), "isMuted" to m.isMuted, "online" to s.ws.isOnline(u.id), "quit" to m.quit)
}

fun groupEvent(s: StubServer, to: Long, g: Group, sendId: Long, type: Int, content: String) =
    s.ws.push(to, 4, mapOf("id" to 0L, "sendId" to sendId, "groupId" to g.id, "type" to type, "content" to content, "sendTime" to System.currentTimeMillis()))

/** Adds (or brings back) [userId] and tells that user's devices about the group (type 90). */
fun addMember(s: StubServer, g: Group, userId: Long, actor: Long): Member {
    val m = g.members[userId]?.takeIf { !it.quit } ?: Member(userId, s.store.lastMsgId).also { g.members[userId] = it }
    groupEvent(s, userId, g, actor, 90, Json.write(groupView(s, g, userId)))
    return m
}

fun dismissGroup(s: StubServer, g: Group, actor: User) {
    groupTip(s, g, actor.id, "tip.group.disband", nameTag(actor))
    g.dissolve = true
    g.active().forEach { groupEvent(s, it.userId, g, actor.id, 91, "") }
}

fun groupRoutes(s: StubServer) {
    val st = s.store

    fun group(id: Long) = st.groups[id]?.takeIf { !it.dissolve } ?: fail("群聊不存在或已解散")
    fun member(r: Req, id: Long): Pair<Group, Member> { val g = group(id); return g to (g.member(r.me.id) ?: fail("您已不在群聊里面")) }
    fun admin(r: Req, id: Long): Group {
        val (g, m) = member(r, id)
        if (g.ownerId != r.me.id && !m.isManager) fail("只有群主和管理员可以操作", 403)
        return g
    }
    fun owner(r: Req, id: Long): Group = member(r, id).first.also { if (it.ownerId != r.me.id) fail("只有群主可以操作", 403) }
    fun names(ids: Collection<Long>) = ids.joinToString(", ") { nameTag(st.users[it]) }

    s.route("POST", "group/create") { r ->
        val me = r.me
        val name = r.bStr("name").trim().ifEmpty { fail("群名称不能为空", 400) }
        val g = Group(st.nextId(), name, me.id)
        g.headImage = r.body.str("headImage"); g.headImageThumb = r.body.str("headImageThumb"); g.notice = r.body.str("notice")
        g.isAllMuted = r.body.bool("isAllMuted") ?: false
        g.isAllowInvite = r.body.bool("isAllowInvite") ?: true
        g.isAllowShareCard = r.body.bool("isAllowShareCard") ?: true
        st.groups[g.id] = g
        val m = Member(me.id, st.lastMsgId).also { g.members[me.id] = it }
        m.remarkGroupName = r.body.str("remarkGroupName"); m.remarkNickName = r.body.str("remarkNickName")
        m.isDnd = r.body.bool("isDnd") ?: false; m.isTop = r.body.bool("isTop") ?: false
        groupEvent(s, me.id, g, me.id, 90, Json.write(groupView(s, g, me.id)))
        groupView(s, g, me.id)
    }
    s.route("GET", "group/list") { r -> st.groups.values.filter { !it.dissolve && it.member(r.me.id) != null }.map { groupView(s, it, r.me.id) } }
    s.route("GET", "group/find/{groupId}") { r -> groupView(s, st.groups[r.p(0)] ?: fail("群聊不存在", 404), r.me.id) }
    s.route("GET", "group/members/{groupId}") { r ->
        val g = st.groups[r.p(0)] ?: fail("群聊不存在", 404)
        r.me
        g.active().map { memberView(s, g, it) }
    }

    s.route("POST", "group/invite") { r ->
        val (g, m) = member(r, r.bLong("groupId"))
        if (!g.isAllowInvite && g.ownerId != r.me.id && !m.isManager) fail("群主已关闭邀请")
        val ids = r.body.longs("friendIds").filter { g.member(it) == null }
        if (ids.any { !st.areFriends(r.me.id, it) }) fail("只能邀请好友入群")
        if (ids.isEmpty()) fail("所选用户已在群聊中")
        ids.forEach { addMember(s, g, it, r.me.id) }
        groupTip(s, g, r.me.id, "tip.group.invite", nameTag(r.me), names(ids)); null
    }
    s.route("PUT", "group/members/muted") { r ->
        val g = admin(r, r.bLong("groupId"))
        val muted = r.bBool("isMuted")
        val ids = r.body.longs("userIds").filter { g.member(it) != null && it != g.ownerId }
        ids.forEach { g.members[it]!!.isMuted = muted; groupEvent(s, it, g, r.me.id, 96, bool(muted)) }
        if (ids.isNotEmpty()) groupTip(s, g, r.me.id, if (muted) "tip.group.memberMuted" else "tip.group.memberUnmuted", names(ids))
        null
    }
    s.route("DELETE", "group/members/remove") { r ->
        val g = admin(r, r.bLong("groupId"))
        val ids = r.body.longs("userIds").filter { g.member(it) != null }
        if (ids.any { it == g.ownerId || (g.ownerId != r.me.id && g.members[it]!!.isManager) }) fail("不能移除群主或管理员", 403)
        groupTip(s, g, r.me.id, "tip.group.remove", nameTag(r.me), names(ids))
        ids.forEach { g.members[it]!!.quit = true; groupEvent(s, it, g, r.me.id, 91, "") }
        null
    }
    s.route("DELETE", "group/quit/{groupId}") { r ->
        val (g, m) = member(r, r.p(0))
        if (g.ownerId == r.me.id) fail("群主不能退出群聊，请解散群聊")
        groupTip(s, g, r.me.id, "tip.group.quit", nameTag(r.me))
        m.quit = true; m.isManager = false
        groupEvent(s, r.me.id, g, r.me.id, 91, ""); null
    }
    s.route("DELETE", "group/delete/{groupId}") { r -> dismissGroup(s, owner(r, r.p(0)), r.me); null }
    s.route("PUT", "group/modify") { r ->
        val (g, m) = member(r, r.bLong("id"))
        val isAdmin = g.ownerId == r.me.id || m.isManager
        fun shared(key: String, current: String?, set: (String?) -> Unit) {
            if (!r.body.containsKey(key) || r.body.str(key) == current) return
            if (!isAdmin) fail("只有群主和管理员可以修改群资料", 403)
            set(r.body.str(key))
        }
        shared("name", g.name) { g.name = it?.takeIf { n -> n.isNotBlank() } ?: fail("群名称不能为空", 400) }
        shared("headImage", g.headImage) { g.headImage = it }
        shared("headImageThumb", g.headImageThumb) { g.headImageThumb = it }
        shared("notice", g.notice) { g.notice = it }
        shared("pinnedLinkTitle", g.pinnedLinkTitle) { g.pinnedLinkTitle = it }
        shared("pinnedLinkUrl", g.pinnedLinkUrl) { g.pinnedLinkUrl = it }
        if (r.body.containsKey("remarkGroupName")) m.remarkGroupName = r.body.str("remarkGroupName")
        if (r.body.containsKey("remarkNickName")) m.remarkNickName = r.body.str("remarkNickName")
        groupView(s, g, r.me.id)
    }
    s.route("PUT", "group/muted") { r ->
        val g = admin(r, r.bLong("id"))
        g.isAllMuted = r.bBool("isMuted")
        g.active().forEach { groupEvent(s, it.userId, g, r.me.id, 95, bool(g.isAllMuted)) }
        groupTip(s, g, r.me.id, if (g.isAllMuted) "tip.group.mutedAll" else "tip.group.unmutedAll", nameTag(r.me)); null
    }
    s.route("PUT", "group/allowInvite") { r -> admin(r, r.bLong("groupId")).isAllowInvite = r.bBool("isAllowInvite"); null }
    s.route("PUT", "group/allowShareCard") { r -> admin(r, r.bLong("groupId")).isAllowShareCard = r.bBool("isAllowShareCard"); null }

    fun setManagers(r: Req, groupId: Long, ids: List<Long>, on: Boolean) {
        val g = owner(r, groupId)
        val changed = ids.filter { it != g.ownerId && g.member(it) != null && g.members[it]!!.isManager != on }
        changed.forEach { g.members[it]!!.isManager = on }
        if (changed.isNotEmpty()) groupTip(s, g, r.me.id, if (on) "tip.group.addManager" else "tip.group.removeManager", names(changed))
    }
    s.route("POST", "group/manager/add") { r -> setManagers(r, r.bLong("groupId"), r.body.longs("userIds"), true); null }
    s.route("DELETE", "group/manager/remove") { r -> setManagers(r, r.bLong("groupId"), r.body.longs("userIds"), false); null }
    s.route("PUT", "group/setManager") { r -> setManagers(r, r.qLong("groupId"), listOf(r.qLong("userId")), r.qBool("isManager")); null }

    s.route("PUT", "group/top") { r ->
        val (g, m) = member(r, r.bLong("groupId"))
        m.isTop = r.bBool("isTop"); groupEvent(s, r.me.id, g, r.me.id, 94, bool(m.isTop)); null
    }
    s.route("PUT", "group/dnd") { r ->
        val (g, m) = member(r, r.bLong("groupId"))
        m.isDnd = r.bBool("isDnd"); groupEvent(s, r.me.id, g, r.me.id, 93, bool(m.isDnd)); null
    }
    s.route("POST", "group/setTopMessage/{groupId}") { r ->
        val g = admin(r, r.p(0))
        val msg = st.messages[r.qLong("messageId")]?.takeIf { it.groupId == g.id && it.status != 2 } ?: fail("消息不存在")
        g.topMessageId = msg.id
        g.members.values.forEach { it.hideTopMessage = false }
        g.active().forEach { groupEvent(s, it.userId, g, r.me.id, 92, msg.id.toString()) }
        groupTip(s, g, r.me.id, "tip.group.topMessage", nameTag(r.me)); null
    }
    s.route("DELETE", "group/hideTopMessage/{groupId}") { r ->
        val (g, m) = member(r, r.p(0))
        m.hideTopMessage = true; groupEvent(s, r.me.id, g, r.me.id, 92, ""); null
    }
    s.route("DELETE", "group/removeTopMessage/{groupId}") { r ->
        val g = admin(r, r.p(0))
        g.topMessageId = null
        g.active().forEach { groupEvent(s, it.userId, g, r.me.id, 92, "") }; null
    }

    // join tokens: type 1 group card (valid 24 h), type 2 QR code (valid 7 days); expiredIn is epoch milliseconds
    fun lease(r: Req, type: Int): Map<String, Any?> {
        val (g, m) = member(r, r.p(0))
        val isAdmin = g.ownerId == r.me.id || m.isManager
        if (type == 1 && !g.isAllowShareCard && !isAdmin) fail("群主已关闭分享群名片")
        if (type == 2 && !g.isAllowInvite && !isAdmin) fail("群主已关闭邀请")
        val t = BizToken(st.randomToken(), g.id, type, System.currentTimeMillis() + if (type == 1) 24 * 3600_000L else 7 * 24 * 3600_000L)
        st.bizTokens[t.token] = t
        return linkedMapOf("token" to t.token, "type" to t.type, "expiredIn" to t.expiredIn)
    }
    s.route("GET", "group/card/token/{groupId}") { r -> lease(r, 1) }
    s.route("GET", "group/qrcode/token/{groupId}") { r -> lease(r, 2) }
    s.route("POST", "group/join") { r ->
        val g = group(r.bLong("groupId"))
        if (g.member(r.me.id) != null) return@route groupView(s, g, r.me.id)
        val tokenMap = r.body["token"]?.asMap()
        if (tokenMap != null) {
            val t = st.bizTokens[tokenMap.str("token")]?.takeIf { it.groupId == g.id } ?: fail("邀请已失效")
            if (t.expiredIn < System.currentTimeMillis()) fail("邀请已过期")
            if ((t.type == 1 && !g.isAllowShareCard) || (t.type == 2 && !g.isAllowInvite)) fail("邀请已失效")
            addMember(s, g, r.me.id, r.me.id)
            groupTip(s, g, r.me.id, if (t.type == 2) "tip.group.joinByQr" else "tip.group.joinByCard", nameTag(r.me))
        } else {
            if (!g.isAllowInvite) fail("该群不允许直接加入")
            addMember(s, g, r.me.id, r.me.id)
            groupTip(s, g, r.me.id, "tip.group.invite", nameTag(r.me), nameTag(r.me))
        }
        groupView(s, g, r.me.id)
    }
}
