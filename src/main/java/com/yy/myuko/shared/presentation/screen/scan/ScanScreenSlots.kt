/*
 * Composable slot fillers for scan screens: two placeholders that render nothing, and fixed dialog
 * message lines for use inside a Column.
 */
package com.yy.myuko.shared.presentation.screen.scan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yy.myuko.shared.presentation.widget.DialogMessageText

@Composable
internal fun EmptySlot() {}

/**
 * It takes a modifier but never applies it, so it renders nothing.
 */
@Composable
internal fun EmptySlot(modifier: Modifier) {}

@Composable
fun ColumnScope.ScanRefreshQrMessage() {
    // Shares its text with LoginConfirmRefreshQrMessage.
    DialogMessageText("请在电脑端刷新二维码后重新扫描")
}

@Composable
fun ColumnScope.ScanSameAccountMessage() {
    DialogMessageText("请使用与电脑端相同的账号登录后再扫码")
}

@Composable
fun ColumnScope.ScanNetworkErrorMessage() {
    DialogMessageText("请检查网络后重试")
}

@Composable
fun ColumnScope.ScanPurposeMessage() {
    DialogMessageText("用于扫描二维码登录电脑端、领取奖励")
}
