/*
 * Shows a login prompt through AppDialog, with the message as body text and default Chinese title
 * and button labels.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable

/**
 * 需要登录时弹出的提示对话框。
 * @param onConfirm 确认回调。
 * @param onDismiss 取消回调。
 */
@Composable
fun LoginRequiredDialog(
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    title: String = "需要登录",
    confirmText: String = "确认",
    cancelText: String = "取消",
) {
    // Arguments are positional, so their order must match AppDialog's parameters; onDismiss fills
    // two slots.
    AppDialog(
        true,
        title,
        confirmText,
        onConfirm,
        onDismiss,
        cancelText,
        onDismiss,
    ) {
        DialogMessageText(message)
    }
}
