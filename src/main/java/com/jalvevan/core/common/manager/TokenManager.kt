/*
 * Keeps login state in a preferences DataStore: access and refresh tokens, the access token's
 * expiry time, and user profile fields. Volatile in-memory copies sit in front of that store so
 * the synchronous getters can skip a blocking read once a value is known. Those getters check
 * their cached field first; on a miss they block with runBlocking, take the first DataStore
 * snapshot and cache any non-null result. Save and clear methods update the cache before the
 * suspend write, and initCache preloads every cached field at once. Per-user highest message IDs
 * live in a separate SharedPreferences file, and remembered credentials in an
 * EncryptedSharedPreferences file.
 */
package com.jalvevan.core.common.manager

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * Token管理器 - 支持本地存储Token和用户信息
 */
@Singleton
class TokenManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private val KEY_ACCESS_TOKEN = stringPreferencesKey("access_token")
        private val KEY_REFRESH_TOKEN = stringPreferencesKey("refresh_token")
        private val KEY_ACCESS_TOKEN_EXPIRE = longPreferencesKey("access_token_expire")

        // 用户信息
        private val KEY_USER_ID = longPreferencesKey("user_id")
        private val KEY_USER_NAME = stringPreferencesKey("user_name")
        private val KEY_NICK_NAME = stringPreferencesKey("nick_name")
        private val KEY_HEAD_IMAGE = stringPreferencesKey("head_image")
    }

    // 内存缓存
    @Volatile private var _cachedAccessToken: String? = null
    /**
     * Null means either not yet loaded or absent from storage; because absent values are never
     * cached, each getter call re-reads DataStore until a value has been saved.
     */
    @Volatile private var _cachedUserId: Long? = null
    @Volatile private var _cachedUserName: String? = null
    @Volatile private var _cachedNickName: String? = null
    @Volatile private var _cachedHeadImage: String? = null

    /**
     * Opened lazily on the first message-ID access and kept apart from both the DataStore and the
     * encrypted credentials file.
     */
    private val prefs by lazy {
        context.getSharedPreferences("jalvevan_message_ids", Context.MODE_PRIVATE)
    }

    /**
     * 获取最大消息ID（用于群聊）
     */
    fun getMaxGroupMessageId(userId: Long): Long {
        // A userId of 0 is treated as no user and returns 0 without touching storage.
        if (userId == 0L) return 0L
        // The key embeds userId, so each account keeps its own high-water mark, e.g.
        // max_group_msg_id_42; 0 is returned when nothing was saved.
        return prefs.getLong("max_group_msg_id_$userId", 0L)
    }

    /**
     * 获取最大消息ID（用于私聊）
     */
    fun getMaxPrivateMessageId(userId: Long): Long {
        if (userId == 0L) return 0L
        return prefs.getLong("max_private_msg_id_$userId", 0L)
    }

    /**
     * 保存最大消息ID（群聊）
     */
    fun saveMaxGroupMessageId(userId: Long, maxId: Long) {
        // Missing users and non-positive IDs are ignored.
        if (userId == 0L || maxId <= 0) return
        val currentMax = getMaxGroupMessageId(userId)
        // The stored value only grows: with 120 stored, maxId 100 is dropped and 150 is written.
        if (maxId > currentMax) {
            // apply persists asynchronously, but the in-memory SharedPreferences is updated at
            // once, so a following get sees the new value.
            prefs.edit().putLong("max_group_msg_id_$userId", maxId).apply()
            Log.d("TokenManager", "[消息ID] 保存群聊最大ID: userId=$userId, maxId=$maxId")
        }
    }

    /**
     * 保存最大消息ID（私聊）
     */
    fun saveMaxPrivateMessageId(userId: Long, maxId: Long) {
        // Same rules as the group variant, under a separate key.
        if (userId == 0L || maxId <= 0) return
        val currentMax = getMaxPrivateMessageId(userId)
        if (maxId > currentMax) {
            prefs.edit().putLong("max_private_msg_id_$userId", maxId).apply()
            Log.d("TokenManager", "[消息ID] 保存私聊最大ID: userId=$userId, maxId=$maxId")
        }
    }

    suspend fun saveTokens(accessToken: String, refreshToken: String, accessTokenExpiresIn: Long) {
        _cachedAccessToken = accessToken
        // accessTokenExpiresIn is in seconds and becomes absolute epoch milliseconds: now
        // 1,000,000 ms plus 3600 s gives 4,600,000.
        val expireTime = System.currentTimeMillis() + accessTokenExpiresIn * 1000
        context.dataStore.edit { preferences ->
            preferences[KEY_ACCESS_TOKEN] = accessToken
            preferences[KEY_REFRESH_TOKEN] = refreshToken
            preferences[KEY_ACCESS_TOKEN_EXPIRE] = expireTime
        }
    }

    fun getAccessToken(): String? {
        _cachedAccessToken?.let { return it }
        // Blocks the calling thread until the first DataStore snapshot is read.
        return runBlocking {
            context.dataStore.data.map { it[KEY_ACCESS_TOKEN] }.first()?.also {
                _cachedAccessToken = it
            }
        }
    }

    /**
     * Never cached, so every call reads DataStore.
     */
    fun getRefreshToken(): String? {
        return runBlocking {
            context.dataStore.data.map { it[KEY_REFRESH_TOKEN] }.first()
        }
    }

    fun isTokenExpired(): Boolean {
        return runBlocking {
            // A missing expiry counts as 0, so the token reads as expired when none was saved.
            val expireTime = context.dataStore.data.map { it[KEY_ACCESS_TOKEN_EXPIRE] }.first() ?: 0L
            // Strict comparison: at exactly the expiry millisecond the token is still valid.
            System.currentTimeMillis() > expireTime
        }
    }

    /**
     * Caches are cleared first so getters stop returning old values at once; message IDs and
     * remembered credentials are left intact.
     */
    suspend fun clearTokens() {
        _cachedUserId = null
        _cachedUserName = null
        _cachedNickName = null
        _cachedHeadImage = null
        _cachedAccessToken = null
        context.dataStore.edit { preferences ->
            preferences.remove(KEY_ACCESS_TOKEN)
            preferences.remove(KEY_REFRESH_TOKEN)
            preferences.remove(KEY_ACCESS_TOKEN_EXPIRE)
            preferences.remove(KEY_USER_ID)
            preferences.remove(KEY_USER_NAME)
            preferences.remove(KEY_NICK_NAME)
            preferences.remove(KEY_HEAD_IMAGE)
        }
    }

    /**
     * Checks only that a token exists, not isTokenExpired, so an expired token still counts as
     * logged in.
     */
    fun isLoggedIn(): Boolean {
        val token = getAccessToken()
        return !token.isNullOrEmpty()
    }

    /**
     * 保存用户信息
     */
    suspend fun saveUserInfo(userId: Long, userName: String, nickName: String, headImage: String?) {
        _cachedUserId = userId
        _cachedUserName = userName
        _cachedNickName = nickName
        _cachedHeadImage = headImage
        context.dataStore.edit { preferences ->
            preferences[KEY_USER_ID] = userId
            preferences[KEY_USER_NAME] = userName
            preferences[KEY_NICK_NAME] = nickName
            // A null headImage leaves any earlier stored image in DataStore, and since the cache
            // holds null, getHeadImage then falls back to that stored value.
            headImage?.let { preferences[KEY_HEAD_IMAGE] = it }
        }
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): Long? {
        _cachedUserId?.let { return it }
        return runBlocking {
            context.dataStore.data.map { it[KEY_USER_ID] }.first()?.also {
                _cachedUserId = it
            }
        }
    }

    /**
     * 获取用户名
     */
    fun getUserName(): String? {
        _cachedUserName?.let { return it }
        return runBlocking {
            context.dataStore.data.map { it[KEY_USER_NAME] }.first()?.also {
                _cachedUserName = it
            }
        }
    }

    /**
     * 获取昵称
     */
    fun getNickName(): String? {
        _cachedNickName?.let { return it }
        return runBlocking {
            context.dataStore.data.map { it[KEY_NICK_NAME] }.first()?.also {
                _cachedNickName = it
            }
        }
    }

    /**
     * 获取头像
     */
    fun getHeadImage(): String? {
        _cachedHeadImage?.let { return it }
        return runBlocking {
            context.dataStore.data.map { it[KEY_HEAD_IMAGE] }.first()?.also {
                _cachedHeadImage = it
            }
        }
    }

    /**
     * 初始化缓存，从 DataStore 加载数据到内存
     */
    suspend fun initCache() {
        // One snapshot fills every cached field, overwriting earlier cached values, with null
        // where a key is absent.
        val prefs = context.dataStore.data.first()
        _cachedUserId = prefs[KEY_USER_ID]
        _cachedUserName = prefs[KEY_USER_NAME]
        _cachedNickName = prefs[KEY_NICK_NAME]
        _cachedHeadImage = prefs[KEY_HEAD_IMAGE]
        _cachedAccessToken = prefs[KEY_ACCESS_TOKEN]
    }

    // 加密存储用于记住密码
    private val encryptedPrefs: SharedPreferences by lazy {
        // The master key uses the AES256_GCM scheme and is held in the Android Keystore.
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        // Preference names are encrypted deterministically with AES256-SIV so lookups by name
        // still work; values use AES256-GCM.
        EncryptedSharedPreferences.create(
            context,
            "jalvevan_secure_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * 保存记住密码的凭据
     */
    fun saveCredentials(userName: String, password: String) {
        try {
            Log.d("TokenManager", "[记住密码] 保存凭据: userName=$userName")
            // commit writes synchronously on the calling thread, unlike apply used for message
            // IDs.
            encryptedPrefs.edit()
                .putString("stored_user_name", userName)
                .putString("stored_password", password)
                .putBoolean("remember_password", true)
                .commit() // 同步写入
            Log.d("TokenManager", "[记住密码] 凭据保存成功")
        } catch (e: Exception) {
            Log.e("TokenManager", "[记住密码] 保存凭据失败", e)
        }
    }

    /**
     * 获取记住密码的凭据
     */
    fun getStoredCredentials(): StoredCredentials? {
        return try {
            val userName = encryptedPrefs.getString("stored_user_name", null)
            val password = encryptedPrefs.getString("stored_password", null)
            // Returned as stored; saveCredentials always sets it to true.
            val rememberPassword = encryptedPrefs.getBoolean("remember_password", false)
            Log.d("TokenManager", "[记住密码] 读取凭据: userName=$userName, hasPassword=${password != null}, rememberPassword=$rememberPassword")
            // Both name and password must exist, otherwise no credentials are returned.
            if (userName != null && password != null) {
                StoredCredentials(userName, password, rememberPassword)
            } else {
                null
            }
        } catch (e: Exception) {
            // Read failures return null, the same as having nothing stored.
            Log.e("TokenManager", "[记住密码] 读取凭据失败", e)
            null
        }
    }

}
