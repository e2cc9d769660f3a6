/*
 * Click handler for one audio route row: invoking it passes the route to onSelectRoute and then
 * collapses the list.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.runtime.MutableState
import com.jalvevan.feature.rtc.data.model.AudioRoute

internal class AudioRouteSelectAction(
    private val onSelectRoute: (AudioRoute) -> Unit,
    private val route: AudioRoute,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onSelectRoute.invoke(route)
        // The list closes only after the callback returns, so it stays open if onSelectRoute
        // throws.
        expanded.value = false
    }
}
