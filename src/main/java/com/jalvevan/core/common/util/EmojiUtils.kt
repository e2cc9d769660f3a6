package com.jalvevan.core.common.util

/**
 * 表情工具类
 * EMOJI格式：#你好; 例如 #嘻嘻;
 */
object EmojiUtils {
    
    /**
     * 中文表情符号映射表
     */
    private val emojiList = listOf(
        // 第一组表情
        "憨笑", "媚眼", "开心", "坏笑", "可怜", "爱心", "笑哭", "拍手", "惊喜",
        "打气", "大哭", "流泪", "饥饿", "难受", "健身", "示爱", "色色", "眨眼", "暴怒",
        "惊恐", "思考", "头晕",
        
        // 第二组表情
        "大吐", "酷笑", "翻滚", "享受", "鼻涕", "快乐", "雀跃", "微笑", "贪婪",
        "红心", "粉心", "星星", "大火", "眼睛",
        
        // 第三组表情
        "音符", "叹号", "问号",
        
        // 第四组表情
        "绿叶", "燃烧", "喇叭", "警告", "信封", "房子", "礼物", "点赞", "举手",
        "喝彩", "点头", "摇头", "偷瞄", "庆祝", "疾跑", "打滚", "惊吓", "起跳"
    )
    
    /**
     * 中文名称到Unicode表情的映射表
     */
    private val emojiUnicodeMap = mapOf(
        "憨笑" to "😁",    // 嘿嘿笑（咧嘴大笑）
        "媚眼" to "😘",    // 飞吻
        "开心" to "😄",    // 开心（微笑）
        "坏笑" to "😏",    // 坏笑
        "可怜" to "🥺",    // 恳求（可怜）
        "爱心" to "❤️",    // 心
        "笑哭" to "😂",    // 笑哭
        "拍手" to "👏",    // 拍手
        "惊喜" to "😲",    // 惊讶
        "打气" to "💪",    // 肌肉（打气）
        "大哭" to "😭",
        "流泪" to "😢",    // 流泪
        "饥饿" to "😋",
        "难受" to "😣",
        "健身" to "🏃",    // 跑步
        "示爱" to "😍",    // 爱慕（示爱）
        "色色" to "😜",
        "眨眼" to "😉",
        "暴怒" to "😡",    // 愤怒（脸上涌血）
        "惊恐" to "😱",
        "思考" to "🤔",    // 思考状
        "头晕" to "😵",
        "大吐" to "🤮",
        "酷笑" to "😎",    // 酷
        "翻滚" to "🤣",
        "享受" to "😌",    // 享受
        "鼻涕" to "😤",
        "快乐" to "😊",
        "雀跃" to "🤩",
        "微笑" to "🙂",
        "贪婪" to "🤑",
        "红心" to "❤️",    // 心
        "粉心" to "💕",    // 心
        "星星" to "⭐",    // 星星
        "大火" to "🔥",    // 火
        "眼睛" to "👀",    // 眼睛
        "音符" to "🎵",    // 音符
        "叹号" to "❗",    // 叹号
        "问号" to "❓",    // 问号
        "绿叶" to "🍀",    // 绿叶
        "燃烧" to "🔥",    // 着火
        "喇叭" to "📢",    // 喇叭
        "警告" to "⚠️",   // 警告
        "信封" to "✉️",    // 信封
        "房子" to "🏠",    // 房子
        "礼物" to "🎁",    // 礼物
        "点赞" to "👍",    // 点赞
        "举手" to "🙋",    // 举手
        "喝彩" to "🎉",    // 喝彩
        "点头" to "😊",    // 微笑（点头）
        "摇头" to "🙅",
        "偷瞄" to "👀",
        "庆祝" to "🎊",    // 庆祝
        "疾跑" to "🏃",
        "打滚" to "🤣",    // 快乐（打滚）
        "惊吓" to "😨",
        "起跳" to "🦘"
    )
    
    /**
     * EMOJI格式正则表达式 - 匹配 #XXX; 格式
     */
    internal val emojiPattern = Regex("#[\\u4E00-\\u9FA5]{1,3};")
    
    /**
     * 将中文表情代码转换为Unicode字符
     * 例如：#开心; -> 😄
     */
    fun codeToUnicode(emojiCode: String): String {
        // Markers are stripped only when present, so a bare name also resolves. An unknown name
        // returns the input unchanged, which leaves it as literal text in transform.
        val name = emojiCode.removePrefix("#").removeSuffix(";")
        return emojiUnicodeMap[name] ?: emojiCode
    }
    
    /**
     * 检查文本是否包含表情
     */
    fun containsEmoji(content: String): Boolean {
        // Needs '#', one to three CJK ideographs in U+4E00–U+9FA5, then ';'. Every listed name is
        // two characters, so "#开心;" matches.
        return emojiPattern.containsMatchIn(content)
    }
    
    /**
     * 获取表情匹配的正则表达式
     */
    fun getEmojiPattern(): Regex = emojiPattern
    
    /**
     * 将emoji名称转换为Unicode emoji字符
     * 例如：开心 -> 😄
     */
    fun toUnicode(emojiName: String): String {
        // Unlike codeToUnicode, an unknown name yields a default face rather than echoing the
        // input.
        return emojiUnicodeMap[emojiName] ?: "😀"
    }
    
    /**
     * 将EMOJI格式转换为unicode emoji字符串
     * 例如 "你好 #开心; !" 转换为 "你好 😄 !"
     */
    fun transform(content: String): String {
        // Any pattern match not in the map, such as "#你好;", is kept verbatim.
        return content.replace(emojiPattern) { match ->
            codeToUnicode(match.value)
        }
    }
    
    /**
     * 获取表情列表
     */
    fun getEmojiList(): List<String> = emojiList
}
