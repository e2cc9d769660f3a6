/*
 * Renders a vertical list of clickable text rows, one per route and label pair. Tapping a row
 * passes its route to the caller's selection callback, then collapses the list by setting the
 * shared expanded state to false.
 */
package com.jalvevan.feature.rtc.presentation.privatecall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvevan.feature.rtc.data.model.AudioRoute

@Composable
internal fun ColumnScope.AudioRouteList(
    routes: List<Pair<AudioRoute, String>>,
    onSelectRoute: (AudioRoute) -> Unit,
    expanded: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows keep the order of routes, and an empty list leaves an empty padded column. Each
        // click lambda is remembered with the callback and route as keys, so it is rebuilt only
        // when either changes.
        routes.forEach { (route, label) ->
            val onClick = remember(onSelectRoute, route) {
                {
                    onSelectRoute(route)
                    expanded.value = false
                }
            }
            // Clickable comes before padding in the chain, so the whole full-width padded row is
            // the touch target, not only the text.
            Text(
                text = label,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = Color.Black,
                fontSize = 13.sp
            )
        }
    }
}
