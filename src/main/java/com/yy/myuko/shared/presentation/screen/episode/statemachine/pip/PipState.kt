/*
 * Holds picture-in-picture status for the episode screen: device support, whether the small window
 * is showing, values saved on entry so that danmaku visibility and screen mode can be restored on
 * exit, and the settings for automatic entry.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode

/**
 * Every field defaults to false or null. A default PipState therefore means unsupported, not in
 * PiP, nothing saved to restore, and automatic entry off.
 */
data class PipState(
    /**
     * 当前设备是否支持原生画中画。
     */
    val isPipSupported: Boolean = false,
    /**
     * 当前播放器是否已进入原生画中画小窗。
     */
    val isInPictureInPictureMode: Boolean = false,
    /**
     * 进入画中画前的弹幕显示状态，退出画中画时用于恢复。
     */
    val danmakuEnabledBeforePip: Boolean? = null,
    /**
     * 进入画中画时保存的原始屏幕模式，退出画中画时用于恢复。
     */
    val screenModeToRestoreOnExit: ScreenMode? = null,
    /**
     * 用户是否偏好自动进入 PiP。
     */
    val autoEnterPreferred: Boolean = false,
    /**
     * 是否开启自动进入 PiP。
     */
    val autoEnterEnabled: Boolean = false,
    /**
     * 自动进入画中画时使用的宽高比。
     */
    val autoEnterAspectRatio: PipAspectRatio? = null,
)
