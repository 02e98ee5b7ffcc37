/*
 * Handles a tap in the episode list by comparing the tapped name and number with the current
 * selection. A tap on the current episode does nothing unless playback is in an error state. A
 * retryable error is recovered in place into AccessPending. Other errors and different episodes go
 * through the machine's common switch path.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause

/**
 * 选集列表点击。
 *
 * 同一集非 Error → ignore。
 * 同一集 Retryable → 恢复为 AccessPending 重试。
 * 同一集其他 Error → 以 Retry 原因重新切换；不同集 → SwitchEpisode。
 */
internal class SelectEpisodeTransition(machine: PlaybackStateMachine) : PlaybackStoreBuilder.Con(machine) {

    /**
     * 把 Retryable 恢复为 AccessPending，沿用其重试上下文。
     */
    private fun buildRetryAccessPending(
        selection: EpisodeSelection,
        retryable: PlaybackState.Error.Retryable,
        prePhase: PlaybackState,
    ): PlaybackState.AccessPending =
        machine.retryAccessPending(selection, retryable.retryContext)

    suspend operator fun invoke(
        state: ChangeableState<PlaybackState>,
        action: PlaybackAction.SelectEpisode
    ): ChangedState<PlaybackState> {
        val selection = checkNotNull(state.snapshot.selection)
        PlaybackStateMachine.SwitchRaceLogger.d {
            "PlaybackSM: SelectEpisode name=${action.episodeName} num=${action.episodeNumber} currentState=${state.snapshot::class.simpleName}"
        }
        val sameEpisode = action.episodeName == selection.episodeName &&
                action.episodeNumber == selection.episodeNum

        if (sameEpisode && state.snapshot !is PlaybackState.Error) {
            PlaybackStateMachine.SwitchRaceLogger.d { "PlaybackSM: SelectEpisode → same episode, ignored" }
            return state.noChange()
        }

        if (sameEpisode) {
            val retryable = state.snapshot as? PlaybackState.Error.Retryable
            if (retryable != null) {
                PlaybackStateMachine.SwitchRaceLogger.d { "PlaybackSM: SelectEpisode → same episode in retryable error, retry" }
                // The machine's switch sequence is advanced before the retry, so this retry counts
                // as a new switch generation.
                machine.episodeSwitchSeq += 1
                val seq = machine.episodeSwitchSeq
                // The source-rejected decision is cleared on both same-episode error branches,
                // before the state is overridden or the switch starts.
                machine.forgetSourceRejectedDecision()
                // The Retryable state's retry context is carried into AccessPending through the
                // machine instead of switching episodes again.
                return state.override {
                    buildRetryAccessPending(selection, retryable, this)
                }
            }
            machine.forgetSourceRejectedDecision()
        }

        // Example: selecting the current episode during a non-retryable error reaches here with
        // cause Retry; any other episode uses SwitchEpisode.
        val cause = if (sameEpisode) ResolveCause.Retry else ResolveCause.SwitchEpisode
        return machine.performEpisodeSwitch(state, action.episodeName, action.episodeNumber, cause, operation = "SelectEpisode")
    }
}
