/*
 * A private singleton no-argument function whose invoke does nothing.
 */
package com.jalvevan.feature.profile.presentation.edit

private object ProfileEditScreen3 : () -> Unit {
    override fun invoke() {
    }
}
