/*
 * Wraps a LineSwitchFollowUpRelay as a two-argument function value; each call passes reason and
 * the nullable positionSec straight through.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.statemachine.LineSwitchFollowUpRelay

/** 对 LineSwitchFollowUpRelay.lineSwitchFallbackFailed 的函数引用。 */
internal class LineSwitchFallbackFailedRef(private val relay: LineSwitchFollowUpRelay) : (
    String,
    Long?,
) -> Unit {
    override operator fun invoke(
        reason: String,
        positionSec: Long?,
    ): Unit = relay.lineSwitchFallbackFailed(reason, positionSec)
}
