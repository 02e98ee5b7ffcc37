package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The room that the player's top and bottom controller bars take; panels drawn over the player keep
 * their content out of it. No bars (zero padding) unless a player provides it.
 */
val LocalPlayerControllerBarsPadding: ProvidableCompositionLocal<PaddingValues> =
    staticCompositionLocalOf { PaddingValues() }
