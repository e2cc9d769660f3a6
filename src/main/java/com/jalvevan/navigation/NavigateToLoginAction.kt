/*
 * Builds a remembered action that replaces the register screen with login on the back stack.
 */
package com.jalvevan.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

@Composable
internal fun rememberNavigateToLoginFromRegister(navController: NavHostController): () -> Unit = remember(navController) {
    {
        navController.navigate(NavDestination.Login.route) {
            // Because inclusive is true, Register itself is popped, so Back from Login does not
            // return to it.
            popUpTo(NavDestination.Register.route) {
                inclusive = true
            }
        }
    }
}
