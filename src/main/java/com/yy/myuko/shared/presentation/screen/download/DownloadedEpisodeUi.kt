package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.playback.model.EpisodeWatchStatus

/** One downloaded episode as the detail page shows it; texts are derived from the stored fields. */
@Stable
data class DownloadedEpisodeUi(
    val partId: Long,
    val videoId: Long,
    val episodeNum: Int,
    val episodeName: String,
    val qualityCode: String,
    val qualityLabel: String,
    val playerCode: String,
    val fileSizeText: String,
    val watchStatus: EpisodeWatchStatus,
    val defaultCoverUrl: String?,
    val isIncomplete: Boolean = false,
    val statusLabel: String = "",
    val statusHint: String = "",
) {
    val coverUrl: String get() = defaultCoverUrl.orEmpty()
    val quality: String get() = qualityCode
    val qualityBadgeText: String? get() = cachedQualityBadgeText(qualityCode, qualityLabel)

    /** The incomplete-cache label ("部分缺失") and its hint on the missing duration. */
    val incompleteText: String get() = statusLabel
    val incompleteDurationText: String get() = statusHint

    /** Minutes and seconds watched, or whether the episode was watched at all. */
    val watchStatusText: String
        get() = when (val status = watchStatus) {
            EpisodeWatchStatus.Completed -> "已看完"
            EpisodeWatchStatus.Unwatched -> "未观看"
            is EpisodeWatchStatus.InProgress -> {
                val seconds = status.positionMs / 1000
                "观看至%02d:%02d".format(seconds / 60, seconds % 60)
            }
        }
}
