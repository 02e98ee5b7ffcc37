/*
 * Pauses the active player session when the start decision says playback must wait for an active
 * screen or for the app to return to the foreground.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal suspend fun EpisodeViewModel.guardBackgroundPlayback(
    isScreenActive: Boolean,
    isInPictureInPictureMode: Boolean,
) {
    // Read once so the decision, pause and log all use the same session.
    val currentPlayerSession = _activePlayerSession.value
    when (
        decidePlaybackStartNow(
            currentPlayerSession.episodeTag,
            isScreenActive,
            isInPictureInPictureMode,
        )
    ) {
        PlaybackStartDecision.Start -> Unit
        PlaybackStartDecision.HoldForInactiveScreen -> {
            currentPlayerSession.player.pause()
        }

        PlaybackStartDecision.HoldUntilAppForeground -> {
            currentPlayerSession.player.pause()
            logger.i {
                "backgroundGuard: playing while app in background, hold until foreground tag=${currentPlayerSession.episodeTag}"
            }
        }
    }
}
