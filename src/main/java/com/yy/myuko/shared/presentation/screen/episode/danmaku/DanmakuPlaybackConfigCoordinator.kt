/*
 * Keeps a base danmaku config and a playback speed as Compose snapshot state and exposes one
 * derived config whose speed is their product. For example, base speed 1.2 at playback 1.5 gives
 * 1.8, and every other field is copied from the base.
 */
package com.yy.myuko.shared.presentation.screen.episode.danmaku

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.yy.myuko.feature.danmaku.config.DanmakuConfig

/**
 * 弹幕"有效配置"协调器。把"基础配置 × 播放速度"这种纯计算变换集中在此，
 * 用 `derivedStateOf` 把派生结果作为单一 `State<DanmakuConfig>` 暴露。
 */
class DanmakuPlaybackConfigCoordinator(initialConfig: DanmakuConfig = DanmakuConfig.Default) {
    private var baseConfig by mutableStateOf(initialConfig)
    /**
     * Starts at 1, so effectiveConfig initially matches initialConfig.
     */
    private var playbackSpeed by mutableFloatStateOf(1f)

    /**
     * Recomputed only when baseConfig or playbackSpeed changes.
     */
    val effectiveConfig: State<DanmakuConfig> =
        derivedStateOf { baseConfig.copy(speed = baseConfig.speed * playbackSpeed) }

    fun updateBaseConfig(config: DanmakuConfig) {
        baseConfig = config
    }

    fun updatePlaybackSpeed(speed: Float) {
        playbackSpeed = speed
    }
}
