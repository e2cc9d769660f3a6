/*
 * Holds the state of a screen that confirms or cancels a login identified by a QR code, and sends
 * that choice through the auth API. setQrCode must store the code first, because confirmLogin and
 * cancelLogin read it from the single state flow. Confirming sets isLoading for the duration of
 * the request and ends with either loginSuccess or a message. Cancelling marks the state cancelled
 * whatever the request does.
 */
package com.jalvevan.feature.auth.presentation.qrlogin

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvevan.core.network.api.AuthApi
import com.jalvevan.core.network.model.auth.QrLoginRequest
import com.jalvevan.core.ui.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QrLoginConfirmViewModel @Inject constructor(
    private val authApi: AuthApi,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each new state keeps the fields that step
     * leaves alone.
     */
    private val _uiState = MutableStateFlow(QrLoginConfirmUiState())
    val uiState: StateFlow<QrLoginConfirmUiState> = _uiState.asStateFlow()

    fun setQrCode(qrCode: String) {
        _uiState.update { it.copy(qrCode = qrCode) }
    }

    fun confirmLogin() {
        val qrCode = _uiState.value.qrCode
        // An empty code sets an error message and sends no request, leaving isLoading untouched.
        if (qrCode.isEmpty()) {
            _uiState.update { it.copy(message = context.getString(R.string.error_qrcode_invalid)) }
            return
        }

        // Set before the coroutine starts, so loading shows at once; every branch below sets it
        // back to false.
        _uiState.update { it.copy(isLoading = true) }

        viewModelScope.launch {
            try {
                val response = authApi.confirmQrLogin(QrLoginRequest(qrCode))
                if (response.isSuccess()) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            loginSuccess = true,
                            message = context.getString(R.string.success_login),
                        )
                    }
                } else {
                    // Uses the response's own message when present, otherwise the generic failure
                    // text.
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            message = response.message ?: context.getString(R.string.error_login_failed),
                        )
                    }
                }
            } catch (e: Exception) {
                // Appends the exception text after a colon when there is one, otherwise only the
                // failure string.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        message = context.getString(R.string.error_login_failed) + (if (e.message != null) ": ${e.message}" else ""),
                    )
                }
            }
        }
    }

    fun cancelLogin() {
        val qrCode = _uiState.value.qrCode
        if (qrCode.isEmpty()) {
            _uiState.update { it.copy(cancelled = true) }
            return
        }

        viewModelScope.launch {
            try {
                authApi.cancelQrLogin(QrLoginRequest(qrCode))
            } catch (_: Exception) {
            } finally {
                // Runs in finally, so cancelled is set even when the request throws and the empty
                // catch swallows the error.
                _uiState.update { it.copy(cancelled = true) }
            }
        }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }
}
