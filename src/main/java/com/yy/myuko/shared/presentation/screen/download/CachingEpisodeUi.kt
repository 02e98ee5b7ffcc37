/*
 * Holds one caching episode's display state as an immutable, Compose-stable value. The badge text
 * and failure flag are computed on each read, so they always follow quality, qualityLabel and
 * interaction.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable

// 缓存中单集的展示状态。
@Stable
data class CachingEpisodeUi(
    val partId: Long = 0,
    val videoId: String = "",
    val episodeNum: Int = 0,
    val episodeName: String = "",
    val quality: String = "",
    val qualityLabel: String = "",
    val playerCode: String = "",
    val coverUrl: String = "",
    val videoName: String = "",
    val progress: Float = 0f,
    val fileSizeText: String = "",
    val downloadSpeedText: String = "",
    val interaction: CachingEpisodeInteraction = CachingEpisodeInteraction.PAUSE,
    val statusText: String = "",
    val isTransferring: Boolean = false,
) {
    // 非 default 编码时返回清晰度标签文本。
    val qualityBadgeText: String?
        get() = cachedQualityBadgeText(quality, qualityLabel)

    /**
     * Only RETRY counts as a failure, so a default instance (PAUSE) is never failed.
     */
    val isFailure: Boolean
        get() = interaction == CachingEpisodeInteraction.RETRY
}
