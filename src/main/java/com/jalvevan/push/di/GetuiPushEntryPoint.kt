/*
 * Lets code without Hilt injection obtain PushCidReporter from the application-level
 * SingletonComponent.
 */
package com.jalvevan.push.di

import com.jalvevan.feature.auth.data.PushCidReporter
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface GetuiPushEntryPoint {
    fun pushCidReporter(): PushCidReporter
}
