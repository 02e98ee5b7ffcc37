/*
 * The dialog that offers a new app version: version, release date, download size and what changed,
 * with an update button. While the update downloads and installs, the button reads as busy and a
 * tap on it only calls onUpdatingTap.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
fun UpdateDialog(
    visible: Boolean,
    version: String,
    updateTime: String,
    updateLog: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    fileSize: String,
    updating: Boolean = false,
    onUpdatingTap: (() -> Unit)? = null,
) {
    AppDialog(
        visible = visible,
        title = "发现新版本 $version",
        confirmText = if (updating) "更新中…" else "立即更新",
        onConfirm = if (updating) onUpdatingTap ?: {} else onConfirm,
        onDismissRequest = onDismiss,
        cancelText = "稍后再说",
    ) {
        SingleText(
            text = listOf(updateTime, fileSize).filter { it.isNotBlank() }.joinToString("  "),
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            style = MyukoTheme.typography.bodySmall,
        )
        Text(
            text = updateLog,
            textAlign = TextAlign.Start,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium,
        )
    }
}
