// Stand-in for the app's server: accounts (register, login, tokens, codes, captcha, QR login, profile, settings).
package com.jalvevan.stub.server

import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.imageio.ImageIO

fun userView(s: StubServer, u: User): Map<String, Any?> = linkedMapOf(
    "id" to u.id, "userName" to u.userName, "nickName" to u.nickName, "headImage" to u.headImage,
    "headImageThumb" to u.headImageThumb, "sex" to u.sex, "signature" to u.signature, "phone" to u.phone,
    "email" to u.email, "companyName" to u.companyName, "type" to u.type, "isBanned" to u.isBanned,
    "reason" to u.reason, "isManualApprove" to u.isManualApprove, "isAudioTip" to u.isAudioTip,
    "status" to u.status, "authStatus" to u.authStatus, "online" to s.ws.isOnline(u.id),
    "createdTime" to u.createdTime, "deleted" to u.deleted,
)

private fun captchaImage(code: String): String {
    val img = BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color(235, 240, 250); g.fillRect(0, 0, 120, 40)
    g.color = Color(40, 60, 140); g.font = Font(Font.SANS_SERIF, Font.BOLD, 26)
    code.forEachIndexed { i, c -> g.drawString(c.toString(), 14 + i * 25, 30 + (i % 2) * 3) }
    g.dispose()
    val out = ByteArrayOutputStream()
    ImageIO.write(img, "png", out)
    return Base64.getEncoder().encodeToString(out.toByteArray())
}

private fun newCaptcha(s: StubServer): Map<String, Any?> {
    val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
    val code = (1..4).map { chars[s.store.digits(2).toInt() % chars.length] }.joinToString("")
    val id = s.store.randomToken(9)
    s.store.captchas[id] = Code(code, System.currentTimeMillis() + 5 * 60_000)
    return mapOf("id" to id, "image" to captchaImage(code))
}

private fun captchaOk(s: StubServer, id: String?, code: String?, consume: Boolean): Boolean {
    val c = s.store.captchas[id ?: return false] ?: return false
    val ok = c.expiresAt >= System.currentTimeMillis() && c.code.equals(code?.trim(), ignoreCase = true)
    if (consume || !ok) s.store.captchas.remove(id)
    return ok
}

private fun checkPassword(p: String?, confirm: String? = p): String {
    if (p.isNullOrBlank() || p.length < 6) fail("密码长度不能少于6位", 400)
    if (p != confirm) fail("两次输入的密码不一致", 400)
    return p
}

private fun loginAs(s: StubServer, u: User?): Map<String, Any?> {
    if (u == null) fail("用户名或密码错误")
    if (u.isBanned) fail("账号已被封禁: ${u.reason ?: ""}")
    return s.store.issueTokens(u)
}

