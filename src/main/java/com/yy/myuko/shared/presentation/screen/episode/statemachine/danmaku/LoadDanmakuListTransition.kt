/*
 * Fetches the danmaku list for the episode in the current snapshot and stores either the filtered
 * items or an error. The episode tag and session are captured before the suspending load and
 * checked again inside each mutate block, so a late response for an earlier episode or account
 * leaves state untouched.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class LoadDanmakuListTransition(
    private val machine: DanmakuStateMachine,
) {

    suspend operator fun invoke(
        state: ChangeableState<DanmakuState>,
    ): ChangedState<DanmakuState> {
        // With no episode there is nothing to load, so only the loading state returns to Idle and
        // existing items are kept.
        val episodeTag =
            state.snapshot.currentEpisodeTag
                ?: return state.mutate { resetState() }
        val session = state.snapshot.accountSession

        val result = machine.loadDanmakuList(episodeTag, session)
        result.fold(
            onSuccess = { items ->
                return state.mutate {
                    // Drop results for an episode or session that is no longer current.
                    if (currentEpisodeTag != episodeTag || accountSession != session) {
                        return@mutate this
                    }
                    // Items by blocked authors are removed before storing, so the Loaded count
                    // matches the stored list; 10 fetched with 3 blocked gives Loaded(7).
                    val filtered =
                        items.filterNot { machine.blockedAuthorIds().contains(it.authorId) }
                    copy(
                        danmakuItems = filtered,
                        loadingState = DanmakuLoadingState.Loaded(filtered.size),
                    )
                }
            },
            onFailure = { error ->
                return state.mutate {
                    if (currentEpisodeTag != episodeTag || accountSession != session) {
                        return@mutate this
                    }
                    copy(
                        loadingState = DanmakuLoadingState.Error(
                            error.message ?: "加载弹幕失败"
                        ),
                    )
                }
            },
        )
    }

    companion object {
        private fun DanmakuState.resetState(): DanmakuState =
            copy(
                loadingState = DanmakuLoadingState.Idle,
            )
    }
}
