/*
 * Cleans system tip text through a fixed series of replacements, each working on the previous
 * result; I18nKeyedMessageFormatter returns its output on every path.
 */
package com.jalvevan.feature.chat.domain.parser

/**
 * 将系统通知原文转为可展示的提示语。
 * 策略：去掉开头的 `IM:` / `IM：` 前缀，把占位符替换为其显示名，并合并多余空白。
 */
object SystemTipSanitizer {

    fun sanitize(raw: String): String {
        var s = raw.trim()
        if (s.startsWith("IM:")) {
            s =
                s.removePrefix(
                    "IM:"
                ).trim()
        } else if (s.startsWith("IM：")) {
            s =
                s.removePrefix(
                    "IM："
                ).trim()
        }
        // The opening brace is optional and group 1 is the name, so "#{Tom:12} left" becomes "Tom
        // left".
        val displayRegex = Regex("#\\{?([^}:#]+):[^}#]*\\}")
        s = s.replace(displayRegex) { it.groupValues.getOrNull(1) ?: "" }
        // Collapsing runs of whitespace removes the double spaces that stripped prefixes or empty
        // names can leave behind.
        s = s.replace(Regex("\\s{2,}"), " ").trim()
        return s
    }
}
