// Stand-in for the app's server: file upload/download, stickers, complaints, news flash, star entrances, system config.
package com.jalvevan.stub.server

import java.awt.Color
import java.awt.Image
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class Part(val name: String?, val fileName: String?, val contentType: String, val bytes: ByteArray)

/** Splits a multipart/form-data body into its parts. */
fun multipart(r: Req): List<Part> {
    val type = r.header("Content-Type") ?: fail("multipart body expected", 400)
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1) ?: fail("multipart boundary missing", 400)
    val body = r.bytes
    val delim = "--$boundary".toByteArray()
    fun indexOf(from: Int, pat: ByteArray): Int {
        outer@ for (i in from..body.size - pat.size) { for (j in pat.indices) if (body[i + j] != pat[j]) continue@outer; return i }
        return -1
    }
    val parts = mutableListOf<Part>()
    var pos = indexOf(0, delim)
    while (pos >= 0) {
        val start = pos + delim.size
        if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
        val headerEnd = indexOf(start, "\r\n\r\n".toByteArray()).takeIf { it >= 0 } ?: break
        val headers = String(body, start, headerEnd - start, Charsets.UTF_8)
        val next = indexOf(headerEnd + 4, delim).takeIf { it >= 0 } ?: break
        val content = body.copyOfRange(headerEnd + 4, next - 2)
        parts += Part(Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1),
            Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1),
            Regex("Content-Type:\\s*(\\S+)", RegexOption.IGNORE_CASE).find(headers)?.groupValues?.get(1) ?: "application/octet-stream", content)
        pos = next
    }
    return parts
}

fun saveFile(s: StubServer, name: String, type: String, bytes: ByteArray): String {
    val f = StoredFile(s.store.nextId(), name.replace(Regex("[^\\w.\\-]"), "_").ifEmpty { "file" }, type, bytes)
    s.store.files[f.id] = f
    return "${s.baseUrl}files/${f.id}/${f.name}"
}

private fun uploaded(r: Req): Part = multipart(r).firstOrNull { it.fileName != null } ?: multipart(r).firstOrNull() ?: fail("没有上传文件", 400)

