/*
 * Passes the group id, join token, type and optional expiry unchanged to the navigation callback.
 */
package com.jalvevan.feature.chat.presentation.chatbox

internal fun GroupInfoNavigation(onNavigateToGroupInfo: (Long, String, Int, Long?) -> Unit): (Long, String, Int, Long?) -> Unit =
    { id, joinToken, type, expiredIn -> onNavigateToGroupInfo(id, joinToken, type, expiredIn) }
