/*
 * Drives the auto-play countdown and then switches to the next episode. Each tick works out the
 * time left before the deadline. Under the content-request mutex, it publishes the remaining
 * seconds to the snapshot, then sleeps for up to a second. When the deadline passes, it switches
 * to the next episode. An entitlement error clears the countdown and waits for unlock. Any other
 * failure gets one retry, and if that also fails it publishes an AutoPlayFailed notice. A manual
 * request or a new epoch can stop it at any check of canAutoPlayProceed.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CastPlaybackSession.runAutoPlayCountdown(
    scope: CoroutineScope,
    countdownDeadlineMillis: Long,
    epoch: Long,
    expectedManualVersion: Long,
    next: CastQueueEpisode,
    expectedRequestEpoch: Long,
    queue: CastPlaybackQueue,
) {
    while (scope.isActive) {
        val remainingMillis = countdownDeadlineMillis - elapsedRealtimeMillis()
        if (remainingMillis <= 0L) break
        // Seconds are rounded up and capped at 5: 4200 ms gives (4200+999)/1000 = 5, 1 ms gives 1,
        // and 7000 ms gives 7, which is capped to 5.
        val remaining = ((remainingMillis + 999L) / 1000L).toInt().coerceAtMost(5)
        // The eligibility check and the snapshot write sit in one locked block, so a manual
        // content decision cannot slip in between them.
        synchronized(contentRequestDecisionMutex) {
            if (!scope.isActive || !canAutoPlayProceed(epoch, expectedManualVersion)) {
                castAutoPlayLogger.d { "倒计时中断: 不再满足自动连播条件 remaining=${remaining}s" }
                return
            }
            // Compare-and-set until the snapshot update wins, then log the transition once.
            val state = _snapshot
            var previous: CastSessionSnapshot
            var updated: CastSessionSnapshot
            do {
                previous = state.flow.value
                updated = previous.copy(autoPlayCountdown = CastAutoPlayCountdown(next = next, remainingSeconds = remaining))
            } while (!state.flow.compareAndSet(previous, updated))
            state.logTransition(previous, updated)
            castAutoPlayLogger.d { "倒计时 tick: remaining=${remaining}s, nextEpisode=${next.episodeNum}" }
        }
        // The last sleep ends right at the deadline, so 300 ms left sleeps only 300 ms.
        delay(remainingMillis.coerceAtMost(1_000L))
    }
    // The state may have changed during the last delay, outside the mutex, so it is checked again
    // before switching.
    if (!canAutoPlayProceed(epoch, expectedManualVersion)) {
        castAutoPlayLogger.d {
            "倒计时结束但放弃自动连播: monitorCurrent=${isCurrentMonitorEpoch(epoch)}, " +
                "manualRequesting=${activeManualContentRequestEpoch.value}, " +
                "manualVersion=${manualContentRequestVersion.value}/$expectedManualVersion"
        }
        return
    }
    castDebugLogger.d { "自动连播倒计时结束: episode=${queue.episodeNum}, nextEpisode=${next.episodeNum}" }
    castAutoPlayLogger.d { "倒计时结束，发起自动切集: nextEpisode=${next.episodeNum}" }
    // The next episode keeps the current queue's quality.
    val switchResult = switchContent(
        next,
        _snapshot.value.queue?.quality ?: queue.quality,
        CastSwitchReason.AutoPlay,
        autoPlayWorkId = expectedRequestEpoch,
        autoPlaySerialNumber = expectedManualVersion,
    )
    castAutoPlayLogger.d {
        "自动切集首次结果: result=$switchResult, nextEpisode=${next.episodeNum}"
    }

    // Entitlement errors publish no failure notice, only clear the pending episode and the
    // countdown.
    if (switchResult.leftOrNull() is CastError.EntitlementRequired) {
        pendingAutoPlayEpisode = null
        val state = _snapshot
        var previous: CastSessionSnapshot
        var updated: CastSessionSnapshot
        do {
            previous = state.flow.value
            updated = previous.copy(autoPlayCountdown = null)
        } while (!state.flow.compareAndSet(previous, updated))
        state.logTransition(previous, updated)
        castAutoPlayLogger.d { "自动切集被投屏权益拦截，等待解锁: nextEpisode=${next.episodeNum}" }
        return
    }

    if (switchResult.isLeft() && canAutoPlayProceed(epoch, expectedManualVersion)) {
        // This makes exactly one retry, and a successful retry returns without touching the
        // snapshot.
        repeat(1) {
            if (canAutoPlayProceed(epoch, expectedManualVersion)) {
                castAutoPlayLogger.d { "自动切集重试: nextEpisode=${next.episodeNum}" }
                val retryResult = retryAutoPlay()
                if (retryResult.isRight()) return
            }
        }
        val state = _snapshot
        var previous: CastSessionSnapshot
        var updated: CastSessionSnapshot
        do {
            previous = state.flow.value
            updated = previous.publishNotice(CastSessionNotice.AutoPlayFailed(next))
                .copy(autoPlayCountdown = null)
        } while (!state.flow.compareAndSet(previous, updated))
        state.logTransition(previous, updated)
        castAutoPlayLogger.w { "自动连播重试仍失败: nextEpisode=${next.episodeNum}" }
        return
    }

    // A failure that arrives after auto-play stopped being allowed reaches this point and leaves
    // the pending episode and the countdown as they are.
    if (switchResult.isRight()) {
        pendingAutoPlayEpisode = null
    }
}
