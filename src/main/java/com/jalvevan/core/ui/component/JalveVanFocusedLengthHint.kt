/*
 * Shows a small "rule · current/max" hint line that animates in and out, and a supporting-text
 * block that stacks an optional error message above that hint. The block passes its focused flag
 * as the hint's visibility, so the counter shows only while focused, while the error shows
 * whenever errorText is non-null. Neither function checks or clamps lengths; both only display the
 * numbers they are given.
 */
package com.jalvevan.core.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.jalvevan.core.ui.theme.JalveVanColors.Status
import com.jalvevan.core.ui.theme.JalveVanColors.Text
import com.jalvevan.core.ui.theme.JalveVanDimens.TextSize

@Composable
fun JalveVanFocusedLengthHintLine(
    visible: Boolean,
    ruleText: String,
    currentLength: Int,
    maxLength: Int,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start
) {
    // Fading is combined with a vertical expand or shrink anchored at the top, so the line's
    // height animates instead of jumping.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + expandVertically(expandFrom = Alignment.Top),
        exit = fadeOut() + shrinkVertically(shrinkTowards = Alignment.Top)
    ) {
        Text(
            text = "$ruleText · $currentLength/$maxLength",
            modifier = modifier.fillMaxWidth(),
            color = Text.hint,
            fontSize = TextSize.xs,
            textAlign = textAlign
        )
    }
}

@Composable
fun JalveVanOutlinedLengthSupportingText(
    focused: Boolean,
    ruleText: String,
    currentLength: Int,
    maxLength: Int,
    errorText: String? = null
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null errorText leaves the error line out, but an empty string still adds a Text.
        if (errorText != null) {
            Text(
                text = errorText,
                color = Status.error,
                fontSize = TextSize.xs
            )
        }
        // The default Start alignment keeps the counter left-aligned under the error.
        JalveVanFocusedLengthHintLine(
            visible = focused,
            ruleText = ruleText,
            currentLength = currentLength,
            maxLength = maxLength
        )
    }
}
