/*
 * Decides where the app goes after the splash screen and publishes that as a NavigationTarget in
 * SplashUiState. checkLoginStatus first shows a loading text, then asks the repository whether a
 * session exists. If one does, it tries autoLogin and targets Home on success, or Login with the
 * error message on failure. Without a session it waits briefly, then targets Login.
 */
package com.jalvevan.feature.auth.presentation.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.common.result.Result
import com.jalvevan.core.ui.R
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 启动页ViewModel
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * navigationTarget stays null until a branch below finishes, so a non-null value marks that
     * the decision is made.
     */
    private val _uiState = MutableStateFlow(SplashUiState())
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    /**
     * 检查登录状态并决定导航方向
     */
    fun checkLoginStatus() {
        // Work runs in viewModelScope, so it is cancelled if the ViewModel is cleared before a
        // target is set.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    statusText = context.getString(R.string.loading)
                )
            }

            // A true result alone does not lead Home; autoLogin must also return Success.
            val isLoggedIn = authRepository.isLoggedIn()

            if (isLoggedIn) {
                // 已登录，尝试自动登录
                _uiState.update {
                    it.copy(statusText = context.getString(R.string.logging_in))
                }

                when (val result = authRepository.autoLogin()) {
                    is Result.Success -> {
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                navigationTarget = NavigationTarget.Home
                            )
                        }
                    }
                    is Result.Error -> {
                        // 自动登录失败，跳转到登录页
                        _uiState.update {
                            // Sets the error and the target together, so the message is available
                            // when the screen moves to Login.
                            it.copy(
                                isLoading = false,
                                error = result.message,
                                navigationTarget = NavigationTarget.Login
                            )
                        }
                    }
                    is Result.Loading -> {}
                }
            } else {
                // 未登录，延迟后跳转到登录页
                delay(500)
                // Runs after a 500 ms pause, so the splash stays visible briefly even when there
                // is no session to restore.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        navigationTarget = NavigationTarget.Login
                    )
                }
            }
        }
    }
}
