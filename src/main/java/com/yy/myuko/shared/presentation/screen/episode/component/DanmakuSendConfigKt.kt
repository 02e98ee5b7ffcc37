/*
 * Maps the send position to the domain danmaku type and lists the colors offered for sending.
 */
@file:JvmName("DanmakuSendConfigKt")

package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.ui.graphics.Color

import com.yy.myuko.shared.domain.danmaku.model.DanmakuType

/**
 * Each position maps one-to-one to the type of the same name.
 */
fun DanmakuSendPosition.toDanmakuType(): DanmakuType {
    return when (this) {
        DanmakuSendPosition.Scroll -> DanmakuType.Scroll
        DanmakuSendPosition.Top -> DanmakuType.Top
        DanmakuSendPosition.Bottom -> DanmakuType.Bottom
    }
}

/**
 * Twelve choices with white first, matching the default color in DanmakuSendConfig.
 */
val DanmakuSendColors: List<Color> = listOf(
    Color.White,
    Color(0xFFFF3B30),
    Color(0xFFFF9500),
    Color(0xFFFFCC00),
    Color(0xFF34C759),
    Color(0xFF00C7BE),
    Color(0xFF32ADE6),
    Color(0xFF007AFF),
    Color(0xFF5856D6),
    Color(0xFFAF52DE),
    Color(0xFFFF2D55),
    Color(0xFFA2845E)
)
