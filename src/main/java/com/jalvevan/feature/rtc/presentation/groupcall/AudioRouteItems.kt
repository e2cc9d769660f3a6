/*
 * Renders a list of audio routes as clickable text rows inside a padded column. Each row builds a
 * remembered AudioRouteSelectAction, so a tap reports that row's route through onSelectRoute and
 * then closes the list by writing false to the shared expanded state.
 */
package com.jalvevan.feature.rtc.presentation.groupcall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.feature.rtc.data.model.AudioRoute

internal class AudioRouteItems(
    private val routes: List<Pair<AudioRoute, String>>,
    private val onSelectRoute: (AudioRoute) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    /**
     * Content is an extension on ColumnScope, so it can only be called from inside a Column-like
     * scope.
     */
    @Composable
    internal fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(4.dp)) {
            // Each pair is a route and its display label, and the rows appear in list order; an
            // empty list leaves an empty padded column.
            routes.forEach { (route, label) ->
                val action = androidx.compose.runtime.remember(onSelectRoute, route) {
                    AudioRouteSelectAction(onSelectRoute, route, expanded)
                }
                // clickable comes before padding, so the padding lies inside the touch target and
                // the whole full-width row responds to taps.
                val itemModifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = action)
                    .padding(horizontal = 10.dp, vertical = 6.dp)
                Text(
                    text = label,
                    modifier = itemModifier,
                    color = Color.Black,
                    fontSize = 13.sp
                )
            }
        }
    }
}
