/*
 * Applies the decision on how local playback continues after a cast handoff: resume where it is,
 * seek paused to a given position, or do nothing when an episode is selected.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal suspend fun EpisodeViewModel.applyCastResumeDecision(
    decision: CastLocalPlaybackResumeDecision,
    playing: PlaybackState.Playing,
) {
    when (decision) {
        CastLocalPlaybackResumeDecision.ResumeCurrent -> {
            pendingCastPlaybackReturn = null
            val loadedSession = _activePlayerSession.value
            // Resumes only when entry did not ask to stay paused and holdPlayerIfHidden returned
            // false.
            if (!playing.keepPausedOnEnter &&
                !holdPlayerIfHidden(
                    loadedSession.episodeTag,
                    loadedSession.player,
                    "resumeOnEnterPlaying",
                    "before resume",
                )
            ) {
                resumeLoadedPlayer(loadedSession.player)
            }
        }
        is CastLocalPlaybackResumeDecision.ResumeAt -> {
            seekToCastHandoffPaused(_activePlayerSession.value.player, decision.positionMillis)
            pendingCastPlaybackReturn = null
        }
        is CastLocalPlaybackResumeDecision.SelectEpisode -> Unit
    }
}
