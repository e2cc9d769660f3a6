/*
 * Maps a tap offset in the agreement text to the protocol or privacy callback, depending on which
 * tagged span covers that offset.
 */
package com.jalvevan.feature.auth.presentation.register

import androidx.compose.ui.text.AnnotatedString

internal class AgreementLinkClickHandler(
    private val agreementText: AnnotatedString,
    private val onProtocolThrottled: () -> Unit,
    private val onPrivacyThrottled: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        agreementText
            .getStringAnnotations("protocol", offset, offset)
            .firstOrNull()
            ?.let { onProtocolThrottled() }
        // Both tags are checked separately, so an offset inside both spans fires both callbacks,
        // and an offset inside neither does nothing.
        agreementText
            .getStringAnnotations("privacy", offset, offset)
            .firstOrNull()
            ?.let { onPrivacyThrottled() }
    }
}
