/*
 * Holds the previous stream and its label for a quality switch, with both flags defaulting to
 * false.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable

data class PlaybackQualitySoftSwitch(
    val previousPlayable: Playable,
    val previousQualityLabel: String,
    val reverting: Boolean = false,
    val uhdTimeoutHinted: Boolean = false,
)
