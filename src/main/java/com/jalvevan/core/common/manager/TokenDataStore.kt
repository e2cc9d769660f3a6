package com.jalvevan.core.common.manager

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import datastore.createDataStore

/**
 * TokenManager 的 Preferences DataStore（文件 jalvevan_tokens.preferences_pb），进程内只有一个实例。
 */
internal val Context.dataStore: DataStore<Preferences> by createDataStore(name = "jalvevan_tokens")
