package com.jalvevan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.lifecycleScope
import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.common.state.AppStateManager
import com.jalvevan.core.common.state.GlobalStateManager
import com.jalvevan.core.network.api.RtcApi
import com.jalvevan.core.network.websocket.WebSocketManager
import com.jalvevan.core.ui.theme.JalveVanLightColorScheme
import com.jalvevan.feature.auth.domain.repository.AuthRepository
import com.jalvevan.feature.auth.presentation.splash.NavigationTarget
import com.jalvevan.feature.auth.presentation.splash.SplashViewModel
import com.jalvevan.navigation.NavDestination
import com.jalvevan.notification.IncomingCallNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The one activity: the splash decides login or main, then the Compose navigation graph takes over.
 * Its body is split over the MainActivity*.kt files.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var globalStateManager: GlobalStateManager

    @Inject
    lateinit var appStateManager: AppStateManager

    @Inject
    lateinit var webSocketManager: WebSocketManager

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var incomingCallNotificationManager: IncomingCallNotificationManager

    @Inject
    lateinit var rtcApi: RtcApi

    /** Payload JSON of a tapped push notification, until it is routed. */
    val pendingPushPayloadJson = MutableStateFlow<String?>(null)

    /** An incoming call opened (or accepted) from its notification, until it is routed. */
    val pendingIncomingCallFromNotification = MutableStateFlow<NavigationEvent.IncomingCall?>(null)

    /** A call brought back from its floating window, until it is routed. */
    val pendingOpenCallFromFloating = MutableStateFlow<NavigationEvent.OpenCallFromFloating?>(null)

    val navigationEvent = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 8)

    private val splashViewModel: SplashViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        // As in JalveVanApplication: the activity's resources follow the saved language.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manifest starts the activity on the splash theme; the app's own theme replaces it here.
        setTheme(R.style.Theme_JalveVan)
        super.onCreate(savedInstanceState)
        readPendingInput(intent)
        observeGlobalEvents(lifecycleScope)
        splashViewModel.checkLoginStatus()
        lifecycleScope.launch {
            val target = splashViewModel.uiState.first { it.navigationTarget != null }.navigationTarget
            val startDestination = if (target == NavigationTarget.Home) NavDestination.Main.route else NavDestination.Login.route
            setContent {
                MaterialTheme(colorScheme = JalveVanLightColorScheme) {
                    MainActivityContent(this@MainActivity, startDestination)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        readPendingInput(intent)
    }

    override fun onStart() {
        super.onStart()
        appStateManager.onForeground()
    }

    override fun onStop() {
        super.onStop()
        appStateManager.onBackground()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { restoreSession() }
        // A call left to its notification while the activity was stopped opens on return while it
        // still rings, as in the foreground (which cancels the notification); a tap routes its own.
        val ringing = globalStateManager.currentIncomingCall
        if (ringing != null && incomingCallNotificationManager.isShowing() && pendingIncomingCallFromNotification.value == null) {
            lifecycleScope.launch { onIncomingCall(ringing) }
        }
    }

    private fun readPendingInput(intent: Intent?) {
        intent ?: return
        if (intent.getBooleanExtra("open_call_from_floating", false)) {
            pendingOpenCallFromFloating.value = NavigationEvent.OpenCallFromFloating(
                isGroup = intent.getBooleanExtra("is_group", false),
                targetId = intent.getLongExtra("target_id", 0L),
                targetName = intent.getStringExtra("target_name") ?: "",
                targetAvatar = intent.getStringExtra("target_avatar") ?: "",
                isVideo = intent.getBooleanExtra("is_video", false),
                isHost = intent.getBooleanExtra("is_host", false),
            )
        }
        if (intent.action == IncomingCallNotificationManager.ACTION_OPEN_INCOMING_CALL) {
            val isGroup = intent.getBooleanExtra(IncomingCallNotificationManager.EXTRA_IS_GROUP, false)
            pendingIncomingCallFromNotification.value = NavigationEvent.IncomingCall(
                callerId = intent.getLongExtra(IncomingCallNotificationManager.EXTRA_CALLER_ID, 0L),
                callerName = intent.getStringExtra(IncomingCallNotificationManager.EXTRA_CALLER_NAME) ?: "",
                callerAvatar = intent.getStringExtra(IncomingCallNotificationManager.EXTRA_CALLER_AVATAR) ?: "",
                mode = intent.getStringExtra(IncomingCallNotificationManager.EXTRA_MODE) ?: "voice",
                isGroup = isGroup,
                groupId = if (intent.hasExtra(IncomingCallNotificationManager.EXTRA_GROUP_ID)) {
                    intent.getLongExtra(IncomingCallNotificationManager.EXTRA_GROUP_ID, 0L)
                } else null,
                groupName = intent.getStringExtra(IncomingCallNotificationManager.EXTRA_GROUP_NAME),
                acceptFromNotification = intent.getBooleanExtra(IncomingCallNotificationManager.EXTRA_ACCEPT, false),
            )
        }
        intent.getStringExtra(EXTRA_PUSH_PAYLOAD)?.let { pendingPushPayloadJson.value = it }
    }

    /** The server ended this session (token refused or a login elsewhere): back to login. */
    internal suspend fun handleForceLogout(@Suppress("UNUSED_PARAMETER") event: Unit) {
        authRepository.logout()
        navigationEvent.emit(NavigationEvent.ForceLogout)
    }

    internal suspend fun handleUserBanned(reason: String) {
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show()
        handleForceLogout(Unit)
    }

    internal suspend fun handleUserUnregistered() {
        handleForceLogout(Unit)
    }

    companion object {
        /** Intent extra holding the JSON payload of a tapped push notification. */
        const val EXTRA_PUSH_PAYLOAD = "payload"
    }
}
