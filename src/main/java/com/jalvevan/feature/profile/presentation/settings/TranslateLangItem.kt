/*
 * Pairs a code string with a lang string and a builtIn flag that defaults to false.
 */
package com.jalvevan.feature.profile.presentation.settings

data class TranslateLangItem(
    val code: String,
    val lang: String,
    val builtIn: Boolean = false
)
