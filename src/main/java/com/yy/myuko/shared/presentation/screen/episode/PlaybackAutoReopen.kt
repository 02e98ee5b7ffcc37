package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

/**
 * What an errored remote playback needs to reopen the same address on its own: the playable, the
 * quality list and index it came from, and the deadline (exclusive, epoch ms) after which the
 * address is no longer trusted.
 */
data class PlaybackAutoReopen(
    val playable: Playable,
    val qualityOptions: List<QualityOptionUiModel>,
    val selectedQualityIndex: Int,
    val deadlineEpochMs: Long,
    val sourceRecoveryCheckpointMs: Long?,
    val allowServerPlaylist: Boolean,
)
