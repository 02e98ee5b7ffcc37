/*
 * Implements a one-argument function that forwards three captured values plus its argument to one
 * of four EpisodeState.Active helpers chosen by selector, and returns that helper's result.
 * Selector 0 adds a cast request, 1 applies local detail with players, 2 applies a coin-check
 * decision, and anything else applies a coin-check error.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.danmaku.error.DanmakuCoinCheckError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheckDecision
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel
import kotlin.jvm.internal.Ref

// Dispatches to one of several lambda bodies chosen by [selector], applied to the given state.
class SwitchingFunction1(
    val selector: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
) : (Any) -> Any? {
    /**
     * Every branch casts value to EpisodeState.Active, so any other state type throws
     * ClassCastException here.
     */
    override fun invoke(value: Any): Any? = when (selector) {
        // Selector 0 casts all three captures to nullable types, so nulls pass through; branches 1
        // to 3 cast the second and third captures to non-null types and fail on null.
        0 -> ActiveBusinessCastRequest.withNewCastRequest(firstCapture as EpisodeCastIdentity?, secondCapture as Ref.ObjectRef<EpisodeActionContext>?, thirdCapture as Ref.BooleanRef?, value as EpisodeState.Active)
        1 -> ActiveBusinessDetail.applyLocalDetailWithPlayers(firstCapture as VideoDetailUiModel, secondCapture as VideoDetailState, thirdCapture as VideoDetailWithPlayers, value as EpisodeState.Active)
        // Only selector 2 takes the decision path; every other unmatched selector, including
        // values above 3, expects a DanmakuCoinCheckError in secondCapture.
        2 -> ActiveBusinessCoinCheck.applyCoinCheckDecision(firstCapture as DanmakuInputRequest?, secondCapture as DanmakuCoinCheckDecision, thirdCapture as EpisodeViewModel, value as EpisodeState.Active)
        else -> ActiveBusinessCoinCheck.applyCoinCheckError(firstCapture as DanmakuInputRequest?, secondCapture as DanmakuCoinCheckError, thirdCapture as EpisodeViewModel, value as EpisodeState.Active)
    }
}
