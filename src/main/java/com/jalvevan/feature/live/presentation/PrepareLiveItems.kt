/*
 * Builds the list content of the prepare-live screen by adding items to a LazyListScope in a fixed
 * order: cover picker, title field, category header and choices, visibility, show-in-message, a
 * card of microphone and camera toggles, and the start button. Every item reads the same uiState
 * snapshot the class was built with. User actions go to the viewModel through method references or
 * calls. The fields are read-only, so the list shows new state only after a new PrepareLiveItems
 * is created with the updated PrepareLiveUiState.
 */
package com.jalvevan.feature.live.presentation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalvevan.core.ui.icon.JalveVanIcons
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens

/**
 * Implements (LazyListScope) -> Unit, so an instance can be passed wherever LazyColumn expects its
 * content lambda, and invoke then runs as that lambda.
 */
class PrepareLiveItems(
    private val context: Context,
    private val uiState: PrepareLiveUiState,
    private val photoPickerLauncher: ManagedActivityResultLauncher<*, *>,
    private val viewModel: PrepareLiveViewModel
) : (LazyListScope) -> Unit {

    /**
     * Each item call appends one slot, so the call order here is the order on screen. No keys are
     * given, so items are identified by their position in the list.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            coverPickerItem(context, uiState, photoPickerLauncher)
        }
        lazyColumn.item {
            titleFieldItem(uiState, viewModel)
        }
        lazyColumn.item {
            categoryHeaderItem()
        }
        lazyColumn.item {
            categoryItem(uiState, viewModel)
        }
        lazyColumn.item {
            visibilityItem(uiState, viewModel)
        }
        lazyColumn.item {
            showInMessageItem(uiState, viewModel)
        }
        lazyColumn.item {
            // Each status line follows its flag: with enableMic true the mic row shows "已开启", and
            // with false it shows "已关闭". The camera row works the same way from enableCamera.
            val micStatusText = if (uiState.enableMic) "已开启" else "已关闭"
            val cameraStatusText = if (uiState.enableCamera) "已开启" else "已关闭"
            Card(
                shape = RoundedCornerShape(JalveVanDimens.Radius.card),
                colors = CardDefaults.cardColors(containerColor = JalveVanColors.Background.white)
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // checked comes from uiState rather than local state. After toggleMic runs,
                    // the switch changes only once a new uiState reaches this class.
                    ToggleRow(
                        icon = JalveVanIcons.Call.mic,
                        title = "麦克风",
                        subtitle = micStatusText,
                        checked = uiState.enableMic,
                        onToggle = viewModel::toggleMic
                    )
                    // The horizontal padding insets the divider from the card edges so it sits
                    // between the two rows.
                    HorizontalDivider(
                        modifier = Modifier.padding(horizontal = JalveVanDimens.Spacing.md),
                        color = JalveVanColors.Border.default
                    )
                    ToggleRow(
                        icon = JalveVanIcons.Call.video,
                        title = "摄像头",
                        subtitle = cameraStatusText,
                        checked = uiState.enableCamera,
                        onToggle = viewModel::toggleCamera
                    )
                }
            }
        }
        lazyColumn.item {
            Spacer(modifier = Modifier.height(JalveVanDimens.Spacing.sm))

            // The start button only reacts with a non-blank title and no submission in progress.
            val isEnabled = uiState.title.isNotBlank() && !uiState.isSubmitting

            // When disabled, the button keeps its hue at 40% alpha. For example, a title of "   "
            // is blank, so it gives a faded button with no shadow that ignores clicks.
            val startButtonColor =
                if (isEnabled) LivePrimary else LivePrimary.copy(alpha = 0.4f)

            // Zero elevation removes the shadow completely while the button is disabled.
            val startButtonElevation = if (isEnabled) 4.dp else 0.dp

            // The modifier order matters here. The shadow comes before clip so it is drawn outside
            // the clipped shape. Clip comes before background so the fill keeps the 12.dp rounded
            // corners.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .shadow(
                            elevation = startButtonElevation,
                            shape = RoundedCornerShape(12.dp),
                            spotColor = LivePrimary.copy(alpha = 0.30f)
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .background(startButtonColor)
                        .clickable(enabled = isEnabled) {
                            // The click reaches here only while isEnabled was true for this
                            // snapshot. Once the viewModel reports isSubmitting, the new state
                            // disables clicks.
                            viewModel.startLive()
                        },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The spinner and its spacer are added only while submitting, so the label
                    // sits alone and centred otherwise.
                    if (uiState.isSubmitting) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                        Spacer(modifier = Modifier.width(JalveVanDimens.Spacing.sm))
                    }
                    // The label switches between "开播中..." while submitting and "开始直播" otherwise,
                    // using the same isSubmitting flag as the spinner.
                    Text(
                        text =
                            if (uiState.isSubmitting) "开播中..."
                            else "开始直播",
                        color = Color.White,
                        fontSize = JalveVanDimens.TextSize.lg,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}
