/*
 * Builds the hint sentences that name a target quality's display text, and picks that target by
 * delegating to smoothAlternative with the device's decode capability.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.presentation.screen.episode.component.smoothAlternative
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

internal fun networkInsufficientHintText(target: VideoQualityUi): String =
    "当前网络较慢，切到" + target.display + "更流畅"

/**
 * Unlike the network hint, this text blames playback speed on this device rather than the
 * connection.
 */
internal fun decodeLagHintText(target: VideoQualityUi): String =
    "本机倍速播放吃力，换" + target.display + "更流畅"

/// The quality to step down to on a slow connection.
internal fun networkInsufficientDowngrade(
    current: VideoQualityUi,
    qualities: List<VideoQualityUi>,
    capability: DecodeCapability,
): VideoQualityUi? = smoothAlternative(current, qualities, capability)
