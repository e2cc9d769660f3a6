package com.jalvevan.core.common.manager

/**
 * 记住密码的凭据（来自加密存储）
 */
data class StoredCredentials(
    val userName: String,
    val password: String,
    val rememberPassword: Boolean
)
