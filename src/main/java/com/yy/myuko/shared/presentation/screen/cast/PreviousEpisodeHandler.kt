/*
 * Handles the previous-episode action. It looks up the episode at offset -1 in the session's queue
 * and routes it through the machine's shared switch path.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.shared.domain.cast.CastSwitchReason

/** 上一集：用 `queue.adjacentEpisode(-1)` 算目标 episode。 */
internal class PreviousEpisodeHandler(
    private val machine: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: com.freeletics.flowredux2.ChangeableState<CastState>,
        @Suppress("UNUSED_PARAMETER") action: CastAction.PreviousEpisode,
    ): com.freeletics.flowredux2.ChangedState<CastState> {
        // The queue comes from the session's snapshot, not from state.snapshot. A null queue and a
        // missing earlier episode take the same path.
        val target = machine.session.snapshot.value.queue?.adjacentEpisode(-1)
        if (target == null) {
            machine.notify("已经是第一集")
            // The notice goes through machine.notify and the state is returned unchanged, so
            // nothing reaches the session.
            return state.noChange()
        }
        return machine.switchEpisode(
            state,
            target,
            CastSwitchReason.PreviousEpisode,
            "正在切换上一集",
        )
    }
}
