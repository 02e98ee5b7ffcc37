/*
 * The confirm-dialog form the settings page calls: a message, confirm, and dismiss (cancel).
 */
package com.yy.myuko.shared.presentation.screen.setting

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.widget.ConfirmDialog as MessageConfirmDialog

@Composable
internal fun ConfirmDialog(
    visible: Boolean,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmText: String = "确定",
) = MessageConfirmDialog(visible = visible, msg = message, onCancel = onDismiss, onConfirm = onConfirm, confirmText = confirmText)
