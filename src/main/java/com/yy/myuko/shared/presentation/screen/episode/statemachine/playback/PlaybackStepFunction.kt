/*
 * Bundles one of six playback transitions as a function object. invoke casts four untyped captures
 * back to the types its branch expects and passes them, together with the input state, to a step
 * helper. Branch 5 retries a Preparing state that is waiting for login, and branch 1 retries from
 * an Error state. The primary constructor takes the slots in the order third, fourth, first,
 * second, branch, so callers that build branches 0, 2, 3 or 4 directly must follow the slot
 * mapping used in invoke.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySoftSwitch
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlin.jvm.internal.Ref

/**
 * 状态转换函数：按 [branch] 把输入状态与捕获的值交给对应的转换。
 */
class PlaybackStepFunction(
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val branch: Int,
) : (Any?) -> Any? {

    /** 准备中状态的转换（分支 5）。*/
    constructor(
        selection: EpisodeSelection,
        quality: VideoQualityUi,
        preparing: PlaybackState.Preparing,
        loginRequest: PlaybackLoginRequest,
    ) : this(preparing, loginRequest, selection, quality, 5)

    /** 错误状态下的重试转换（分支 1）。*/
    constructor(
        stateMachine: PlaybackStateMachine,
        selection: EpisodeSelection,
        retryContext: PlaybackRetryContext,
        seekTo: PlaybackAction.SeekTo,
    ) : this(stateMachine, retryContext, selection, seekTo, 1)

    /**
     * Slot use differs by branch. For example, branch 1 passes thirdCapture as the state machine
     * and fourthCapture as the retry context, while branch 5 passes firstCapture as the selection
     * and thirdCapture as the Preparing state captured at construction.
     */
    override fun invoke(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (branch) {
            // The input state must match the branch: AccessPending for 0, Error for 1, Playing for
            // 2 to 4, and Preparing for any other value. A mismatch, or a capture in the wrong
            // slot, throws ClassCastException.
            0 -> PlaybackStateMachineAccessReadySteps.preparingReady(thirdCapture as PreparedPlaySource.Ready, fourthCapture as PlaybackState.AccessPending, firstCapture as EpisodeSelection, secondCapture as VideoQualityUi, input as PlaybackState.AccessPending)
            1 -> PlaybackStateMachineErrorRetrySteps.toRetryAccessPending(thirdCapture as PlaybackStateMachine, firstCapture as EpisodeSelection, fourthCapture as PlaybackRetryContext, secondCapture as PlaybackAction.SeekTo, input as PlaybackState.Error)
            // Branches 2 to 4 read firstCapture as a Long, so the boxed value must be a Long and
            // not an Int.
            2 -> PlaybackStateMachinePlayingQualitySteps.toAccessPending(thirdCapture as PlaybackQualitySelectionOutcome, fourthCapture as PlaybackQualitySelectionRequest, firstCapture as Long, secondCapture as PlaybackLoginRequest, input as PlaybackState.Playing)
            3 -> PlaybackStateMachinePlayingQualitySteps.applySoftSwitchSuccess(thirdCapture as PlaybackQualitySelectionOutcome, fourthCapture as PlaybackQualitySoftSwitch, firstCapture as Long, secondCapture as PlaybackQualitySelectionOutcome.Success, input as PlaybackState.Playing)
            4 -> PlaybackStateMachinePlayingQualitySteps.applyRestoredPlayable(thirdCapture as PlaybackQualitySelectionOutcome, fourthCapture as Ref.ObjectRef<*>, firstCapture as Long, secondCapture as PlaybackQualitySelectionOutcome.Success, input as PlaybackState.Playing)
            else -> PlaybackStateMachinePreparingLoginSteps.retryAwaitingLogin(firstCapture as EpisodeSelection, secondCapture as VideoQualityUi, thirdCapture as PlaybackState.Preparing, fourthCapture as PlaybackLoginRequest, input as PlaybackState.Preparing)
        }
    }
}
