/*
 * Shows a two-option language picker that switches the app between Chinese and English. The saved
 * language is read on every composition, and one radio button is marked selected from it. Tapping
 * the unselected row saves the new language code and recreates the hosting Activity. Tapping the
 * row that is already selected does nothing. The back arrow in the top bar goes through a
 * throttled wrapper around onNavigateBack.
 */
package com.jalvevan.feature.profile.presentation.language

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvevan.core.common.locale.LocaleHelper
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

@Composable
fun LanguageSelectScreen(
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // Nothing is kept in Compose state, so the selection only changes when the screen is composed
    // again, for example after the Activity is recreated.
    val currentLanguage = LocaleHelper.getSavedLanguage(context)
    // Any saved value other than exactly "en" counts as Chinese. For example "zh", or any other
    // code, selects the Chinese row. This makes Chinese the fallback.
    val isChinese = currentLanguage != "en"
    // The two flags are always opposites, so exactly one radio button is selected at a time.
    val isEnglish = !isChinese
    // The top bar receives this remembered, throttled action rather than calling onNavigateBack
    // directly.
    val onBackThrottled = rememberThrottledAction { onNavigateBack() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(JalveVanColors.Background.default)
    ) {
        JalveVanTopBar(
            title = stringResource(R.string.language_title),
            showBackButton = true,
            onBackClick = onBackThrottled
        )

        // Padding comes before clip and background, so the 16dp acts as an outer margin and the
        // white fill gets rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(JalveVanColors.Background.white)
        ) {
            // Chinese
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        if (!isChinese) {
                            // The language is saved before recreate so the rebuilt screen reads
                            // the new value. If the context is not an Activity, the safe cast
                            // gives null. The choice is still saved, but the screen is not
                            // rebuilt.
                            LocaleHelper.saveLanguage(context, "zh")
                            (context as? Activity)?.recreate()
                        }
                    })
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With onClick set to null, the whole row's clickable handles taps and the radio
                // button only shows the state.
                RadioButton(
                    selected = isChinese,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = JalveVanColors.Primary.main)
                )
                Text(
                    text = stringResource(R.string.language_chinese),
                    modifier = Modifier.padding(start = 12.dp),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.base
                )
            }

            // English
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = {
                        if (isChinese) {
                            // This mirrors the Chinese row: it runs only when Chinese is currently
                            // selected, and it saves "en" before recreating.
                            LocaleHelper.saveLanguage(context, "en")
                            (context as? Activity)?.recreate()
                        }
                    })
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = isEnglish,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = JalveVanColors.Primary.main)
                )
                Text(
                    text = stringResource(R.string.language_english),
                    modifier = Modifier.padding(start = 12.dp),
                    color = JalveVanColors.Text.primary,
                    fontSize = JalveVanDimens.TextSize.base
                )
            }
        }
    }
}
