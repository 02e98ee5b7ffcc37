/*
 * Builds a factory whose handlers pass each playback speed to the coordinator's danmaku config.
 */
package com.yy.myuko.shared.presentation.screen.episode

private fun EpisodeViewModel.forwardPlaybackSpeed(): () -> suspend (Float) -> Unit {
    return {
        { speed ->
            coordinatorDanmakuConfig.updatePlaybackSpeed(speed)
            Unit
        }
    }
}
