/*
 * Provides small stateless composables for a video player controller bar: Material icons with
 * content descriptions, short text labels, a one-line danmaku placeholder, and slots that emit
 * nothing. The RowScope receivers limit several pieces to use inside a Row.
 */
package com.yy.myuko.feature.videoplayer.ui.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.SettingsSuggest
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun renderSendIcon() {
    Icon(
        imageVector = Icons.AutoMirrored.Rounded.Send,
        contentDescription = "发送"
    )
}

@Composable
fun renderDanmakuSettingsIcon() {
    Icon(
        imageVector = Icons.Rounded.SettingsSuggest,
        contentDescription = "弹幕设置"
    )
}

@Composable
fun RowScope.renderCancelText() {
    Text("取消")
}

@Composable
fun RowScope.renderPlaceholderRowItemB() = Unit

@Composable
fun RowScope.renderPlaceholderRowItemA() = Unit

@Composable
fun RowScope.renderPlaySourceText() {
    Text("播放源", color = Color.White)
}

@Composable
fun RowScope.renderEpisodeSelectText() {
    Text("选集", color = Color.White)
}

@Composable
fun renderDanmakuPlaceholderText() {
    // Without keys, remember keeps one random placeholder across recompositions. It picks a new
    // one only when this composable re-enters composition.
    val placeholderText = remember { PlayerControllerDefaults.randomDanmakuPlaceholder() }
    // One line with an ellipsis keeps a long placeholder from wrapping.
    Text(
        text = placeholderText,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Draws nothing for the given slider state, leaving the slot empty.
 */
@Composable
fun renderEmptySliderSlot(state: SliderState) = Unit

@Composable
fun RowScope.renderIntroOutroText() {
    Text("片头/尾", color = Color.White)
}

@Composable
fun renderNextEpisodeIcon() {
    // At 36 dp this icon is larger than the default 24 dp icon size.
    Icon(
        imageVector = Icons.Rounded.SkipNext,
        contentDescription = "下一集",
        modifier = Modifier.size(36.dp)
    )
}

@Composable
fun RowScope.renderPlaceholderRowItemC() = Unit
