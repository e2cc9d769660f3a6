/*
 * Converts between a location and the JSON text of a chat message, and derives display strings
 * from the parsed result. Building writes the same top-level keys that parsing reads first, so
 * built text parses back. The display helpers take values that parsing has already filtered.
 */
package com.jalvevan.feature.chat.domain.utils

import org.json.JSONObject

/**
 * 定位消息正文解析工具。
 * 正文多为 JSON：`lat`/`lon`（或嵌套 `location`）、可选 `accuracy`（米）、可选 `placeName`（展示用地名/摘要）。
 */
object LocationMessageUtils {

    data class LocationMessageInfo(
        val lat: Double,
        val lon: Double,
        val accuracy: Double? = null,
        val placeName: String? = null
    )

    private fun Any?.parseDoubleValue(): Double? = when (this) {
        is Number -> this.toDouble()
        is String -> this.toDoubleOrNull()
        else -> null
    }

    /**
     * 解析定位正文；若无法识别坐标则返回 null。
     */
    fun parseLocationInfo(content: String): LocationMessageInfo? {
        val trimmed = content.trim()
        if (!trimmed.startsWith("{") || trimmed.length < 2) return null
        return runCatching {
            val root = JSONObject(trimmed)
            val nested = root.optJSONObject("location")
            // Top-level keys win over the nested location object. A missing or unreadable lat or
            // lon, such as true or a JSON null, returns null from the whole function.
            val lat = (root.opt("lat") ?: nested?.opt("lat")).parseDoubleValue()
                ?: return null
            val lon = (root.opt("lon") ?: nested?.opt("lon")).parseDoubleValue()
                ?: return null
            // A 0,0 pair is treated as no coordinates rather than as a real point.
            if (lat == 0.0 && lon == 0.0) return null
            val accuracy = (root.opt("accuracy") ?: nested?.opt("accuracy")).parseDoubleValue()
            // placeName is read only at the top level, never from the nested object.
            val place = root.optString("placeName", null)?.trim()?.takeIf { it.isNotEmpty() }
            // Zero or negative accuracy is dropped, so {"lat":1,"lon":2,"accuracy":0} yields
            // accuracy null.
            LocationMessageInfo(
                lat = lat,
                lon = lon,
                accuracy = accuracy?.takeIf { it > 0 },
                placeName = place
            )
        }.getOrNull()
    }

    /**
     * 构建定位 JSON 正文（若带地名 / 有效精度则一并写入）。
     */
    fun buildLocationTextContent(
        lat: Double,
        lon: Double,
        accuracy: Double?,
        placeName: String?
    ): String {
        val root = JSONObject().apply {
            put("lat", lat)
            put("lon", lon)
            if (accuracy != null && accuracy > 0) put("accuracy", accuracy)
            if (!placeName.isNullOrBlank()) put("placeName", placeName.trim())
        }
        return root.toString()
    }

    fun displayLabel(info: LocationMessageInfo): String {
        val place = info.placeName
        return if (!place.isNullOrBlank()) place else ""
    }

    fun displayDetail(info: LocationMessageInfo): String? {
        val acc = info.accuracy?.takeIf { it > 0 } ?: return null
        // toInt truncates, so an accuracy of 12.7 shows as "±12m".
        return "±${acc.toInt()}m"
    }

    fun displayLabelFromContent(content: String): String {
        val info = parseLocationInfo(content) ?: return ""
        return displayLabel(info)
    }
}
