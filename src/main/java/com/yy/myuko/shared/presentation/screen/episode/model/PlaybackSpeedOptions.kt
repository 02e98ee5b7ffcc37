package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.feature.videoplayer.ui.PlaybackSpeedTiersKt

/** The playback speeds that the episode's speed panels offer, slowest first. */
val playbackSpeedOptions: List<Float> get() = PlaybackSpeedTiersKt.getCanonicalPlaybackSpeedTiers()
