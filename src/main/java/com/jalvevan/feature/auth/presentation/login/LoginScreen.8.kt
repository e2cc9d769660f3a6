package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors

private val BrandBlue = Color(0xFF1677FF)
private val FocusedFill = Color(0xFFEAF4FF)

@Composable
private fun VerificationCodeField(value: String, onValueChange: (String) -> Unit) {
    // Shared with the field so the boxes highlight only while it actually has focus.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Text and cursor are transparent and tiny, so the field still takes focus and keyboard input
    // but only the boxes below show anything.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = Color.Transparent, fontSize = 1.sp),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Done,
        ),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The box count is fixed at six, matching the coerceAtMost(5) cap on the
                    // highlighted index.
                    repeat(6) { index ->
                        val isFocused = focused && index == value.length.coerceAtMost(5)
                        // Guards value[index]; any characters past the sixth are never drawn.
                        val hasDigit = value.length > index
                        Box(
                            modifier = Modifier
                                .size(45.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (isFocused) FocusedFill else Color.White)
                                .border(
                                    BorderStroke(1.5.dp, if (isFocused) BrandBlue else JalveVanColors.Border.strong),
                                    RoundedCornerShape(12.dp),
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = if (hasDigit) value[index].toString() else "",
                                color = JalveVanColors.Text.primary,
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                // The real text field stays invisible; the boxes above display its content.
                Box(modifier = Modifier.alpha(0f)) {
                    // decorationBox must still call innerTextField once; alpha hides it without
                    // removing it, so input keeps working.
                    innerTextField()
                }
            }
        },
    )
}
