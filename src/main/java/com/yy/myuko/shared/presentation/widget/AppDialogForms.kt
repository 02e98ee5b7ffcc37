package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * [AppDialog] in the form in which screens name the dismiss callback onDismiss (back, outside tap
 * and the cancel button) and the cancel label dismissText (null hides the cancel button).
 */
@Composable
fun AppDialog(
    visible: Boolean,
    title: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissText: String? = null,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) = AppDialog(
    visible = visible,
    title = title,
    confirmText = confirmText,
    onConfirm = onConfirm,
    onDismissRequest = onDismiss,
    cancelText = dismissText,
    content = content,
)
