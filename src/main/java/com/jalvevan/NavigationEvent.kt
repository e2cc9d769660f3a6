package com.jalvevan

/**
 * Sealed, so a when over these events can be exhaustive. An IncomingCall with isGroup true but no
 * groupId is routed to the private incoming-call screen.
 */
sealed class NavigationEvent {
    /**
     * Incoming call navigation.
     *
     * @param acceptFromNotification True when user tapped Accept button on notification.
     *   When true, navigate directly to the call screen.
     */
    data class IncomingCall(
        val callerId: Long,
        val callerName: String,
        val callerAvatar: String,
        val mode: String,
        val isGroup: Boolean = false,
        val groupId: Long? = null,
        val groupName: String? = null,
        val acceptFromNotification: Boolean = false
    ): NavigationEvent()

    /**
     * Open active call screen from the floating call UI.
     */
    data class OpenCallFromFloating(
        val isGroup: Boolean,
        val targetId: Long,
        val targetName: String,
        val targetAvatar: String,
        val isVideo: Boolean,
        val isHost: Boolean = false
    ): NavigationEvent()

    /** Buộc đăng xuất chủ động từ App. */
    data object ForceLogout : NavigationEvent()
}
