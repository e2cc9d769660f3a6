package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons.Action

/**
 * Places each login step in the flow, from Phone (0) to SetPassword (3).
 */
internal val loginStepOrder = mapOf(
    LoginStep.Phone to 0,
    LoginStep.PasswordLogin to 1,
    LoginStep.VerifyCode to 2,
    LoginStep.SetPassword to 3
)
internal val BrandBlue = Color(0xFF1677FF)
private val FocusedFill = Color(0xFFEAF4FF)
private val GradientStartBlue = Color(0xFF198EFF)
private val GradientEndCyan = Color(0xFF24D1D9)
private val AgreementBlue = Color(0xFF2F80ED)
private val LoginTitleColor = Color(0xFF101B33)
private val LoginSubtitleColor = Color(0xFF5C6680)
/**
 * White at 90% alpha, so whatever lies beneath shows faintly through the fields.
 */
private val FieldBackground = Color.White.copy(alpha = 0.9f)
private val InputBorderColor = Color(0xFFD5E0F0)
private val InputDividerColor = Color(0xFFD8DDE8)
private val LoginHorizontalPadding = 34.dp

@Composable
private fun AgreementRow(
    checked: Boolean,
    onToggle: () -> Unit,
    onProtocol: () -> Unit,
    onPrivacy: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Clipping comes before background and clickable so both the fill and the touch ripple
        // stay inside the circle. The 2dp top offset lines the 24dp circle up with the first 24sp
        // text line.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .size(24.dp)
                .clip(CircleShape)
                .background(if (checked) AgreementBlue else Color.White)
                .border(1.dp, if (checked) AgreementBlue else InputBorderColor, CircleShape)
                .clickable(onClick = onToggle),
            contentAlignment = Alignment.Center
        ) {
            if (checked) {
                Icon(
                    imageVector = com.jalvevan.core.ui.icon.JalveVanIcons.Action.check,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(17.dp)
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        @Suppress("DEPRECATION")
        val text = buildAnnotatedString {
            append("我已仔细阅读并同意")
            // Each pushStringAnnotation must be closed by pop(); without it the tag would also
            // cover the text appended after it and make that text open the link.
            pushStringAnnotation("protocol", "protocol")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《用户协议》")
            }
            pop()
            pushStringAnnotation("privacy", "privacy")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《隐私政策》")
            }
            pop()
            append("和")
            pushStringAnnotation("third", "third")
            withStyle(SpanStyle(color = BrandBlue)) {
                append("《第三方信息共享清单》")
            }
            pop()
        }
        // Weight lets the agreement text wrap within the width left after the checkbox and spacer.
        ClickableText(
            text = text,
            modifier = Modifier.weight(1f),
            style = TextStyle(
                color = LoginSubtitleColor,
                fontSize = 14.sp,
                lineHeight = 24.sp,
                letterSpacing = 0.sp
            ),
            onClick = { offset ->
                when {
                    // A tap outside the three linked spans toggles the checkbox, so the plain
                    // wording also works as the checkbox label.
                    text.getStringAnnotations("protocol", offset, offset).isNotEmpty() -> onProtocol()
                    text.getStringAnnotations("privacy", offset, offset).isNotEmpty() -> onPrivacy()
                    text.getStringAnnotations("third", offset, offset).isNotEmpty() -> onPrivacy()
                    else -> onToggle()
                }
            }
        )
    }
}

@Composable
private fun AuthBackButton(onBack: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 40dp button sits inside the 48dp row, which keeps the header height fixed.
        IconButton(onClick = onBack, modifier = Modifier.size(40.dp)) {
            Icon(Action.back, contentDescription = "返回", tint = LoginTitleColor)
        }
    }
}
