package com.yy.myuko.feature.danmaku.config

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Render settings of the danmaku engine. [speed] is in dp per second; [displayArea] is the share of
 * the host height (0..1) that the tracks may use.
 */
@Immutable
data class DanmakuConfig(
    val style: DanmakuStyle = DanmakuStyle.Default,
    val speed: Float = 88f,
    val displayArea: Float = 0.4f,
    val safeSeparation: Dp = 24.dp,
    val fixedDanmakuDurationMillis: Long = 5_000L,
) {
    /** Same value as [speed]; the settings sliders use this name. */
    val speedDpPerSecond: Float get() = speed

    fun copy(speedDpPerSecond: Float): DanmakuConfig = copy(speed = speedDpPerSecond)

    companion object {
        val Default = DanmakuConfig()
    }
}

/** Text style of every danmaku: [alpha] is the opacity of the whole danmaku canvas. */
@Immutable
data class DanmakuStyle(
    val fontSize: TextUnit = 18.sp,
    val fontWeight: FontWeight = FontWeight.Normal,
    val alpha: Float = 1f,
    val strokeColor: Color = Color.Black,
    val strokeWidth: Float = 2f,
) {
    companion object {
        val Default = DanmakuStyle()
    }
}
