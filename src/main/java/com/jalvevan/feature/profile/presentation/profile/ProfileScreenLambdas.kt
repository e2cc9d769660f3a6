/*
 * Holds Compose lambda instances as fields of a singleton, each wrapped once by
 * composableLambdaInstance with an integer key and a false tracked flag, so callers share one
 * object instead of building a new lambda on each composition. The Function3 fields take one extra
 * argument before the Composer and Int; those written inline use that argument as a RowScope
 * receiver.
 */
package com.jalvevan.feature.profile.presentation.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.theme.JalveVanColors

// Shared composable lambda instances used by the profile screen and its logout dialog.
object ProfileScreenLambdas {
    /**
     * The first three fields, like the last four, wrap the ProfileScreenLambda objects named in
     * each call.
     */
    @JvmField internal val lambda1: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(248971319, false, ProfileScreenLambda1)
    @JvmField internal val lambda2: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(280608441, false, ProfileScreenLambda4)
    @JvmField internal val lambda3: Function2<Composer, Int, Any?> = composableLambdaInstance(778479486, false, ProfileScreenLambda5)
    /**
     * Renders the logout confirmation text in the secondary text colour; it takes no scope
     * argument, so it fits a content slot typed as Function2.
     */
    @JvmField
    internal val lambda4: Function2<Composer, Int, Any?> = composableLambdaInstance(
        -1353185601,
        false,
    ) @Composable {
        Text(
            text = stringResource(R.string.logout_confirm_message),
            color = JalveVanColors.Text.secondary,
        )
    }
    /**
     * The RowScope argument is ignored; only the danger colour marks the history-clearing exit as
     * the destructive choice.
     */
    @JvmField
    internal val lambda5: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        592408032,
        false,
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.logout_clear_history_and_exit),
            color = JalveVanColors.Status.danger,
        )
    }
    /**
     * Same row-slot shape as the clear-history label, drawn in the primary text colour.
     */
    @JvmField
    internal val lambda6: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        -1273443194,
        false,
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.logout_keep_history),
            color = JalveVanColors.Text.primary,
        )
    }
    /**
     * Cancel label in the hint colour.
     */
    @JvmField
    internal val lambda7: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        675661053,
        false,
    ) @Composable { _: RowScope ->
        Text(
            text = stringResource(R.string.cancel),
            color = JalveVanColors.Text.hint,
        )
    }
    @JvmField internal val lambda8: Function2<Composer, Int, Any?> = composableLambdaInstance(-1651351705, false, ProfileScreenLambda10)
    @JvmField internal val lambda9: Function2<Composer, Int, Any?> = composableLambdaInstance(-1482100120, false, ProfileScreenLambda11)
    @JvmField internal val lambda10: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-1647724789, false, ProfileScreenLambda2)
    @JvmField internal val lambda11: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(1697431661, false, ProfileScreenLambda3)
}
