package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

/**
 * The quality list and choice that played before a quality switch, kept so a failed switch can
 * reopen what played before instead of the new target.
 */
data class PlaybackQualityBeforeSwitch(
    val qualityOptions: List<QualityOptionUiModel>,
    val selectedQualityIndex: Int,
)