private fun png(img: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

private fun square(color: Color, size: Int = 64) = png(BufferedImage(size, size, BufferedImage.TYPE_INT_RGB).apply {
    createGraphics().apply { this.color = color; fillRect(0, 0, size, size); dispose() }
})

fun mediaRoutes(s: StubServer) {
    val st = s.store

    s.route("GET", "files/{id}/{name}") { r -> st.files[r.p(0)] ?: fail("文件不存在", 404) }
    s.route("POST", "file/upload") { r -> r.me; val p = uploaded(r); saveFile(s, p.fileName ?: "file", p.contentType, p.bytes) }
    s.route("POST", "image/upload") { r ->
        r.me
        val p = uploaded(r)
        val url = saveFile(s, p.fileName ?: "image", p.contentType, p.bytes)
        val img = runCatching { ImageIO.read(ByteArrayInputStream(p.bytes)) }.getOrNull()
        val thumbSize = r.query["thumbSize"]?.toIntOrNull() ?: 0
        val thumb = if (img != null && thumbSize > 0 && maxOf(img.width, img.height) > thumbSize) {
            val k = thumbSize.toDouble() / maxOf(img.width, img.height)
            val w = maxOf(1, (img.width * k).toInt()); val h = maxOf(1, (img.height * k).toInt())
            val t = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
            t.createGraphics().apply { drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null); dispose() }
            saveFile(s, "thumb_" + (p.fileName ?: "image") + ".png", "image/png", png(t))
        } else url
        linkedMapOf("originUrl" to url, "thumbUrl" to thumb, "url" to url, "name" to p.fileName, "size" to p.bytes.size.toLong(),
            "width" to img?.width, "height" to img?.height)
    }
    s.route("POST", "video/upload") { r ->
        r.me
        val p = uploaded(r)
        val url = saveFile(s, p.fileName ?: "video", p.contentType, p.bytes)
        linkedMapOf("videoUrl" to url, "url" to url, "size" to p.bytes.size.toLong())
    }

    fun stickerView(k: Sticker) = linkedMapOf("id" to k.id, "albumId" to k.albumId, "name" to k.name, "url" to k.url, "imageUrl" to k.url, "thumbUrl" to k.url)
    s.route("GET", "sticker/albums") { r ->
        r.me; st.albums.values.map { a -> linkedMapOf("id" to a.id, "name" to a.name, "cover" to a.cover, "logoUrl" to a.cover, "count" to st.stickers.values.count { it.albumId == a.id }) }
    }
    s.route("GET", "sticker/stickers/search") { r -> r.me; val n = r.q("name"); st.stickers.values.filter { it.name.contains(n, true) }.map { stickerView(it) } }
    s.route("GET", "sticker/stickers/{albumId}") { r -> r.me; st.stickers.values.filter { it.albumId == r.p(0) }.map { stickerView(it) } }
    s.route("GET", "sticker/custom/list") { r ->
        st.customStickers.values.filter { it.userId == r.me.id }.sortedByDescending { it.order }.map {
            linkedMapOf("id" to it.id, "name" to it.name, "imageUrl" to it.imageUrl, "thumbUrl" to it.thumbUrl, "width" to it.width, "height" to it.height)
        }
    }
    s.route("POST", "sticker/custom/add") { r ->
        val url = r.bStr("imageUrl")
        if (st.customStickers.values.any { it.userId == r.me.id && it.imageUrl == url }) fail("该表情已添加")
        val c = CustomSticker(st.nextId(), r.me.id, r.body.str("name") ?: "", url, r.body.str("thumbUrl"), r.body.int("width") ?: 0, r.body.int("height") ?: 0, st.nextId())
        st.customStickers[c.id] = c; null
    }
    s.route("DELETE", "sticker/custom/delete/{id}") { r ->
        st.customStickers[r.p(0)]?.takeIf { it.userId == r.me.id } ?: fail("表情不存在")
        st.customStickers.remove(r.p(0)); null
    }
    s.route("PUT", "sticker/custom/top/{id}") { r ->
        (st.customStickers[r.p(0)]?.takeIf { it.userId == r.me.id } ?: fail("表情不存在")).order = st.nextId(); null
    }

    fun complaintView(c: Complaint, detail: Boolean) = linkedMapOf<String, Any?>("id" to c.id, "targetType" to c.targetType, "targetId" to c.targetId,
        "targetName" to c.targetName, "type" to c.type, "content" to c.content, "status" to c.status, "createTime" to c.createTime,
        "resolvedTime" to c.resolvedTime, "resolvedType" to c.resolvedType, "resolvedSummary" to c.resolvedSummary).apply { if (detail) put("images", c.images) }
    s.route("POST", "complaint/initiate") { r ->
        val content = r.bStr("content").trim()
        if (content.isEmpty()) fail("请填写投诉内容", 400)
        val images = (r.b("images") as? List<*>)?.map { it.asMap() } ?: emptyList()
        val c = Complaint(st.nextId(), r.me.id, r.body.int("targetType") ?: 1, r.bLong("targetId"), r.body.str("targetName") ?: "", r.body.int("type") ?: 0, content, images)
        st.complaints[c.id] = c; null
    }
    s.route("GET", "complaint/page") { r ->
        val max = r.qLong("maxPageId"); val status = r.query["status"]?.toIntOrNull()
        st.complaints.values.filter { it.userId == r.me.id && (max <= 0 || it.id < max) && (status == null || status <= 0 || it.status == status) }
            .sortedByDescending { it.id }.take(10).map { complaintView(it, false) }
    }
    s.route("GET", "complaint/detail") { r -> complaintView(st.complaints[r.qLong("id")]?.takeIf { it.userId == r.me.id } ?: fail("投诉不存在"), true) }

    fun newsView(n: News) = linkedMapOf("id" to n.id, "title" to n.title, "content" to n.content, "contentType" to "text",
        "mediaUrls" to emptyList<String>(), "coverUrl" to "", "authorName" to n.source, "authorAvatar" to "", "source" to n.source,
        "viewCount" to n.viewCount, "likeCount" to 0L, "commentCount" to 0L, "publishedAt" to n.publishedAt)
    // pages count from 1 (0 is read as 1)
    s.route("GET", "news/flash/list") { r ->
        val size = r.qLong("size").toInt().coerceIn(1, 100); val page = maxOf(1, r.qLong("page").toInt())
        st.news.values.reversed().drop((page - 1) * size).take(size).map { newsView(it) }
    }
    s.route("GET", "news/flash/detail") { r -> newsView((st.news[r.qLong("id")] ?: fail("快讯不存在")).apply { viewCount++ }) }

    s.route("GET", "star/entrance/list") {
        listOf(
            linkedMapOf("id" to 1L, "name" to "直播", "icon" to "", "type" to "builtin", "moduleCode" to "live", "url" to "", "sort" to 1),
            linkedMapOf("id" to 2L, "name" to "资讯", "icon" to "", "type" to "internal_browser", "moduleCode" to "", "url" to "${s.baseUrl}files/0/index.html", "sort" to 2),
            linkedMapOf("id" to 3L, "name" to "官网", "icon" to "", "type" to "external_browser", "moduleCode" to "", "url" to "https://www.app-site.example/", "sort" to 3),
        )
    }
    s.route("GET", "system/config") {
        linkedMapOf("app" to linkedMapOf("name" to "JalveVan", "version" to "1.0.0", "logo" to ""),
            "webrtc" to linkedMapOf("iceServers" to emptyList<Any>(), "maxChannel" to 9),
            "registration" to linkedMapOf("mode" to listOf("phone", "username")), "appInReview" to false)
    }
}

/** The content the real server would have been configured with: sticker albums, a few news items and the star page. */
fun seed(s: StubServer) = synchronized(s.store) {
    val st = s.store
    st.files[0] = StoredFile(0, "index.html", "text/html; charset=utf-8", "<html><body><h1>JalveVan</h1></body></html>".toByteArray())
    listOf("经典" to listOf("微笑" to Color.YELLOW, "大哭" to Color.CYAN, "点赞" to Color.GREEN), "动物" to listOf("小猫" to Color.ORANGE, "小狗" to Color.PINK))
        .forEach { (album, items) ->
            val urls = items.map { (name, color) -> name to saveFile(s, "sticker.png", "image/png", square(color)) }
            val a = Album(st.nextId(), album, urls.first().second).also { st.albums[it.id] = it }
            urls.forEach { (name, url) -> Sticker(st.nextId(), a.id, name, url).also { st.stickers[it.id] = it } }
        }
    listOf("平台上线" to "JalveVan 测试服务已启动。", "功能更新" to "支持群聊回执与置顶消息。", "安全提示" to "请勿向陌生人透露验证码。")
        .forEach { (t, c) -> News(st.nextId(), t, c, "JalveVan").also { st.news[it.id] = it } }
}
