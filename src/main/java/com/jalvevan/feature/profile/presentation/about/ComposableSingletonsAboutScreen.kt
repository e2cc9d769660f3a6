package com.jalvevan.feature.profile.presentation.about

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

/**
 * Singleton composable lambdas used by [AboutScreen].
 *
 * Holding a lambda in a property of an object creates it only once instead of on
 * every recomposition of the caller.
 */
public object ComposableSingletonsAboutScreen {

    /**
     * "Latest" badge chip.
     *
     * Rendered as a green-tinted rounded box with small text in the success colour.
     */
    internal val lambda1: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(JalveVanColors.Status.success.copy(alpha = 0.1f))
                .padding(horizontal = 8.dp, vertical = 3.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label resolves through stringResource during composition, so it follows the
            // current locale. The text uses the success colour at full strength over the same
            // colour at 10% alpha, keeping one hue while staying readable against its own tinted
            // background.
            Text(
                text = stringResource(R.string.about_latest),
                fontSize = 11.sp,
                color = JalveVanColors.Status.success,
            )
        }
    }
}
