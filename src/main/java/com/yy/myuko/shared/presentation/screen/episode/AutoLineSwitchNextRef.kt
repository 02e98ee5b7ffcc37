/*
 * Wraps a LineSwitchFollowUpRelay as a four-argument function value, so code holding only a plain
 * function type can trigger autoLineSwitchNext; each call passes its arguments through unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.screen.episode.statemachine.LineSwitchFollowUpRelay

/** 对 LineSwitchFollowUpRelay.autoLineSwitchNext 的函数引用。 */
internal class AutoLineSwitchNextRef(private val relay: LineSwitchFollowUpRelay) : (
    String,
    String,
    Long?,
    EpisodeSelection?,
) -> Unit {
    override operator fun invoke(
        sourceId: String,
        reason: String,
        positionSec: Long?,
        targetEpisode: EpisodeSelection?,
    ): Unit = relay.autoLineSwitchNext(sourceId, reason, positionSec, targetEpisode)
}
