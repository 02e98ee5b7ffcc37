package com.yy.myuko.shared.presentation.screen.episode.player

/**
 * Where a playback speed change comes from: the speed panel or a long press on the video.
 */
enum class PlayerSpeedChangeSource {
    SpeedPanel,
    LongPress,
}
