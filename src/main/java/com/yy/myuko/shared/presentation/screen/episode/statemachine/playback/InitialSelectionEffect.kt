package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

/**
 * Resolves the user intent into a concrete play target (or a resolve error).
 * Intent resolution stays in the domain use case; this effect only wires it to
 * a state transition and prefetches the post-resolve qualities.
 */
internal class InitialSelectionEffect(private val machine: PlaybackStateMachine) {

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Idle>,
    ): ChangedState<PlaybackState> {
        val snapshot = state.snapshot
        // Each field falls back to the machine's initial value on its own, both when there is no
        // selection yet and when only that field is null.
        return machine.resolveInitialSelectionUseCase(
            videoId = machine.videoId,
            sourceCatalog = machine.domainCatalog,
            initialPlayerCode = snapshot.selection?.playerCode ?: machine.initialPlayerCode,
            initialEpisodeName = snapshot.selection?.episodeName ?: machine.initialEpisodeName,
            initialEpisodeNum = snapshot.selection?.episodeNum ?: machine.initialEpisodeNum,
        ).fold(
            ifLeft = { error -> state.override { toErrorSource(snapshot.selection, error, this) } },
            ifRight = { result ->
                val selection = EpisodeSelection(
                    playerCode = result.playerCode,
                    episodeName = result.episodeName,
                    episodeNum = result.episodeNum,
                )
                machine.qualitiesPrefetch?.prefetch(
                    machine.videoId,
                    selection,
                    snapshot.usePostSelectionStartAt(selection),
                )
                state.override {
                    copyIdleWithSelection(snapshot, selection)
                }
            },
        )
    }

    /**
     * The prefetch fetch for the resolved [selection]: prepares its source at this idle state's
     * target quality, so the first AccessPending can take it instead of preparing again.
     */
    private fun PlaybackState.Idle.usePostSelectionStartAt(
        selection: EpisodeSelection,
    ): suspend () -> Either<PlaybackError, PreparedPlaySource> {
        val attempt = PrepareSourceAttempt(machine, selection, this)
        return { attempt() }
    }

    private companion object {
        /**
         * On failure the error state keeps the selection held before resolving, which may be null.
         */
        fun PlaybackState.Idle.toErrorSource(
            selection: EpisodeSelection?,
            error: PlaybackError,
            snapshot: PlaybackState.Idle,
        ): PlaybackState.Error.Source {
            return PlaybackState.Error.Source(
                selection = selection,
                message = error.toFriendlyMessage(),
            )
        }

        fun PlaybackState.Idle.copyIdleWithSelection(
            snapshot: PlaybackState.Idle,
            selection: EpisodeSelection,
        ): PlaybackState.Idle {
            // Built from the snapshot, so all other idle fields stay as they were and only the
            // selection is replaced.
            return snapshot.copy(
                selection = selection,
            )
        }
    }
}
