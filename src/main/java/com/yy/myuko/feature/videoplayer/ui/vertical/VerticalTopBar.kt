/*
 * Three small composables supply top-bar pieces: a fixed label and the back and more icons. All of
 * them take their color from the theme's primary text-and-icon color, so they follow the
 * surrounding theme.
 */
package com.yy.myuko.feature.videoplayer.ui.vertical

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.icon.playArrowLeft
import com.yy.myuko.feature.videoplayer.ui.icon.playMore

// 2. 播放源按钮
@Composable
fun RowScope.renderRowLabel() {
    Text(
        text = "播放源",
        style = MyukoTheme.typography.labelLarge,
        color = MyukoTheme.colorScheme.textAndIconColorPrimary
    )
}

// 1. 定义 Left Icon
@Composable
fun renderPlayArrowLeftIcon() {
    // The content description is set, so accessibility services announce this icon as a back
    // action.
    Icon(
        imageVector = playArrowLeft,
        contentDescription = "返回",
        tint = MyukoTheme.colorScheme.textAndIconColorPrimary
    )
}

// 3. 定义 Right Icon
@Composable
fun renderPlayMoreIcon() {
    Icon(
        imageVector = playMore,
        contentDescription = "更多",
        tint = MyukoTheme.colorScheme.textAndIconColorPrimary
    )
}
