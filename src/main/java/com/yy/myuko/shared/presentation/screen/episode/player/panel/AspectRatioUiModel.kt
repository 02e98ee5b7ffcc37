/*
 * One aspect-ratio option: the mode to apply, its displayed label and a VIP badge flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import org.tallator.mediamp.features.AspectRatioMode

data class AspectRatioUiModel(
    val mode: AspectRatioMode, 
    val label: String, 
    val isVipOnly: Boolean,
)
