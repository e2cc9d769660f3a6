/*
 * Handles account deletion. unregister calls the user API in the view model scope. Only on
 * response code 200 does it clear the stored tokens and then run the caller's callback.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalvevan.core.common.manager.TokenManager
import com.jalvevan.core.network.api.UserApi

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.launch

/** 账号安全 ViewModel */
@HiltViewModel
class SecurityViewModel @Inject constructor(
    private val userApi: UserApi,
    private val tokenManager: TokenManager
) : ViewModel() {

    fun unregister(onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val response = userApi.unregister()
                // Any other code, or a thrown exception, ends silently without calling onSuccess.
                if (response.code == 200) {
                    tokenManager.clearTokens()
                    onSuccess()
                }
            } catch (e: Exception) {}
        }
    }
}
