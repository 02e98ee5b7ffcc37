/*
 * Builds the bind-email form once and hosts it in a dialog that its view model drives. Each field
 * edit, suffix tap and send-code tap becomes a BindingEmailAction, and the form is redrawn from
 * the collected UI state. One-shot effects from the view model become a toast, the caller's
 * dismiss callback or its success callback. The send-code label comes from SendCodeUiState through
 * sendCodeButtonText. The form is a ColumnScope extension, so both the dialog and the full
 * bind-email page can place it in their own column.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.widget.AppDialog

/** Send-code button text for [state]. */
internal fun sendCodeButtonText(state: SendCodeUiState): String = when (state) {
    is SendCodeUiState.Sending -> "发送中..."
    is SendCodeUiState.Cooldown -> "${state.remainingSeconds}s"
    is SendCodeUiState.Ready.ReSend -> "重新发送"
    else -> "发送验证码"
}

/** The email prefix, suffix choice and code fields shared by the dialog and the screen. */
@Composable
internal fun ColumnScope.BindingEmailForm(state: BindingEmailUiState, onAction: (BindingEmailAction) -> Unit) {
    // The tip comes from a shared lambda and is invoked with this column as its receiver.
    BindingEmailSlots.bindingEmailTip(this)
    // The field holds only the part before the suffix. The chosen suffix is drawn as a fixed
    // suffix and is not editable text.
    OutlinedTextField(
        value = state.emailLocal,
        onValueChange = { onAction(BindingEmailAction.EmailPrefixChanged(it)) },
        label = { Text("邮箱") },
        suffix = { Text(state.selectedSuffix) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Every suffix is a button that only sends SuffixSelected. The current choice shows only
        // as the field's suffix.
        for (suffix in state.emailSuffixes) {
            TextButton(onClick = { onAction(BindingEmailAction.SuffixSelected(suffix)) }) { Text(suffix) }
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = state.captcha,
            onValueChange = { onAction(BindingEmailAction.CaptchaChanged(it)) },
            label = { Text("验证码") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.weight(1f),
        )
        // Enabled for any Ready state, whether a first send or a resend, and only with a non-blank
        // prefix. During Sending or Cooldown it is off; in Cooldown with 42 seconds left it shows
        // "42s".
        TextButton(
            onClick = { onAction(BindingEmailAction.SendCaptcha) },
            enabled = state.sendCodeUiState is SendCodeUiState.Ready && state.emailLocal.isNotBlank(),
        ) { Text(sendCodeButtonText(state.sendCodeUiState)) }
    }
}

/** Bind-email dialog over its own [BindingEmailViewModel]; [onSuccess] after a binding. */
@Composable
fun BindEmailDialog(
    show: Boolean,
    onDismissRequest: () -> Unit,
    onSwitchToLogin: () -> Unit,
    onSuccess: () -> Unit,
) {
    // Returning early takes the dialog out of composition, which also cancels the effect collector
    // below.
    if (!show) return
    // The factory lambda runs only when the store holds no instance yet, so reopening under the
    // same owner can reuse the earlier view model and its form.
    val viewModel = viewModel { BindingEmailViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on the view model, so the collector restarts only if a different instance is returned.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is BindingEmailEffect.ShowToast -> toaster.show(effect.message)
                // The dialog's own dismiss only sends DismissPermanently. The caller's
                // onDismissRequest runs when the view model answers with NavigateBack.
                BindingEmailEffect.NavigateBack -> onDismissRequest()
                BindingEmailEffect.BindSuccess -> onSuccess()
            }
        }
    }
    // visible is fixed to true because the early return has already decided whether the dialog
    // shows. Confirm needs no submit in flight and a non-blank code and prefix.
    AppDialog(
        visible = true,
        title = "绑定邮箱",
        confirmText = "绑定",
        onConfirm = { viewModel(BindingEmailAction.Submit) },
        onDismissRequest = { viewModel(BindingEmailAction.DismissPermanently) },
        cancelText = "暂不绑定",
        confirmEnabled = !state.isSubmitting && state.captcha.isNotBlank() && state.emailLocal.isNotBlank(),
    ) {
        Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each form action goes straight to the view model's invoke.
            BindingEmailForm(state) { viewModel(it) }
        }
    }
}
