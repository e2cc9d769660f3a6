package com.jalvevan.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Lambda 1: Add icon
 */
internal val lambda1 =
    @Composable
    {
        // Held in a top-level val, this lambda is built once and the same instance is passed as a
        // slot each time, not recreated on recomposition.
        Icon(
            imageVector = JalveVanIcons.Navigation.add,
            contentDescription = stringResource(id = R.string.more),
            modifier = Modifier.size(JalveVanDimens.Icon.sm), // 尺寸
            tint = JalveVanColors.Text.primary, // 颜色
        )
    }

/**
 * Lambda 2: Search icon
 */
internal val lambda2 =
    @Composable
    {
        Icon(
            imageVector = JalveVanIcons.Navigation.search,
            contentDescription = stringResource(id = R.string.search),
            modifier = Modifier.size(JalveVanDimens.Icon.sm),
            tint = JalveVanColors.Text.primary,
        )
    }

/**
 * Lambda 3: Close icon
 */
internal val lambda3 =
    @Composable
    {
        Icon(
            imageVector = JalveVanIcons.Navigation.close,
            contentDescription = stringResource(id = R.string.cancel),
            modifier = Modifier.size(JalveVanDimens.Icon.sm),
            tint = JalveVanColors.Text.primary,
        )
    }

/**
 * Lambda 4: Search icon with default size and tint
 */
internal val lambda4 =
    @Composable
    {
        // Size and tint are left to Icon's defaults, so the tint follows the caller's
        // LocalContentColor rather than JalveVanColors.Text.primary as in lambda2.
        Icon(
            imageVector = JalveVanIcons.Navigation.search,
            contentDescription = stringResource(id = R.string.search),
        )
    }

/**
 * Lambda 5: PersonAdd icon
 */
internal val lambda5 =
    @Composable
    {
        Icon(
            imageVector = JalveVanIcons.User.personAdd,
            contentDescription = stringResource(id = R.string.friend_add),
        )
    }

/**
 * Lambda 6: Close icon with default size and tint
 */
internal val lambda6 =
    @Composable
    {
        // Unlike lambda3, neither size nor tint is fixed here, so both come from Icon's defaults
        // and the surrounding content color.
        Icon(
            imageVector = JalveVanIcons.Navigation.close,
            contentDescription = stringResource(id = R.string.cancel),
        )
    }

/**
 * Lambda 7: Group title
 */
internal val lambda7 =
    @Composable
    {
        Text(
            text = stringResource(id = R.string.tab_group),
            color = JalveVanColors.Text.primary,
            fontWeight = FontWeight.Bold,
        )
    }

/**
 * Lambda 8: Group create icon
 */
internal val lambda8 =
    @Composable
    {
        Icon(
            imageVector = JalveVanIcons.Navigation.add,
            contentDescription = stringResource(id = R.string.group_create),
            tint = JalveVanColors.Text.primary,
        )
    }

/**
 * Lambda 9: Mine title
 */
internal val lambda9 =
    @Composable
    {
        // No color is set, so unlike lambda7 this title takes its color from the surrounding text
        // style and content color.
        Text(
            text = stringResource(id = R.string.tab_mine),
            fontWeight = FontWeight.Bold,
        )
    }
