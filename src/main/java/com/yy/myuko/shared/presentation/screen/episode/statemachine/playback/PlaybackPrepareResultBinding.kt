/*
 * Runs play-source preparation for one episode inside the diagnostic session store's
 * active-session binding and returns the result wrapped as a session-bound value. All inputs are
 * fixed when the object is built. The selection is turned into an episode key using the state
 * machine's video id, the optional quality is converted to domain form, and skipLocal is taken
 * from the pending access state.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionBoundResult
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

internal class PlaybackPrepareResultBinding(
    private val stateMachine: PlaybackStateMachine,
    private val selection: EpisodeSelection,
    private val resolveQuality: VideoQualityUi?,
    private val access: PlaybackState.AccessPending,
) {

    suspend operator fun invoke(): PlaybackDiagnosticSessionBoundResult<Either<PlaybackError, PreparedPlaySource>> =
        stateMachine.playbackDiagnosticSessionStore.withActiveSessionBinding {
            // A null resolveQuality passes null to prepare; no default quality is chosen here.
            stateMachine.resolvePlaySourceUseCase.prepare(
                stateMachine.domainCatalog,
                selection.toEpisodeKey(stateMachine.videoId),
                resolveQuality?.toDomain(),
                access.skipLocal,
            )
        }
}
