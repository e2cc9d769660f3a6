package com.jalvevan.feature.auth.presentation.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalvevan.core.ui.theme.JalveVanColors.Status

internal val BrandBlue = Color(0xFF1677FF)

private val LoginTitleColor = Color(0xFF101B33)
private val FieldBackground = Color.White.copy(alpha = 0.9f)
private val FocusedFill = Color(0xFFEAF4FF)
private val InputBorderColor = Color(0xFFD5E0F0)

@Composable
private fun AuthInputContainer(
    focused: Boolean,
    content: @Composable RowScope.() -> Unit,
) {
    // The clip and the border share one shape so their outlines match.
    val shape = RoundedCornerShape(28.dp)
    // The clip comes before the background, so the fill follows the rounded corners. The padding
    // comes after the border, so the content sits inside it. Focus changes both the fill and the
    // border colour.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(shape)
            .background(
                color = if (focused) FocusedFill else FieldBackground,
            )
            .border(
                border = BorderStroke(1.1.dp, if (focused) BrandBlue else InputBorderColor),
                shape = shape,
            )
            .padding(horizontal = 15.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@Composable
private fun AuthBasicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    keyboardOptions: KeyboardOptions,
    interactionSource: MutableInteractionSource,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Selection handles and highlight use the brand colours only inside this field; other text
    // keeps the selection colours it inherits.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = BrandBlue,
            backgroundColor = FocusedFill,
        ),
    ) {
        // singleLine keeps the text on one row inside the fixed 64 dp container.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            textStyle = TextStyle(
                color = LoginTitleColor,
                fontSize = 18.sp,
                letterSpacing = 0.sp,
            ),
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(BrandBlue),
            modifier = modifier,
            decorationBox = authBasicTextFieldDecoration(value, placeholder),
        )
    }
}
@Composable
private fun ErrorText(error: String?) {
    // A null error draws nothing, not even the spacer, so no gap is left. An empty string still
    // adds the 12 dp gap.
    if (error != null) {
        Spacer(Modifier.height(12.dp))
        Text(
            text = error,
            color = Status.error,
            modifier = Modifier.fillMaxWidth(),
            fontSize = 13.sp,
        )
    }
}
