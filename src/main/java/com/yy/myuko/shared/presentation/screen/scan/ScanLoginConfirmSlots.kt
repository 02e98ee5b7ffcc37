/*
 * Small composable pieces for a scan-login confirmation dialog: a title, a confirm-button label
 * drawn with an arrow, and two message lines. The message functions are ColumnScope extensions, so
 * they can only be called inside a Column, and each one hands its styling to DialogMessageText.
 */
package com.yy.myuko.shared.presentation.screen.scan

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.DialogMessageText
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
internal fun LoginConfirmTitle() {
    val typography = MyukoTheme.typography
    // The title's size is fixed at 17sp on top of titleMedium, and a long title is cut with an
    // ellipsis.
    SingleText(
        "登录确认",
        style = typography.titleMedium.copy(fontSize = 17.sp),
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
internal fun ConfirmLoginButtonLabel() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.smallSpacing),
    ) {
        SingleText("确认登录")
        // This is read during composition because the Canvas draw lambda can't read a
        // CompositionLocal, so the arrow takes the same content color the enclosing button gives
        // the label text.
        val crossColor = LocalContentColor.current
        Canvas(
            modifier = Modifier
                .size(14.dp)
                .testTag("scan-login-confirm-arrow"),
        ) {
            // Arrow drawing comes from ScanLoginConfirmScreen.kt.
            drawStraightArrow(crossColor)
        }
    }
}

@Composable
fun ColumnScope.LoginConfirmNetworkErrorMessage() {
    // Same text as ScanNetworkErrorMessage; the two strings are separate, so editing one leaves the
    // other unchanged.
    DialogMessageText("请检查网络后重试")
}

@Composable
fun ColumnScope.LoginConfirmRefreshQrMessage() {
    DialogMessageText("请在电脑端刷新二维码后重新扫描")
}
