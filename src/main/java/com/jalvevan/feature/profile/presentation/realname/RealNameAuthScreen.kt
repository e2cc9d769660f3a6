/*
 * Shows the real-name check page from RealNameAuthViewModel's uiState and keeps no screen state
 * except the snackbar host. On entry it loads the stored check, then draws either the editable
 * form or a status card, chosen only by showForm. Images picked in the system content picker go
 * through two launchers into the view model's upload calls. The view model's message is shown once
 * as a snackbar and then cleared. IdCardImage draws one side of the card and passes taps back
 * through onPick and onClear.
 */
package com.jalvevan.feature.profile.presentation.realname

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.jalvevan.core.ui.R
import com.jalvevan.core.ui.component.JalveVanTopBar
import com.jalvevan.core.ui.component.TopSnackbarHost
import com.jalvevan.core.ui.theme.JalveVanColors
import com.jalvevan.core.ui.theme.JalveVanDimens
import com.jalvevan.core.ui.util.rememberThrottledAction

/**
 * Real-name check. With no submission (status 0) the form shows: name, ID number and both sides
 * of the ID card; otherwise the status (1 pending, 2 passed, 3 rejected with its reason), and a
 * rejected check can be submitted again.
 */
@Composable
fun RealNameAuthScreen(
    onBack: () -> Unit,
    viewModel: RealNameAuthViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so on return the screen reads the
    // latest state, not each update it missed.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered so the snackbar queue lives across recompositions; a new host on each pass would
    // drop a snackbar being shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val onBackThrottled = rememberThrottledAction { onBack() }
    // GetContent gives null when the picker is cancelled, and that case starts no upload; the
    // context goes with the uri to the upload call.
    val frontLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.uploadFrontImage(context, uri)
    }
    // A second launcher is needed because a result callback cannot tell which side was asked for;
    // this one always feeds the back image.
    val backLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.uploadBackImage(context, uri)
    }

    // Keyed on Unit, so it runs once each time the screen enters composition; coming back after
    // leaving loads the data again.
    LaunchedEffect(Unit) { viewModel.loadAuthInfo() }
    // Keyed on the message text. showSnackbar suspends until the snackbar goes away, and only then
    // is clearMessage called. If a different message arrives first, this run is cancelled before
    // its clearMessage and the new run shows the new text.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(JalveVanColors.Background.default)) {
        Column(modifier = Modifier.fillMaxSize()) {
            JalveVanTopBar(
                title = stringResource(R.string.realname_title),
                showBackButton = true,
                onBackClick = onBackThrottled
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The form and the status card never show together, because only this flag is
                // checked, not authStatus.
                if (uiState.showForm) {
                    ComposableSingletonsRealNameAuthScreenKt.lambda3(this)
                    // The field shows only uiState.formRealName and keeps no local copy, so each
                    // edit appears only after it reaches the state through the action object.
                    OutlinedTextField(
                        value = uiState.formRealName,
                        onValueChange = UpdateRealNameAction(viewModel),
                        label = ComposableSingletonsRealNameAuthScreenKt.lambda4,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    OutlinedTextField(
                        value = uiState.formIdCardNumber,
                        onValueChange = UpdateIdCardNumberAction(viewModel),
                        label = ComposableSingletonsRealNameAuthScreenKt.lambda5,
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // A null url shows the upload placeholder; a non-null url shows the image and
                    // a delete button.
                    IdCardImage(
                        label = stringResource(R.string.realname_id_front),
                        url = uiState.formIdCardFront,
                        onPick = FrontImagePickAction(frontLauncher),
                        onClear = ClearFrontImageAction(viewModel)
                    )
                    IdCardImage(
                        label = stringResource(R.string.realname_id_back),
                        url = uiState.formIdCardBack,
                        onPick = BackImagePickAction(backLauncher),
                        onClear = ClearBackImageAction(viewModel)
                    )
                    // Disabled while isLoading, so a second submit cannot start during a running
                    // one; the label switches to the uploading text at the same time.
                    Button(
                        onClick = SubmitAction(viewModel),
                        enabled = !uiState.isLoading,
                        modifier = Modifier.fillMaxWidth().height(48.dp),
                        shape = RoundedCornerShape(24.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main)
                    ) {
                        Text(text = stringResource(if (uiState.isLoading) R.string.realname_uploading else R.string.realname_submit))
                    }
                } else {
                    // Any value outside 1 to 3, 0 included, falls to the "none" text.
                    val statusText = when (uiState.authStatus) {
                        1 -> stringResource(R.string.realname_status_pending)
                        2 -> stringResource(R.string.realname_status_pass)
                        3 -> stringResource(R.string.realname_status_reject)
                        else -> stringResource(R.string.realname_status_none)
                    }
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(JalveVanColors.Background.white)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(text = statusText, fontSize = JalveVanDimens.TextSize.lg, color = JalveVanColors.Text.primary)
                        // Empty strings hide the line, so a status with no stored name shows only
                        // the status text.
                        if (uiState.realName.isNotEmpty()) Text(text = uiState.realName, color = JalveVanColors.Text.secondary)
                        if (uiState.idCardNumber.isNotEmpty()) Text(text = uiState.idCardNumber, color = JalveVanColors.Text.secondary)
                        // The reason is shown only for a rejected check (status 3) whose reason is
                        // neither null nor empty.
                        if (uiState.authStatus == 3 && !uiState.failReason.isNullOrEmpty()) {
                            Text(text = uiState.failReason!!, color = JalveVanColors.Status.danger)
                        }
                    }
                    // Only a rejected check offers the resubmit button; pending or passed checks
                    // show the card alone.
                    if (uiState.authStatus == 3) {
                        Button(
                            onClick = ShowFormAgainAction(viewModel),
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            shape = RoundedCornerShape(24.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = JalveVanColors.Primary.main),
                            content = ComposableSingletonsRealNameAuthScreenKt.lambda1
                        )
                    }
                }
            }
        }
        // Placed after the Column in the Box, so the snackbar draws on top of the content, pinned
        // to the top edge.
        TopSnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.TopCenter))
    }
}

/** One side of the ID card: the picked image with a clear button, or a tap-to-upload box. */
@Composable
private fun IdCardImage(label: String, url: String?, onPick: () -> Unit, onClear: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = label, modifier = Modifier.weight(1f), color = JalveVanColors.Text.primary)
            // Delete appears only when an image exists; for a null url there is nothing to clear.
            if (url != null) TextButton(onClick = onClear) { Text(text = stringResource(R.string.delete)) }
        }
        // The whole 160dp box is clickable, so tapping a shown image opens the picker again to
        // replace it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(JalveVanColors.Background.input)
                .clickable(onClick = onPick),
            contentAlignment = Alignment.Center
        ) {
            if (url != null) {
                // Crop fills the box and cuts off the edges of an image whose aspect ratio differs
                // from the box.
                AsyncImage(model = url, contentDescription = label, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                Text(text = stringResource(R.string.realname_click_upload), color = JalveVanColors.Text.hint)
            }
        }
    }
}
