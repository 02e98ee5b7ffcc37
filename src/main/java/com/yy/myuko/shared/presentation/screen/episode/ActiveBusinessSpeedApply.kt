/*
 * Applies a playback speed and aspect-ratio mode, both fixed at construction, to whichever player
 * the view model's active session holds at the moment of invocation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.tallator.mediamp.features.AspectRatioMode
import org.tallator.mediamp.features.PlaybackSpeed
import org.tallator.mediamp.features.VideoAspectRatio

internal class ActiveBusinessSpeedApply(
    private val targetSpeed: Float,
    private val aspectRatioMode: AspectRatioMode,
) {
    suspend operator fun invoke(viewModel: EpisodeViewModel) {
        val activeSession = viewModel._activePlayerSession.value
        val mediampPlayer = activeSession.player
        // A player that lacks either feature simply skips that setting.
        mediampPlayer.features[PlaybackSpeed]?.set(targetSpeed)
        mediampPlayer.features[VideoAspectRatio]?.setMode(aspectRatioMode)
    }
}
