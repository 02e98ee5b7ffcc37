/*
 * The two dialogs of the primary-device change: the confirm step, and the step that checks a code
 * sent to the account's email.
 */
package com.yy.myuko.shared.presentation.screen.device

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.SingleText

/** Asks whether this device should become the primary one; confirm is off while busy. */
@Composable
internal fun LoginDevicePrimaryChangeConfirmDialog(
    show: Boolean,
    enabled: Boolean,
    isOperating: Boolean,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    AppDialog(
        visible = show,
        title = "设为主设备",
        confirmText = if (isOperating) "处理中..." else "确定",
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest,
        cancelText = "取消",
        confirmEnabled = enabled,
    ) {
        SingleText(
            text = "设为主设备后，可管理其他登录设备。需验证账号绑定的邮箱。",
            style = MyukoTheme.typography.bodyLarge,
        )
    }
}

/** Code entry for the primary-device change, with the send-code button beside the field. */
@Composable
internal fun LoginDeviceEmailVerifyDialog(
    show: Boolean,
    emailMask: String,
    verifyCodeState: TextFieldState,
    onSendCode: () -> Unit,
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
    showSendCodeButton: Boolean,
    sendCodeText: String,
    confirmEnabled: Boolean,
    confirmInProgress: Boolean,
) {
    AppDialog(
        visible = show,
        title = "邮箱验证",
        confirmText = if (confirmInProgress) "验证中..." else "确定",
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest,
        cancelText = "取消",
        confirmEnabled = confirmEnabled,
    ) {
        SingleText(text = "验证码将发送至 $emailMask", style = MyukoTheme.typography.bodyLarge)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)) {
            InputTextField(
                state = verifyCodeState,
                placeholder = "请输入验证码",
                modifier = Modifier.weight(1f),
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            // While a code is sending or counting down, the label shows the state without a button.
            if (showSendCodeButton) {
                TextButton(onClick = onSendCode) { Text(sendCodeText) }
            } else {
                Text(sendCodeText, color = MyukoTheme.colorScheme.textAndIconColorAverage)
            }
        }
    }
}
