package com.jalvevan.feature.profile.presentation.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * App name, slogan, the installed version with its "latest" badge, and the copyright line.
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val onBackThrottled = rememberThrottledAction { onBack() }
    // The version comes from the installed package; an unreadable package shows no number.
    val versionName = remember(context) {
        // getPackageInfo can throw for a missing package, and versionName itself can be null. Both
        // cases end as an empty string, so the row shows only the label and the badge.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default)
    ) {
        JalveVanTopBar(
            title = stringResource(R.string.about_title),
            showBackButton = true,
            onBackClick = onBackThrottled
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.app_name),
                fontSize = JalveVanDimens.TextSize.title,
                fontWeight = FontWeight.Bold,
                color = JalveVanColors.Text.primary
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.about_slogan),
                fontSize = JalveVanDimens.TextSize.md,
                color = JalveVanColors.Text.secondary
            )
        }
        // Modifier order sets the layout: the first 16 dp is a margin outside the white fill, and
        // the second padding sits inside it. The white strip therefore stops 16 dp from each edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(JalveVanColors.Background.white)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the label all the space left over, which pushes the version number
            // and badge to the row's end.
            Text(
                text = stringResource(R.string.about_version),
                modifier = Modifier.weight(1f),
                fontSize = JalveVanDimens.TextSize.base,
                color = JalveVanColors.Text.primary
            )
            Text(
                text = versionName,
                fontSize = JalveVanDimens.TextSize.md,
                color = JalveVanColors.Text.secondary
            )
            Spacer(Modifier.width(8.dp))
            // Draws the badge next to the version number; it has no parameters, so it looks the
            // same for every version.
            ComposableSingletonsAboutScreen.lambda1()
        }
        Spacer(Modifier.weight(1f))
        Text(
            text = stringResource(R.string.about_copyright),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            fontSize = JalveVanDimens.TextSize.xs,
            color = JalveVanColors.Text.hint,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}
