/*
 * Waits for the pre-switch ad gate under a deadline; the request runs as a child of
 * coroutineScope, so it outlives each timed await and must finish or be cancelled before the
 * function returns.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine.GateResult

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 在 [remainingMs] 这块时间内等切源前的广告闸门结果。
 *
 * 到时若全屏广告已在屏上，就等它播完；否则再宽限 3.5s，仍没有结果就取消请求，
 * 返回 [GateResult.capTimedOut]。
 *
 * @param remainingMs 调用方剩给广告的时间板块。
 * @return 闸门结果，以及是否走到了总上限后的宽限路径（capped）。
 */
internal suspend fun PlaybackStateMachine.requestSwitchGateWithinDeadline(
    remainingMs: Long,
    selection: EpisodeSelection,
    slot: FullScreenAdSlot
): Pair<GateResult, Boolean> = coroutineScope {
    val deferred = async { requestSwitchGate(selection, slot, remainingMs) }
    // A timeout here cancels only this await, not the request itself, so the same deferred can be
    // awaited again below.
    withTimeoutOrNull(remainingMs) { deferred.await() }?.let { return@coroutineScope it to false }
    if (isFullScreenAdOnScreen()) {
        PlaybackStateMachine.Logger.i {
            "SwitchAdCap 到总上限时广告已在屏上,等它播完 slot=" + "${slot.code} capRemainingMs=$remainingMs"
        }
        return@coroutineScope deferred.await() to false
    }
    val gateResult = withTimeoutOrNull(3500L) { deferred.await() }
    val fallback = when {
        gateResult != null -> gateResult to true
        // An ad that appeared during the grace period is waited out without limit and not counted
        // as capped.
        isFullScreenAdOnScreen() -> deferred.await() to false
        else -> {
            // Without this cancel, coroutineScope would still block until the request finished.
            deferred.cancel()
            GateResult.capTimedOut to true
        }
    }
    val (result, capped) = fallback
    // All three grace outcomes reach this line, so it also logs when an on-screen ad was waited
    // out.
    PlaybackStateMachine.Logger.w {
        "SwitchAdCap 到总上限放弃广告 slot=${slot.code} capRemainingMs=$remainingMs capped=$capped token=${result.adToken != null} signature=${result.adSignature != null}"
    }
    result to capped
}
