/*
 * Publishes the Playing state's pending quality selection request. When one exists, the pair of
 * the request and the current wall-clock time is stored in qualitySelectionTappedAt first, and
 * then the request is emitted to qualitySelectionRequests. With no pending request, nothing
 * happens.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.State
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState

private suspend fun PlaybackStateMachine.emitQualitySelectionRequest(
    state: State<PlaybackState.Playing>
) {
    val request = state.snapshot.qualitySelectionRequest ?: return
    // 记录 (档位, 点击时刻)，再发出画质切换请求。
    qualitySelectionTappedAt.value = request to wallClockMs()
    qualitySelectionRequests.emit(request)
}

/** The plain-call form of [emitQualitySelectionRequest] for the Playing spec (PlayingStateBinders). */
internal suspend fun emitQualitySelectionRequestOf(
    machine: PlaybackStateMachine,
    state: State<PlaybackState.Playing>,
) = machine.emitQualitySelectionRequest(state)
