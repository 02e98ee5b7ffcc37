/*
 * Builds the fullscreen quality label: a pending, unlocked target quality shows with a switching
 * suffix, else the selected or preparing quality, else a default.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

internal fun PlaybackState.getFullscreenQualityLabel(): String {
    val visibleQualityName = when (this) {
        is PlaybackState.Playing -> {
            // Precedence is active request, then applying switch, then queued request.
            val targetQuality = qualitySelectionRequest?.quality
                ?: qualitySwitchApplying?.request?.quality
                ?: queuedQualityRequest?.quality
            if (
                targetQuality != null &&
                targetQuality.code != selectedQuality.quality.code &&
                !isQualityLockedForUser(targetQuality)
            ) {
                "${targetQuality.display} 切换中"
            } else {
                selectedQuality.quality.display
            }
        }

        is PlaybackState.Preparing -> currentQuality?.display
        else -> null
    }
    return visibleQualityName ?: "清晰度"
}

internal fun PlaybackState.Playing.isQualityLockedForUser(
    quality: VideoQualityUi,
): Boolean = qualityOptions
    .firstOrNull { it.quality.sameCodeAs(quality) }
    ?.quality
    ?.isVipOnly
    ?: quality.isVipOnly
