package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Rect

/**
 * Where the owning EpisodeVideo placeholder sits: its presentation, its bounds in root coordinates,
 * the part of them left visible after the parents' clipping (null when unknown), and whether the
 * root viewport is wider than tall.
 */
@Immutable
internal data class EpisodeVideoTarget(
    val presentation: EpisodeVideoPresentation,
    val bounds: Rect,
    val visibleBounds: Rect?,
    val isWideViewport: Boolean,
)
