package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.carriedPlayerSettings

/**
 * The speed the settings panel marks as chosen: the speed that [playback] plays at or carries into
 * its next attempt (1× for states that carry none).
 */
fun settingsPanelPlaybackSpeed(playback: PlaybackState): Float = playback.carriedPlayerSettings().first
