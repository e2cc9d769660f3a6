/*
 * Builds a handler that only sets the audience sheet state to shown and never hides it.
 */
package com.jalvevan.feature.live.presentation

import androidx.compose.runtime.MutableState

internal fun ShowAudienceSheetAction(showAudienceSheet: MutableState<Boolean>): () -> Unit = {
    showAudienceSheet.value = true
}
