/*
 * Converts between JSON text and Kotlin objects through one shared Moshi instance built on first
 * use; fromJson turns any exception into null, while toJson lets exceptions propagate.
 */
package com.jalvevan.core.common.util

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object JsonUtils {
    val moshi: Moshi by lazy { Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build() }

    inline fun <reified T> fromJson(json: String): T? =
        try {
            moshi.adapter(T::class.java).fromJson(json)
        } catch (e: Exception) {
            null
        }

    inline fun <reified T> toJson(obj: T): String = moshi.adapter(T::class.java).toJson(obj)
}
