/*
 * Drives the teenager mode flow through one numbered step held in a state flow. Step 2 collects a
 * four-digit password and step 3 confirms it. Step 4 checks the saved password before the mode is
 * turned off, and each success returns the flow to step 1. The on flag and the password are kept
 * in shared preferences under keys for each user; they are read once at construction and written
 * on each success.
 */
package com.jalvevan.feature.profile.presentation.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.manager.TokenManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 青少年模式设置页面ViewModel
 * 使用 SharedPreferences 进行本地存储
 */
@HiltViewModel
class TeenagerModeViewModel @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val tokenManager: TokenManager,
) : ViewModel() {

    /**
     * Every change goes through update, so each edit applies to the latest copy of the state.
     */
    private val _uiState = MutableStateFlow(TeenagerModeUiState())
    val uiState: StateFlow<TeenagerModeUiState> = _uiState.asStateFlow()

    /**
     * Opened on first access, which is the loadState call made during construction.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE)
    }

    /**
     * Built again on every access, so reads and writes use whatever user id the token manager
     * reports at that moment, which keeps each user's flag and password apart.
     */
    private val storageKey: String
        get() = "chats-app-${tokenManager.getUserId()}-teenagerMode"

    init {
        loadState()
    }

    /**
     * 从本地加载青少年模式状态
     */
    private fun loadState() {
        // Missing keys fall back to off and an empty password.
        val isEnabled = sharedPrefs.getBoolean("${storageKey}_enabled", false)
        val password = sharedPrefs.getString("${storageKey}_password", "") ?: ""

        _uiState.update {
            it.copy(
                isEnabled = isEnabled,
                savedPassword = password
            )
        }
    }

    /**
     * 输入新密码
     */
    fun updatePassword(value: String) {
        // Keeps only the digits, then the first four of them, so "1a2b345" becomes "1234".
        val cleaned = value.filter { it.isDigit() }.take(4)
        _uiState.update { it.copy(password = cleaned) }

        if (cleaned.length == 4) {
            // 延迟进入下一步
            viewModelScope.launch {
                // The step moves to 3 only after a 300 ms pause, and the confirm field is emptied
                // for new input.
                kotlinx.coroutines.delay(300)
                _uiState.update {
                    it.copy(step = 3, confirmPassword = "")
                }
            }
        }
    }

    /**
     * 确认密码
     */
    fun updateConfirmPassword(value: String) {
        val cleaned = value.filter { it.isDigit() }.take(4)
        _uiState.update { it.copy(confirmPassword = cleaned) }

        if (cleaned.length == 4) {
            confirmPasswordInput()
        }
    }

    private fun confirmPasswordInput() {
        val state = _uiState.value
        if (state.password == state.confirmPassword) {
            // 密码设置成功
            sharedPrefs.edit()
                .putBoolean("${storageKey}_enabled", true)
                .putString("${storageKey}_password", state.password)
                .apply()

            // Returns to step 1 and clears both entry fields. The new password is copied into
            // savedPassword so that a later close can be checked without reading storage again.
            _uiState.update {
                it.copy(
                    isEnabled = true,
                    step = 1,
                    password = "",
                    confirmPassword = "",
                    savedPassword = state.password,
                    errorMessage = null
                )
            }
        } else {
            // 密码不一致
            _uiState.update {
                // On a mismatch the step and the first password stay as they are, so only the
                // confirmation has to be typed again.
                it.copy(
                    confirmPassword = "",
                    errorMessage = "密码不一致，请重新设置"
                )
            }
        }
    }

    /**
     * 关闭青少年模式
     */
    fun closeTeenagerMode() {
        // Does not touch storage, so the mode stays on until updateVerifyPassword receives the
        // matching four digits.
        _uiState.update {
            it.copy(
                step = 4,
                verifyPassword = "",
                errorMessage = null
            )
        }
    }

    /**
     * 开始开启青少年模式
     */
    fun enableTeenagerMode() {
        // Resets only password here; confirmPassword is cleared later, when the step moves to 3.
        _uiState.update {
            it.copy(
                step = 2,
                password = "",
                errorMessage = null
            )
        }
    }

    /**
     * 验证密码（关闭模式时）
     */
    fun updateVerifyPassword(value: String) {
        val cleaned = value.filter { it.isDigit() }.take(4)
        _uiState.update { it.copy(verifyPassword = cleaned) }

        if (cleaned.length == 4) {
            verifyPasswordInput()
        }
    }

    private fun verifyPasswordInput() {
        val state = _uiState.value
        // Checks against savedPassword in the state, which was loaded at construction or set by
        // the last successful setup.
        if (state.verifyPassword == state.savedPassword) {
            // 密码验证成功，关闭模式
            sharedPrefs.edit()
                .putBoolean("${storageKey}_enabled", false)
                .remove("${storageKey}_password")
                .apply()

            // The stored password is removed rather than blanked, and the copy in memory is
            // cleared to match.
            _uiState.update {
                it.copy(
                    isEnabled = false,
                    step = 1,
                    verifyPassword = "",
                    savedPassword = "",
                    errorMessage = null
                )
            }
        } else {
            // 密码错误
            _uiState.update {
                // A wrong code empties the field, so four new digits can start another check.
                it.copy(
                    verifyPassword = "",
                    errorMessage = "密码错误，请重新输入"
                )
            }
        }
    }

    /**
     * 清除错误信息
     */
    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }
}
