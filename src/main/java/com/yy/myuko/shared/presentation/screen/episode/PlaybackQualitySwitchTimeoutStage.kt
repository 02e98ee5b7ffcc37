package com.yy.myuko.shared.presentation.screen.episode

/** Steps after a quality switch timed out: reverting to the old quality, reverted, or restarted. */
enum class PlaybackQualitySwitchTimeoutStage {
    Reverting,
    Reverted,
    Restarted,
}
