/*
 * Renders a full-width, light-blue rounded bar with a single-line title between a leading icon and
 * a trailing arrow. Tapping anywhere on the bar opens the url through the composition's
 * LocalUriHandler, after making sure the url has a scheme.
 */
package com.jalvevan.feature.chat.presentation.chatbox.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

@Composable
fun PinnedLinkBar(
  title: String,
  url: String,
  modifier: Modifier = Modifier,
) {
  val handler = LocalUriHandler.current
  val safe = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
  // clickable comes before padding, so the padded edge is tappable too; runCatching drops any
  // exception from openUri, so a failed open has no visible effect.
  Row(
    modifier = modifier
      .fillMaxWidth()
      .background(Color(0xFFF0F7FF), RoundedCornerShape(JalveVanDimens.Radius.md))
      .clickable { runCatching { handler.openUri(safe) } }
      .padding(horizontal = 12.dp, vertical = 10.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    Icon(
      imageVector = JalveVanIcons.Status.top,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
      tint = JalveVanColors.Primary.main,
    )
    Spacer(Modifier.width(8.dp))
    // weight(1f) gives the title whatever width the icon, spacer and arrow leave, and one-line
    // ellipsis keeps the arrow on screen for long titles.
    Text(
      text = title,
      style = MaterialTheme.typography.bodyMedium,
      color = JalveVanColors.Primary.main,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
      modifier = Modifier.weight(1f),
    )
    Text("↗", color = JalveVanColors.Text.secondary)
  }
}
