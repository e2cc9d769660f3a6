// Stand-in for the app's server: the in-memory store every handler reads and writes (one lock: the store itself).
package com.jalvevan.stub.server

import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date

class User(val id: Long, var userName: String, var password: String, var nickName: String) {
    var phone: String? = null
    var email: String? = null
    var headImage: String? = null
    var headImageThumb: String? = null
    var sex = 0
    var signature: String? = null
    var companyName: String? = null
    var type = 1
    var isBanned = false
    var reason: String? = null
    var isManualApprove = false
    var isAudioTip = false
    var status = 0
    var deleted = false
    var cid: String? = null
    val createdTime = System.currentTimeMillis()
    val blocked = mutableSetOf<Long>()
    var systemReadSeq = 0L
    // real-name check: 0 none, 1 pending, 2 passed, 3 failed
    var authStatus = 0
    var realName: String? = null
    var idCardNumber: String? = null
    var idCardFront: String? = null
    var idCardBack: String? = null
    var authTime: String? = null
    var auditTime: String? = null
}

class Token(val value: String, val userId: Long, val refresh: Boolean, val expiresAt: Long)

/** One direction of a friendship: what [ownerId] keeps about [friendId]. */
class Friendship(val ownerId: Long, val friendId: Long) {
    var remark: String? = null
    var isTop = false
    var isDnd = false
}

/** status: 1 pending, 2 approved, 3 rejected, 4 recalled. */
class FriendRequest(val id: Long, val sendId: Long, val recvId: Long, var message: String?) {
    var status = 1
    var createTime = System.currentTimeMillis()
}

class Member(val userId: Long, val joinedMsgId: Long) {
    var remarkNickName: String? = null
    var remarkGroupName: String? = null
    var isManager = false
    var isMuted = false
    var isTop = false
    var isDnd = false
    var quit = false
    var hideTopMessage = false
    var lastReadId = 0L
}

class Group(val id: Long, var name: String, var ownerId: Long) {
    var headImage: String? = null
    var headImageThumb: String? = null
    var notice: String? = null
    var isAllMuted = false
    var isAllowInvite = true
    var isAllowShareCard = true
    var dissolve = false
    var isBanned = false
    var reason: String? = null
    var topMessageId: Long? = null
    var pinnedLinkTitle: String? = null
    var pinnedLinkUrl: String? = null
    val members = linkedMapOf<Long, Member>()
    fun active() = members.values.filter { !it.quit }
    fun member(userId: Long) = members[userId]?.takeIf { !it.quit }
}

/** A private (recvId set) or group (groupId set) message. status: 0 unread, 1 delivered, 2 recalled, 3 read. */
class Message(
    val id: Long, val sendId: Long, val recvId: Long?, val groupId: Long?, val type: Int, var content: String,
    val atUserIds: List<Long>?, val quoteMessageId: Long?, val receipt: Boolean,
) {
    val sendTime = System.currentTimeMillis()
    var status = 0
    val readUsers = linkedSetOf<Long>()
    var receiptOk = false
}

class BizToken(val token: String, val groupId: Long, val type: Int, val expiredIn: Long)

class Notice(val id: Long, val seqNo: Long, val title: String, val intro: String, val coverUrl: String?,
             val richHtml: String?, val externLink: String?, val userIds: Set<Long>?) {
    val sendTime = System.currentTimeMillis()
}

class StoredFile(val id: Long, val name: String, val contentType: String, val bytes: ByteArray)

class Sticker(val id: Long, val albumId: Long, val name: String, val url: String)
class Album(val id: Long, val name: String, val cover: String)
class CustomSticker(val id: Long, val userId: Long, val name: String, val imageUrl: String, val thumbUrl: String?,
                    val width: Int, val height: Int, var order: Long)

class Complaint(val id: Long, val userId: Long, val targetType: Int, val targetId: Long, val targetName: String,
                val type: Int, val content: String, val images: List<Map<String, Any?>>) {
    var status = 1
    val createTime = now()
    var resolvedTime: String? = null
    var resolvedType: Int? = null
    var resolvedSummary: String? = null
}

class News(val id: Long, val title: String, val content: String, val source: String) {
    var viewCount = 0L
    val publishedAt = now()
}

/** status: 1 living, 2 closed. */
class LiveRoom(val id: Long, val anchorId: Long, val title: String, val category: String?, val visibility: Int?,
               val showInMessage: Boolean, val coverUrl: String?) {
    var status = 1
    val startedAt = System.currentTimeMillis()
    val startedTime = now()
    var endedAt = 0L
    val viewers = linkedMapOf<Long, Long>() // userId -> last heartbeat
    val muted = mutableSetOf<Long>()
    var likeCount = 0L
    val channelName get() = "live_$id"
}

