/*
 * Wraps one of two state transitions as a function object that maps the current playback state to
 * the next one. Branch 0 captures a selection, an auto-reopen request, a retry context and a long
 * value, and builds a Playing state from an Error state. Branch 1 captures a quality outcome and
 * two Ref.ObjectRef holders, and updates a Playing state after a resume. The captures are stored
 * untyped and cast back in invoke, so the two secondary constructors decide which slot holds what.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackAutoReopen
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import kotlin.jvm.internal.Ref

/**
 * 状态转换函数：分支 0 由错误状态经自动重开构造播放状态，分支 1 处理播放中的画质切换结果。
 */
internal class PlaybackReopenFunction private constructor(
    val branch: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val captureLong: Long,
) : (Any?) -> Any? {

    /** 自动重开的转换（分支 0）。*/
    constructor(
        selection: EpisodeSelection,
        autoReopen: PlaybackAutoReopen,
        retryContext: PlaybackRetryContext,
        captureLong: Long,
    ) : this(0, selection, autoReopen, retryContext, captureLong)

    /** 画质切换结果的转换（分支 1）。*/
    constructor(
        outcome: PlaybackQualitySelectionOutcome,
        firstRef: Ref.ObjectRef<*>,
        captureLong: Long,
        secondRef: Ref.ObjectRef<*>,
    ) : this(1, outcome, firstRef, secondRef, captureLong)

    /**
     * The input must be an Error for branch 0 and a Playing for branch 1. Any other state fails
     * its cast with ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (branch) {
            0 -> PlaybackStateMachineAutoReopenSteps.buildPlayingFromAutoReopen(
                firstCapture as EpisodeSelection,
                secondCapture as PlaybackAutoReopen,
                thirdCapture as PlaybackRetryContext,
                captureLong,
                input as PlaybackState.Error,
            )

            else -> PlaybackStateMachinePlayingQualitySteps.applyResumeSuccess(
                firstCapture as PlaybackQualitySelectionOutcome,
                secondCapture as Ref.ObjectRef<*>,
                captureLong,
                thirdCapture as Ref.ObjectRef<*>,
                input as PlaybackState.Playing,
            )
        }
    }
}
