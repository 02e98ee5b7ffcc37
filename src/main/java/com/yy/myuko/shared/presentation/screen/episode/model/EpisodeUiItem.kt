/*
 * One episode's display data: number, two names, quality options, and VIP-only and local-playback
 * flags, false by default.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

data class EpisodeUiItem(
    val episodeNum: Int,
    val episodeName: String,
    val displayName: String,
    val qualities: List<EpisodeQualityUiModel>,
    val isVipOnly: Boolean = false,
    val isLocalPlayable: Boolean = false,
)
