package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.feature.R

private val LoginTitleColor = Color(0xFF101B33)
private val LoginSubtitleColor = Color(0xFF5C6680)
private val InputDividerColor = Color(0xFFD8DDE8)

@Composable
private fun PhoneInputField(
    value: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit
) {
    // The same source is passed to AuthBasicTextField below; isFocused only changes because the
    // field reports its focus events into it, and the container uses that for its focused look.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    AuthInputContainer(isFocused = isFocused) {
        // The region code and "+86" are fixed display text with no click handling, and they are
        // never part of value.
        Text(
            text = "CN",
            color = LoginTitleColor,
            fontSize = 16.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text(
            text = "▼",
            color = LoginSubtitleColor,
            fontSize = 12.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(7.dp))
        Text(
            text = "+86",
            color = LoginSubtitleColor,
            fontSize = 16.sp,
            letterSpacing = 0.sp
        )
        Spacer(modifier = Modifier.width(9.dp))
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(24.dp)
                .background(InputDividerColor)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the field all width left after the fixed prefix and the clear button,
        // so the button stays at the end of the row.
        AuthBasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            placeholder = "请输入手机号",
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            interactionSource = interactionSource
        )
        // The clear button appears only while there is text; it calls onClear rather than
        // onValueChange, so the caller decides how to reset.
        if (value.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFB7BEC9))
                    .clickable { onClear() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = JalveVanIcons.Navigation.close,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
            }
        }
    }
}

@Composable
private fun PlanetLogo(
    size: Dp
) {
    // Fit scales the drawable to lie inside the size-by-size square without cropping or
    // stretching.
    Image(
        painter = painterResource(R.drawable.splash_logo),
        contentDescription = "logo",
        modifier = Modifier.size(size),
        contentScale = ContentScale.Fit
    )
}