/** A private call (groupId null) or a group call. */
class RtcCall(val hostId: Long, val peerId: Long?, val groupId: Long?, val mode: String) {
    val channelName = if (groupId == null) "call_${hostId}_${peerId}_${System.nanoTime()}" else "group_${groupId}_${System.nanoTime()}"
    var connectedAt = 0L
    val invited = linkedSetOf<Long>()
    val joined = linkedSetOf<Long>()
    val beats = mutableMapOf<Long, Long>()
    var startedAt = System.currentTimeMillis()
}

class QrLogin(val qrCode: String) {
    var status = 0 // 0 waiting, 1 confirmed, 2 cancelled
    var userId: Long? = null
    var tokens: Map<String, Any?>? = null
}

class Code(val code: String, val expiresAt: Long)

fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

class Store {
    var accessTtlSec = 1800L
    var refreshTtlSec = 7 * 24 * 3600L
    private var seq = 0L
    private var msgSeq = 0L
    private var noticeSeq = 0L
    fun nextId() = ++seq
    fun nextMsgId() = ++msgSeq
    fun nextNoticeSeq() = ++noticeSeq
    val lastMsgId get() = msgSeq

    val users = linkedMapOf<Long, User>()
    val tokens = mutableMapOf<String, Token>()
    val friends = mutableMapOf<Pair<Long, Long>, Friendship>()
    val requests = linkedMapOf<Long, FriendRequest>()
    val groups = linkedMapOf<Long, Group>()
    val messages = sortedMapOf<Long, Message>()
    val bizTokens = mutableMapOf<String, BizToken>()
    val notices = linkedMapOf<Long, Notice>()
    val files = mutableMapOf<Long, StoredFile>()
    val albums = linkedMapOf<Long, Album>()
    val stickers = linkedMapOf<Long, Sticker>()
    val customStickers = linkedMapOf<Long, CustomSticker>()
    val complaints = linkedMapOf<Long, Complaint>()
    val news = linkedMapOf<Long, News>()
    val liveRooms = linkedMapOf<Long, LiveRoom>()
    val calls = mutableListOf<RtcCall>()
    val qrLogins = mutableMapOf<String, QrLogin>()
    val captchas = mutableMapOf<String, Code>()
    /** "phone:<n>" / "email:<e>" -> code sent by SMS or mail (printed on the console). */
    val codes = mutableMapOf<String, Code>()

    private val random = SecureRandom()
    fun randomToken(bytes: Int = 24): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(bytes).also { random.nextBytes(it) })
    fun digits(n: Int) = (1..n).map { random.nextInt(10) }.joinToString("")

    fun user(id: Long): User? = users[id]?.takeIf { !it.deleted }
    fun userByLogin(name: String): User? =
        users.values.firstOrNull { !it.deleted && (it.userName == name || it.phone == name || (it.email != null && it.email == name)) }
    fun userByPhone(phone: String) = users.values.firstOrNull { !it.deleted && it.phone == phone }
    fun friendship(owner: Long, friend: Long) = friends[owner to friend]
    fun areFriends(a: Long, b: Long) = friends.containsKey(a to b) && friends.containsKey(b to a)

    /** Issues a JWT-shaped access token (payload carries exp and, last, the "info" claim the app reads) and a refresh token. */
    fun issueTokens(u: User): Map<String, Any?> {
        val nowMs = System.currentTimeMillis()
        val info = Json.write(linkedMapOf("userId" to u.id, "userName" to u.userName, "nickName" to u.nickName, "terminal" to 1))
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"none","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(Json.write(linkedMapOf("exp" to (nowMs / 1000 + accessTtlSec), "iat" to nowMs / 1000, "info" to info)).toByteArray())
        val access = "$header.$payload.${randomToken()}"
        val refresh = randomToken(32)
        tokens[access] = Token(access, u.id, false, nowMs + accessTtlSec * 1000)
        tokens[refresh] = Token(refresh, u.id, true, nowMs + refreshTtlSec * 1000)
        return linkedMapOf("accessToken" to access, "refreshToken" to refresh,
            "accessTokenExpiresIn" to accessTtlSec, "refreshTokenExpiresIn" to refreshTtlSec)
    }

    fun validToken(value: String?, refresh: Boolean): Token? {
        val t = tokens[value ?: return null] ?: return null
        if (t.refresh != refresh || t.expiresAt < System.currentTimeMillis() || user(t.userId) == null) return null
        return t
    }

    fun revokeTokens(userId: Long) { tokens.values.removeIf { it.userId == userId } }

    fun issueCode(key: String): String {
        val code = digits(6)
        codes[key] = Code(code, System.currentTimeMillis() + 5 * 60_000)
        println("[stub-server] verification code for $key: $code")
        return code
    }

    fun checkCode(key: String, code: String?, consume: Boolean): Boolean {
        val c = codes[key] ?: return false
        if (c.expiresAt < System.currentTimeMillis() || c.code != code) return false
        if (consume) codes.remove(key)
        return true
    }
}
