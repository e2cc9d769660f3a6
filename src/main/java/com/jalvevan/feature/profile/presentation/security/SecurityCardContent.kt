/*
 * Lays out the security card's header as one padded row. On the left is a tinted rounded square
 * holding the security icon. Beside it, a column stacks the title over a smaller hint-colored tip.
 * All sizes are fixed in dp and sp, and colors come from the shared theme's status and text
 * palettes.
 */
package com.jalvevan.feature.profile.presentation.security

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors

// ── Components ──────────────────────────────────────────────────────────────

/** Card header row: security icon, title and protection tip. */
@Composable
private fun ColumnScope.SecurityCardContent() {
    // The 20 dp padding on every side sets the header's inner margin. Vertical centering keeps the
    // 48 dp icon box level with the middle of the two-line text column, whatever height the text
    // takes.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clip comes before background on purpose, so the 10% success tint is painted inside the
        // 12 dp rounded shape; swapping the two would draw square corners.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(JalveVanColors.Status.success.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            // The content description is null because the icon is decorative and the title beside
            // it names the card.
            Icon(
                imageVector = JalveVanIcons.User.security,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = JalveVanColors.Status.success,
            )
        }
        androidx.compose.foundation.layout.Spacer(Modifier.width(16.dp))
        Column {
            Text(
                stringResource(R.string.security_title),
                color = JalveVanColors.Text.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            androidx.compose.foundation.layout.Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.security_protect_tip),
                color = JalveVanColors.Text.hint,
                fontSize = 13.sp,
            )
        }
    }
}
