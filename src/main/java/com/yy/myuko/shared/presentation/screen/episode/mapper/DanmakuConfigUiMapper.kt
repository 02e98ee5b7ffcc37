/*
 * Converts danmaku settings between the domain config and the rendering engine's config, in both
 * directions. It also converts between the stored send-color hex string and a Compose Color.
 * Engine fields that the domain config does not hold are kept from the base passed to
 * toEngineConfig.
 */
package com.yy.myuko.shared.presentation.screen.episode.mapper

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.util.toHexString
import com.yy.myuko.feature.danmaku.config.DanmakuConfig as DanmakuEngineConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendColors

internal fun DanmakuConfig.toEngineConfig(
    base: DanmakuEngineConfig,
): DanmakuEngineConfig =
    base.copy(
        style = base.style.copy(
            fontSize = fontSizeSp.sp,
            alpha = opacity,
        ),
        displayArea = displayArea,
        speed = speedDpPerSecond,
    )

internal fun DanmakuEngineConfig.toRenderConfigMutation(): DanmakuConfigMutation.SetRenderConfig =
    DanmakuConfigMutation.SetRenderConfig(
        opacity = style.alpha,
        fontSizeSp = style.fontSize.value,
        displayArea = displayArea,
        speedDpPerSecond = speed,
    )

/**
 * Hex strings are compared ignoring case, and a stored hex matching none of DanmakuSendColors
 * falls back to white.
 */
internal fun DanmakuConfig.toSendColor(): Color =
    DanmakuSendColors.firstOrNull { it.toHexString().equals(sendColorHex, ignoreCase = true) }
        ?: Color.White

internal fun Color.toSendColorMutation(): DanmakuConfigMutation.SetSendColor =
    DanmakuConfigMutation.SetSendColor(toHexString())
