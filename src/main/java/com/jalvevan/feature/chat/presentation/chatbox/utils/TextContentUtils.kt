package com.jalvevan.feature.chat.presentation.chatbox.utils

import org.json.JSONObject

/**
 * 文本内容处理工具
 * 
 * 处理文本消息的JSON解析和封装
 */
object TextContentUtils {
    
    /**
     * 解析文本消息内容（兼容JSON和纯文本）
     * 
     * @param content 消息内容
     * @return 纯文本内容
     */
    fun parseTextContent(content: String): String {
        // 尝试解析JSON格式 {"content": "文本"} 或 {"text": "文本"}
        if (!content.trim().startsWith("{")) return content
        // Only input that starts with `{` after trimming is parsed. If parsing fails, the original
        // string is returned unchanged.
        try {
            val json = JSONObject(content)
            // "content" wins over "text" when both keys are present. With neither key, the whole
            // JSON string is returned.
            return if (json.has("content")) {
                json.optString("content", content)
            } else if (json.has("text")) {
                json.optString("text", content)
            } else {
                content
            }
        } catch (_: Exception) {
            return content
        }
    }
    
    /**
     * 构建文本消息内容（原样返回文本）
     * 
     * @param text 文本内容
     * @return 消息内容
     */
    fun buildTextContent(text: String): String {
        // Content is sent as plain text, while parseTextContent still accepts JSON.
        return text
    }
}
