/*
 * Key or content-type function that returns null for every argument.
 */
package com.jalvevan.feature.live.presentation

internal val liveProfileTabNoKey: (Any?) -> Any? = { null }
