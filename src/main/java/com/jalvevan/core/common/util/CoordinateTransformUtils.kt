/*
 * Shifts a WGS-84 point to GCJ-02 by adding an offset. transformLat and transformLon compute the
 * offset in metres from the point's distance to 35°N, 105°E. wgs84ToGcj02 then converts those
 * metres to degrees using the ellipsoid's radii at that latitude.
 */
package com.jalvevan.core.common.util

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标系转换：WGS-84（GPS）→ GCJ-02（高德地图等国内地图使用）。中国境外不做偏移。
 */
object CoordinateTransformUtils {

    data class LatLon(val lat: Double, val lon: Double)

    /** Semi-major axis of the Krasovsky 1940 ellipsoid that GCJ-02 is based on. */
    private const val A = 6378245.0

    /** Its first eccentricity squared. */
    private const val EE = 0.00669342162296594323

    /**
     * A rough bounding box of China: outside it GCJ-02 equals WGS-84.
     */
    fun outOfChina(lat: Double, lon: Double): Boolean =
        lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271

    fun wgs84ToGcj02(lat: Double, lon: Double): LatLon {
        // For example, (51.5, -0.1) has a longitude below 72.004, so it is returned unchanged.
        if (outOfChina(lat, lon)) return LatLon(lat, lon)
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        // A(1-EE)/(magic·sqrtMagic) is the meridian radius of curvature. Metres divided by that
        // radius, times 180/PI, give degrees of latitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        // The divisor here is the radius of this latitude's parallel, so the result is in degrees
        // of longitude.
        dLon = (dLon * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return LatLon(lat + dLat, lon + dLon)
    }

    private fun transformLat(x: Double, y: Double): Double {
        // sqrt(abs(x)) keeps the term defined for points west of 105°E, where x is negative.
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
