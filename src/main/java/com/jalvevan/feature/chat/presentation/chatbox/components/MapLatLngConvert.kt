package com.jalvevan.feature.chat.presentation.chatbox.components

import com.jalvevan.core.common.util.CoordinateTransformUtils

/**
 * 地图（高德，GCJ-02）上的点转回消息里保存的 WGS-84 坐标，与 LocationPreviewDialog 的
 * wgs84ToGcj02 互逆（一步近似）；中国境外两者相同。
 */
internal fun fromMapLatLng(lat: Double, lon: Double): CoordinateTransformUtils.LatLon {
    val shifted = CoordinateTransformUtils.wgs84ToGcj02(lat, lon)
    return CoordinateTransformUtils.LatLon(lat * 2 - shifted.lat, lon * 2 - shifted.lon)
}