fun accountRoutes(s: StubServer) {
    val st = s.store

    s.route("POST", "register") { r ->
        val mode = r.body.str("mode") ?: "username"
        val userName = r.bStr("userName").trim()
        if (userName.isEmpty()) fail("用户名不能为空", 400)
        if (st.userByLogin(userName) != null) fail("用户名已存在")
        val password = checkPassword(r.body.str("password"))
        val phone = r.body.str("phone")?.takeIf { it.isNotBlank() }
        val email = r.body.str("email")?.takeIf { it.isNotBlank() }
        when (mode) {
            "phone" -> {
                if (phone == null) fail("手机号不能为空", 400)
                if (st.userByPhone(phone) != null) fail("手机号已注册")
                if (!st.checkCode("phone:$phone", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
            }
            "email" -> {
                if (email == null) fail("邮箱不能为空", 400)
                if (!st.checkCode("email:$email", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
            }
            "username" -> {}
            else -> fail("不支持的注册方式: $mode", 400)
        }
        val u = User(st.nextId(), userName, password, r.body.str("nickName")?.takeIf { it.isNotBlank() } ?: userName)
        if (mode == "phone") u.phone = phone
        if (mode == "email") u.email = email
        st.users[u.id] = u
        null
    }

    s.route("POST", "login") { r ->
        val u = st.userByLogin(r.bStr("userName"))
        loginAs(s, u?.takeIf { it.password == r.body.str("password") })
    }

    s.route("POST", "login/sms") { r ->
        val phone = r.bStr("phone")
        val u = st.userByPhone(phone) ?: fail("手机号未注册")
        if (!st.checkCode("phone:$phone", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
        loginAs(s, u)
    }

    val refresh: Handler = { r ->
        val t = st.validToken(r.header("refreshToken"), refresh = true) ?: throw ApiError(401, "refresh token invalid or expired")
        st.tokens.remove(t.value)
        loginAs(s, st.user(t.userId))
    }
    s.route("PUT", "refreshToken", refresh)
    s.route("POST", "refreshToken", refresh)

    s.route("POST", "checkPhone") { r -> st.userByPhone(r.bStr("phone")) != null }
    s.route("POST", "sendCode") { r -> st.issueCode("phone:${r.bStr("phone")}"); null }
    s.route("POST", "verifyCode") { r ->
        if (!st.checkCode("phone:${r.bStr("phone")}", r.body.str("code"), consume = false)) fail("验证码错误或已过期")
        null
    }
    s.route("PUT", "resetPwd") { r ->
        val mode = r.body.str("mode") ?: "phone"
        val target = (if (mode == "email") r.body.str("email") else r.body.str("phone")) ?: fail("缺少手机号或邮箱", 400)
        val u = st.users.values.firstOrNull { !it.deleted && (if (mode == "email") it.email else it.phone) == target } ?: fail("账号不存在")
        val password = checkPassword(r.body.str("password"), r.body.str("confirmPassword"))
        if (!st.checkCode("$mode:$target", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
        u.password = password
        st.revokeTokens(u.id)
        null
    }

    s.route("GET", "captcha/create") { newCaptcha(s) }
    s.route("POST", "captcha/img/code") { newCaptcha(s) }
    s.route("GET", "captcha/img/vertify") { r -> captchaOk(s, r.q("id"), r.q("code"), consume = false) }
    s.route("POST", "captcha/sms/code") { r ->
        if (!captchaOk(s, r.body.str("id"), r.body.str("code"), consume = true)) fail("图形验证码错误")
        st.issueCode("phone:${r.bStr("phone")}"); null
    }
    s.route("POST", "captcha/mail/code") { r ->
        val email = r.bStr("email")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail("邮箱格式不正确", 400)
        st.issueCode("email:$email"); null
    }

    s.route("POST", "qrLogin/confirm") { r ->
        val q = st.qrLogins[r.bStr("qrCode")]?.takeIf { it.status == 0 } ?: fail("二维码已失效")
        q.status = 1; q.userId = r.me.id; q.tokens = st.issueTokens(r.me)
        null
    }
    s.route("DELETE", "qrLogin/cancel") { r ->
        val q = st.qrLogins[r.bStr("qrCode")]?.takeIf { it.status == 0 } ?: fail("二维码已失效")
        r.me; q.status = 2
        null
    }
    // the other device's side of a QR login (not called by the app)
    s.route("GET", "qrLogin/create") { mapOf("qrCode" to s.newQrLogin()) }
    s.route("GET", "qrLogin/status") { r ->
        val q = st.qrLogins[r.q("qrCode")] ?: fail("二维码不存在")
        mapOf("status" to q.status, "tokens" to q.tokens)
    }

    s.route("GET", "user/self") { r -> userView(s, r.me) }
    s.route("PUT", "user/update") { r ->
        val me = r.me
        if (r.body.long("id") != me.id) fail("只能修改自己的信息", 403)
        r.body.str("userName")?.trim()?.takeIf { it.isNotEmpty() && it != me.userName }?.let {
            if (st.userByLogin(it) != null) fail("用户名已存在")
            me.userName = it
        }
        r.body.str("nickName")?.takeIf { it.isNotBlank() }?.let { me.nickName = it }
        if (r.body.containsKey("headImage")) me.headImage = r.body.str("headImage")
        if (r.body.containsKey("headImageThumb")) me.headImageThumb = r.body.str("headImageThumb")
        r.body.int("sex")?.let { me.sex = it }
        if (r.body.containsKey("signature")) me.signature = r.body.str("signature")
        if (r.body.containsKey("companyName")) me.companyName = r.body.str("companyName")
        r.body.bool("isManualApprove")?.let { me.isManualApprove = it }
        r.body.bool("isAudioTip")?.let { me.isAudioTip = it }
        null
    }
    s.route("PUT", "user/audioTip") { r -> r.me.isAudioTip = r.qBool("enabled"); null }
    s.route("PUT", "user/manualApprove") { r -> r.me.isManualApprove = r.qBool("enabled"); null }
    s.route("POST", "user/reportCid") { r -> r.me.cid = r.q("cid"); null }
    s.route("DELETE", "user/removeCid") { r -> r.me.cid = null; null }
    s.route("PUT", "modifyPwd") { r ->
        val me = r.me
        if (me.password != r.body.str("oldPassword")) fail("原密码错误")
        me.password = checkPassword(r.body.str("newPassword"), r.body.str("confirmPassword"))
        null
    }
    s.route("PUT", "user/bindPhone") { r ->
        val phone = r.bStr("phone")
        st.userByPhone(phone)?.takeIf { it.id != r.me.id }?.let { fail("该手机号已被其他账号绑定") }
        if (!st.checkCode("phone:$phone", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
        r.me.phone = phone; null
    }
    s.route("PUT", "user/bindEmail") { r ->
        val email = r.bStr("email")
        st.users.values.firstOrNull { !it.deleted && it.email == email && it.id != r.me.id }?.let { fail("该邮箱已被其他账号绑定") }
        if (!st.checkCode("email:$email", r.body.str("code"), consume = true)) fail("验证码错误或已过期")
        r.me.email = email; null
    }
    s.route("DELETE", "unregister") { r ->
        val me = r.me
        st.friends.values.filter { it.friendId == me.id }.toList().forEach { f -> removeFriendship(s, f.ownerId, me.id) }
        st.groups.values.filter { it.member(me.id) != null && !it.dissolve }.forEach { g ->
            if (g.ownerId == me.id) dismissGroup(s, g, me) else { g.members[me.id]!!.quit = true }
        }
        s.ws.push(me.id, 5, mapOf("id" to 0L, "sendId" to 0L, "type" to 54, "content" to "", "sendTime" to System.currentTimeMillis()))
        me.deleted = true
        st.revokeTokens(me.id)
        null
    }

    s.route("GET", "realname/auth/info") { r ->
        val me = r.me
        linkedMapOf("authStatus" to me.authStatus, "realName" to me.realName, "idCardNumber" to me.idCardNumber,
            "idCardFront" to me.idCardFront, "idCardBack" to me.idCardBack, "authTime" to me.authTime, "auditTime" to me.auditTime)
    }
    s.route("POST", "realname/auth/submit") { r ->
        val me = r.me
        if (me.authStatus == 2) fail("已完成实名认证")
        val name = r.bStr("realName").trim()
        val id = r.bStr("idCardNumber").trim().uppercase()
        if (name.isEmpty()) fail("请填写真实姓名", 400)
        if (!idCardValid(id)) fail("身份证号码不正确", 400)
        me.realName = name; me.idCardNumber = id
        me.idCardFront = r.bStr("idCardFront"); me.idCardBack = r.bStr("idCardBack")
        me.authTime = now()
        // the stand-in audits at once: a well-formed submission passes
        me.authStatus = 2; me.auditTime = now()
        null
    }
}

/** An 18-character resident ID: 17 digits and the ISO 7064 MOD 11-2 check character. */
fun idCardValid(id: String): Boolean {
    if (!Regex("\\d{17}[\\dX]").matches(id)) return false
    val w = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (id[it] - '0') * w[it] }
    return "10X98765432"[sum % 11] == id[17]
}
