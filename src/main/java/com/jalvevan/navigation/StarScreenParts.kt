/*
 * Two stateless composables for the star screen's entrance grid: a rounded search pill made of an
 * icon and a one-line label, and a translucent card that centres a single line of text. Both take
 * their sizes and spacing from JalveVanDimens and read no state. EmptyCard is driven only by its
 * text argument.
 */
package com.jalvevan.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * The search pill at the top of the entrance grid. It only shows the field; typing is not wired.
 */
@Composable
internal fun SearchBar() {
    // The 20dp corner radius is half of the 40dp height, so both ends are full semicircles and the
    // row reads as a pill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White.copy(alpha = 0.88f))
            .padding(horizontal = JalveVanDimens.Content.paddingMd),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // contentDescription is null because the label beside the icon already names the field.
        Icon(
            imageVector = JalveVanIcons.Navigation.search,
            contentDescription = null,
            modifier = Modifier.size(JalveVanDimens.Icon.sm),
            tint = Color(0xFF6B7280),
        )
        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.xs))
        // maxLines = 1 keeps a long label from wrapping past the fixed 40dp height.
        Text(
            text = stringResource(R.string.search),
            color = Color(0xFF6B7280),
            fontSize = JalveVanDimens.TextSize.sm,
            maxLines = 1,
        )
    }
}

/**
 * A translucent card with one centered line, used for the loading and empty states of the grid.
 */
@Composable
internal fun EmptyCard(text: String) {
    // The height is fixed at 96dp, so the card keeps the same size whatever its text.
    // contentAlignment centres the single Text both ways.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(96.dp)
            .clip(RoundedCornerShape(JalveVanDimens.Radius.lg))
            .background(Color.White.copy(alpha = 0.18f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.88f),
            fontSize = JalveVanDimens.TextSize.sm,
        )
    }
}
