/*
 * Holds the registration form state and turns field edits and the submit action into updates of
 * one RegisterUiState flow. The update functions store each edit and recompute that field's error
 * on every keystroke. register() re-checks the whole snapshot in a fixed order and stops at the
 * first failure. Only when every check passes does it call the repository to register and then log
 * in with the same credentials. nickNameError also carries agreement, server and login messages,
 * so most edits clear it.
 */
package com.jalvevan.feature.auth.presentation.register

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.common.util.InputValidator
import com.jalvevan.core.network.model.auth.RegisterRequest
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt supplies the repository and the application context, which is used here only to resolve
 * string resources for error texts.
 */
@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every change goes through update, so each copy starts from the latest state rather than from
     * a stale read.
     */
    private val _uiState = MutableStateFlow(RegisterUiState())
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()

    /**
     * The numbers passed as format arguments are the bounds the checks use (1 and 10 for
     * nicknames, 6 and 18 for passwords, 4 and 10 for usernames), so the rule text matches the
     * limits applied.
     */
    private fun nickNameRuleText(): String = context.getString(R.string.auth_nickname_rule, 1, 10)

    private fun passwordRuleText(): String = context.getString(R.string.auth_password_rule, 6, 18)

    private fun userNameRuleText(): String = context.getString(R.string.auth_username_rule, 4, 10)

    /**
     * Checks username, nickname, password, confirmation and agreement in that order. Each failing
     * check writes one error and returns, so a single call reports at most one problem.
     */
    fun register() {
        val currentState = _uiState.value

        if (InputValidator.trimmedLength(currentState.userName) < 4) {
            _uiState.update { it.copy(userNameError = userNameRuleText()) }
            return
        }

        // Submit uses isValidDefaultUserName, while the live check in updateUserName uses
        // isValidUserName, so the two paths call different validators.
        if (!InputValidator.isValidDefaultUserName(currentState.userName)) {
            _uiState.update { it.copy(userNameError = userNameRuleText()) }
            return
        }

        if (!InputValidator.isWithinTrimmedRange(currentState.nickName, 1, 10)) {
            _uiState.update { it.copy(nickNameError = nickNameRuleText()) }
            return
        }

        if (currentState.nickName.isBlank()) {
            _uiState.update { it.copy(nickNameError = context.getString(R.string.edit_nickname_hint)) }
            return
        }

        // Only the minimum is checked here; the limit of 18 is passed to clamp as the password is
        // typed in updatePassword.
        if (currentState.password.length < 6) {
            _uiState.update { it.copy(passwordError = passwordRuleText()) }
            return
        }

        if (currentState.password != currentState.confirmPassword) {
            _uiState.update { it.copy(confirmPasswordError = context.getString(R.string.error_content_empty)) }
            return
        }

        // The agreement warning has no field of its own and is shown through nickNameError.
        if (!currentState.isAgreed) {
            _uiState.update { it.copy(nickNameError = context.getString(R.string.auth_agree_prefix)) }
            return
        }

        // currentState was read before launching, so the request uses the values that passed
        // validation even if the user edits fields while the call runs.
        viewModelScope.launch {
            // Clears any earlier message so that a stale error is not shown next to the loading
            // indicator.
            _uiState.update { it.copy(isLoading = true, nickNameError = null) }

            val register_request = RegisterRequest(
                userName = currentState.userName,
                password = currentState.password,
                "username",
                nickName = currentState.nickName
            )

            // Only Success (registered and signed in, as the phone flow does) sets
            // isRegisterSuccess. An Error message is shown through nickNameError.
            when (val result = authRepository.register(register_request)) {
                is Result.Success -> {
                    // Logs in with the same username and password right after registration
                    // succeeds. If this login fails, its message is shown even though the account
                    // was already created.
                    when (val loginResult = authRepository.login(currentState.userName, currentState.password)) {
                        is Result.Success -> {
                            _uiState.update { it.copy(isLoading = false, isRegisterSuccess = true) }
                        }
                        is Result.Error -> {
                            _uiState.update { it.copy(isLoading = false, nickNameError = loginResult.message) }
                        }
                        is Result.Loading -> {}
                    }
                }
                is Result.Error -> {
                    _uiState.update { it.copy(isLoading = false, nickNameError = result.message) }
                }
                is Result.Loading -> {}
            }
        }
    }

    /**
     * Clears nickNameError because register() stores the agreement warning there.
     */
    fun toggleAgreement() {
        _uiState.update { it.copy(isAgreed = !it.isAgreed, nickNameError = null) }
    }

    fun updateConfirmPassword(confirmPassword: String) {
        val safeConfirmPassword = InputValidator.clamp(confirmPassword, 18)
        // An empty confirmation raises no mismatch, so the field is not flagged before the user
        // types in it.
        val confirmPasswordError = if (safeConfirmPassword.isNotEmpty() && safeConfirmPassword != _uiState.value.password) {
            context.getString(R.string.error_content_empty)
        } else {
            null
        }
        _uiState.update { it.copy(confirmPassword = safeConfirmPassword, confirmPasswordError = confirmPasswordError, nickNameError = null) }
    }

    fun updateNickName(nickName: String) {
        // Measured on the raw input before clamp, so an 11-character input still raises the
        // max-length message.
        val isOverRange = nickName.length > 10
        val safeNickName = InputValidator.clamp(nickName, 10)
        // Always replaces nickNameError, so a pending agreement or server message is also cleared
        // by the next nickname edit.
        _uiState.update {
            it.copy(
                nickName = safeNickName,
                nickNameError = if (isOverRange) context.getString(R.string.input_rule_max_chars, 10) else null
            )
        }
    }

    fun updatePassword(password: String) {
        val safePassword = InputValidator.clamp(password, 18)
        // For example, "abc" is not blank and has 3 characters, so the rule text is set; an empty
        // or all-space input gets no error.
        val passwordError = if (!safePassword.isBlank() && safePassword.length < 6) {
            passwordRuleText()
        } else {
            null
        }
        // Re-checks the confirmation against the new password, so the mismatch is flagged or
        // cleared whichever field is edited last. With confirmation "abcdef" and password "abc",
        // the mismatch text is set.
        val confirmPasswordError = if (_uiState.value.confirmPassword.isNotEmpty() && safePassword != _uiState.value.confirmPassword) {
            context.getString(R.string.error_content_empty)
        } else {
            null
        }
        _uiState.update { it.copy(password = safePassword, passwordError = passwordError, confirmPasswordError = confirmPasswordError, nickNameError = null) }
    }

    fun updateUserName(userName: String) {
        val isOverRange = userName.length > 10
        val safeUserName = InputValidator.clamp(userName, 10)
        // Cases are tried in order, so an over-length input gets the rule text before the length
        // and character checks run. Blank input yields no error.
        val userNameError = when {
            isOverRange -> userNameRuleText()
            !safeUserName.isBlank() && InputValidator.trimmedLength(safeUserName) < 4 -> userNameRuleText()
            !safeUserName.isBlank() && !InputValidator.isValidUserName(safeUserName) -> userNameRuleText()
            else -> null
        }
        _uiState.update { it.copy(userName = safeUserName, userNameError = userNameError, nickNameError = null) }
    }
}
