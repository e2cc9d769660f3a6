package com.jalvevan.feature.group.presentation.edit

import android.app.Activity
import android.view.View
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.feature.chat.presentation.selector.JalveVanCoilEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

/** Whether the edit screen creates a group or modifies an existing one. */
enum class GroupEditMode { Create, Modify }

/** The screen's mode: create without a group id, otherwise modify. */
internal val GroupEditUiState.mode: GroupEditMode
    get() = if (isCreateMode) GroupEditMode.Create else GroupEditMode.Modify

/**
 * One text field of the edit form with its placeholder. alignEnd puts the text at the end of the
 * row (the screen sets it while the field has focus); a disabled field still shows its value.
 */
@Composable
internal fun FormInputField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    interactionSource: MutableInteractionSource,
    alignEnd: Boolean = false,
) {
    val textAlign = if (alignEnd) TextAlign.End else TextAlign.Start
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        singleLine = singleLine,
        textStyle = TextStyle(
            color = if (enabled) JalveVanColors.Text.primary else JalveVanColors.Text.secondary,
            fontSize = JalveVanDimens.TextSize.md,
            textAlign = textAlign,
        ),
        interactionSource = interactionSource,
        decorationBox = { inner ->
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = if (alignEnd) Alignment.CenterEnd else Alignment.CenterStart,
            ) {
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = JalveVanColors.Text.disabled,
                        fontSize = JalveVanDimens.TextSize.md,
                        textAlign = textAlign,
                    )
                }
                inner()
            }
        },
    )
}

/** Full-screen preview of one image URL through PictureSelector's preview activity. */
object JalveVanImagePreview {
    fun preview(activity: Activity, engine: JalveVanCoilEngine, imageView: View?, index: Int, url: String) {
        PictureSelector.create(activity)
            .openPreview()
            .setImageEngine(engine)
            .startActivityPreview(index, false, arrayListOf(LocalMedia.generateHttpAsLocalMedia(url)))
    }
}
