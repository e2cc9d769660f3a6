/*
 * Wraps the user-info navigation callback and forwards the user id unchanged.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal fun UserInfoNavigation(onNavigateToUserInfo: (Long) -> Unit): (Long) -> Unit =
    { onNavigateToUserInfo(it) }
