// Stand-in for the app's server: user search, friend requests, friends and the blacklist; changes pushed as cmd 3 types 70-84.
package com.jalvevan.stub.server

/** Pushes a cmd 3 event to [to]; the app takes the peer as sendId, or recvId when sendId is the receiver itself. */
fun event3(s: StubServer, to: Long, sendId: Long, recvId: Long, type: Int, content: String) =
    s.ws.push(to, 3, mapOf("id" to 0L, "sendId" to sendId, "recvId" to recvId, "type" to type, "content" to content, "sendTime" to System.currentTimeMillis()))

fun bool(b: Boolean) = if (b) "true" else "false"

fun friendView(s: StubServer, f: Friendship): Map<String, Any?> {
    val u = s.store.users.getValue(f.friendId)
    return linkedMapOf("id" to u.id, "nickName" to u.nickName, "headImage" to u.headImage, "headImageThumb" to u.headImageThumb,
        "remarkNickName" to f.remark, "showNickName" to (f.remark?.takeIf { it.isNotEmpty() } ?: u.nickName),
        "online" to s.ws.isOnline(u.id), "isDnd" to f.isDnd, "isTop" to f.isTop, "companyName" to u.companyName, "deleted" to u.deleted)
}

fun searchView(s: StubServer, me: User, u: User) = linkedMapOf<String, Any?>(
    "id" to u.id, "userName" to u.userName, "nickName" to u.nickName, "headImage" to u.headImage,
    "headImageThumb" to u.headImageThumb, "signature" to u.signature, "companyName" to u.companyName, "sex" to u.sex,
    "isInBlacklist" to (u.id in me.blocked), "isFriend" to s.store.areFriends(me.id, u.id), "phone" to u.phone, "email" to u.email,
)

fun requestView(s: StubServer, q: FriendRequest): Map<String, Any?> {
    val u = s.store.users.getValue(q.sendId)
    return linkedMapOf("id" to q.id, "sendId" to q.sendId, "sendNickName" to u.nickName, "sendHeadImage" to u.headImage,
        "recvId" to q.recvId, "message" to q.message, "status" to q.status, "createTime" to q.createTime)
}

/** Makes [a] and [b] friends both ways and pushes type 80 (content: the new friend as friend/list shows it) to each. */
fun befriend(s: StubServer, a: Long, b: Long) {
    for ((owner, other) in listOf(a to b, b to a)) {
        val f = s.store.friends.getOrPut(owner to other) { Friendship(owner, other) }
        event3(s, owner, other, owner, 80, Json.write(friendView(s, f)))
    }
}

/** Ends the friendship both ways and pushes type 81 to both sides. */
fun removeFriendship(s: StubServer, a: Long, b: Long) {
    s.store.friends.remove(a to b); s.store.friends.remove(b to a)
    event3(s, b, a, b, 81, "")
    event3(s, a, b, a, 81, "")
}

fun socialRoutes(s: StubServer) {
    val st = s.store

    s.route("GET", "user/search") { r ->
        val me = r.me
        val key = r.query["name"]?.trim().orEmpty()
        if (key.isEmpty()) emptyList<Any>() else st.users.values.filter { u ->
            !u.deleted && u.id != me.id && (u.userName.contains(key, true) || u.nickName.contains(key, true) || u.phone == key || u.id.toString() == key)
        }.take(50).map { searchView(s, me, it) }
    }
    s.route("GET", "user/find/{userId}") { r -> searchView(s, r.me, st.user(r.p(0)) ?: fail("用户不存在", 404)) }

    s.route("GET", "friend/list") { r -> st.friends.values.filter { it.ownerId == r.me.id && st.user(it.friendId) != null }.map { friendView(s, it) } }
    s.route("GET", "friend/find/{friendId}") { r -> friendView(s, st.friendship(r.me.id, r.p(0)) ?: fail("对方不是您的好友")) }
    s.route("DELETE", "friend/delete/{friendId}") { r ->
        st.friendship(r.me.id, r.p(0)) ?: fail("对方不是您的好友")
        removeFriendship(s, r.me.id, r.p(0)); null
    }
    s.route("PUT", "friend/update/remark") { r ->
        val f = st.friendship(r.me.id, r.bLong("friendId")) ?: fail("对方不是您的好友")
        f.remark = r.body.str("remarkNickName")?.takeIf { it.isNotBlank() }; null
    }
    s.route("PUT", "friend/top") { r ->
        val f = st.friendship(r.me.id, r.bLong("friendId")) ?: fail("对方不是您的好友")
        f.isTop = r.bBool("isTop")
        event3(s, r.me.id, r.me.id, f.friendId, 84, bool(f.isTop)); null
    }
    s.route("PUT", "friend/dnd") { r ->
        val f = st.friendship(r.me.id, r.bLong("friendId")) ?: fail("对方不是您的好友")
        f.isDnd = r.bBool("isDnd")
        event3(s, r.me.id, r.me.id, f.friendId, 83, bool(f.isDnd)); null
    }

    s.route("POST", "friend/request/apply") { r ->
        val me = r.me
        val to = st.user(r.bLong("friendId")) ?: fail("用户不存在")
        if (to.id == me.id) fail("不能添加自己为好友")
        if (st.areFriends(me.id, to.id)) fail("对方已经是您的好友")
        if (me.id in to.blocked) fail("对方拒绝了您的好友申请")
        val q = st.requests.values.firstOrNull { it.sendId == me.id && it.recvId == to.id && it.status == 1 }
            ?.apply { message = r.body.str("remark"); createTime = System.currentTimeMillis() }
            ?: FriendRequest(st.nextId(), me.id, to.id, r.body.str("remark")).also { st.requests[it.id] = it }
        if (!to.isManualApprove) {
            q.status = 2
            befriend(s, me.id, to.id)
        } else {
            event3(s, to.id, me.id, to.id, 70, Json.write(requestView(s, q)))
        }
        requestView(s, q)
    }
    s.route("GET", "friend/request/list") { r ->
        st.requests.values.filter { (it.sendId == r.me.id || it.recvId == r.me.id) && it.status != 4 && st.user(it.sendId) != null }
            .sortedByDescending { it.createTime }.map { requestView(s, it) }
    }
    fun pending(r: Req, asReceiver: Boolean): FriendRequest {
        val q = st.requests[r.qLong("id")] ?: fail("好友申请不存在")
        if ((if (asReceiver) q.recvId else q.sendId) != r.me.id) fail("无权处理该申请", 403)
        if (q.status != 1) fail("该申请已处理")
        return q
    }
    s.route("POST", "friend/request/approve") { r ->
        val q = pending(r, true)
        q.status = 2
        befriend(s, q.sendId, q.recvId)
        event3(s, q.sendId, q.recvId, q.sendId, 71, Json.write(requestView(s, q))); null
    }
    s.route("POST", "friend/request/reject") { r ->
        val q = pending(r, true)
        q.status = 3
        event3(s, q.sendId, q.recvId, q.sendId, 72, Json.write(requestView(s, q))); null
    }
    s.route("POST", "friend/request/recall") { r ->
        val q = pending(r, false)
        q.status = 4
        event3(s, q.recvId, q.sendId, q.recvId, 73, Json.write(requestView(s, q))); null
    }

    s.route("POST", "blacklist/add") { r -> st.user(r.qLong("userId")) ?: fail("用户不存在"); r.me.blocked += r.qLong("userId"); null }
    s.route("DELETE", "blacklist/remove") { r -> r.me.blocked -= r.qLong("userId"); null }
}
