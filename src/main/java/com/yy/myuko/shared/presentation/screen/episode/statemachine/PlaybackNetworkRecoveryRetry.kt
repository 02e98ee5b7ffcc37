/*
 * Turns connectivity changes into automatic playback retries while an episode screen shows a
 * source or playback error. The install function wires three effects around one shared credential:
 * one records offline periods, one reports settled playback, and one collects
 * playbackAutoRetrySignals and maps each signal to an EpisodeAction. The signal flow has two
 * paths. If the device is already online, it waits through a backoff list and then reopens. If
 * connectivity returns after an outage, it fires a debounced attempt and then follow-ups.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.AUTO_REOPEN_BACKOFF_MS
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.AutoReopenDebug
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

internal val playbackRetryDebugLogger = logger("PlaybackRetryDebug")

internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installPlaybackNetworkRecoveryRetry(
    isOnline: Flow<Boolean>,
    debounceMs: Long = 800L,
    followUpDelayMs: Long = PlaybackRetryDebug.current.followUpDelayMs ?: 2000L,
    maxOfflineAttempts: Int = PlaybackRetryDebug.current.maxAttempts ?: 2,
    onAutoRetry: (attempt: Int) -> Unit = {},
    dispatchAction: (EpisodeAction) -> Unit,
) {
    // One instance is shared by all three effects and by every signal flow they start, so flags
    // and counters carry across leaving and re-entering the error condition.
    val credential = PlaybackNetworkRecoveryCredential()

    // Remember that connectivity dropped while in this state.
    collectWhileInStateEffect(isOnline) { _, online ->
        if (!online) credential.offlineSeen.value = true
    }

    condition({ isAutoRetryRoundSettled(it.playback) }) {
        onEnterEffect { credential.onPlaybackStarted() }
    }

    condition({ shouldRetryPlaybackOnNetworkRecovery(it.isScreenActive, it.playback) }) {
        // A non-Retryable error gives a null key, deadline and position, so online passes end in a
        // skip and offline fires send PlayClicked.
        collectWhileInStateEffect({ state ->
            val retryable = state.playback as? PlaybackState.Error.Retryable

            playbackAutoRetrySignals(
                isOnline = isOnline, credential = credential,
                episodeKey = retryable?.selection?.let { "${it.playerCode}|${it.episodeName}|${it.episodeNum}" },
                reopenDeadlineMs = retryable?.autoReopen?.deadlineEpochMs,
                debounceMs = debounceMs, followUpDelayMs = followUpDelayMs, maxOfflineAttempts = maxOfflineAttempts,
                errorPositionMs = retryable?.retryContext?.startWith,
            )
        }) { _, signal ->
            when (signal) {
                is PlaybackAutoRetrySignal.Scheduled ->
                    dispatchAction(EpisodeAction.AutoReopenScheduled(signal.attempt, signal.total))
                is PlaybackAutoRetrySignal.Cleared ->
                    dispatchAction(EpisodeAction.AutoReopenScheduled(null, signal.total))
                is PlaybackAutoRetrySignal.Fire -> {
                    onAutoRetry(signal.attempt)
                    playbackRetryDebugLogger.i {
                        "auto_retry leg=${signal.leg} source=${signal.source} attempt=${signal.attempt} " +
                            "reopen=${signal.reopen} round=${credential.rounds} " +
                            "roundAttempts=${credential.roundAttempts}"
                    }
                    // reopen is always true on backoff fires, and on recovery fires only while the
                    // deadline is still usable.
                    if (signal.reopen) {
                        dispatchAction(
                            EpisodeAction.AutoReopenPlayback(signal.leg, signal.source, signal.attempt),
                        )
                    } else {
                        dispatchAction(EpisodeAction.PlayClicked)
                    }
                }
            }
        }
    }
}

/**
 * For example, Playing with autoReopened true and autoReopenRendered false is not settled yet.
 */
internal fun isAutoRetryRoundSettled(playback: PlaybackState): Boolean =
    (playback is PlaybackState.Playing) && (!playback.autoReopened || playback.autoReopenRendered)

/**
 * Returns the next offline-recovery attempt number, or null when no attempt should be sent.
 * The first attempt follows a debounce after an offline period; follow-ups wait [followUpDelayMs]
 * until [maxOfflineAttempts] is reached.
 */
private suspend fun nextNetworkRecoveryAttempt(
    credential: PlaybackNetworkRecoveryCredential,
    debounceMs: Long,
    followUpDelayMs: Long,
    maxOfflineAttempts: Int,
): Int? {
    // Example with maxOfflineAttempts 2: the first call after an outage returns 1 and leaves a
    // follow-up pending, the next returns 2 and clears it, and a third returns null. compareAndSet
    // returns null if the flag was cleared during the wait.
    return if (credential.offlineSeen.value) {
        delay(debounceMs)
        if (!credential.offlineSeen.compareAndSet(true, false)) return null
        credential.sentAttempts = 1
        credential.followUpPending.value = maxOfflineAttempts > 1
        1
    } else if (credential.followUpPending.value) {
        delay(followUpDelayMs)
        if (!credential.followUpPending.compareAndSet(true, false)) return null
        val next = credential.sentAttempts + 1
        credential.sentAttempts = next
        credential.followUpPending.value = next < maxOfflineAttempts
        next
    } else {
        null
    }
}

internal fun playbackAutoRetrySignals(
    isOnline: Flow<Boolean>,
    credential: PlaybackNetworkRecoveryCredential,
    episodeKey: String?,
    reopenDeadlineMs: Long?,
    nowMs: () -> Long = { System.currentTimeMillis() },
    debounceMs: Long = 800L,
    followUpDelayMs: Long = PlaybackRetryDebug.current.followUpDelayMs ?: 2000L,
    maxOfflineAttempts: Int = PlaybackRetryDebug.current.maxAttempts ?: 2,
    backoffMs: List<Long> = AutoReopenDebug.current.backoffMs ?: AUTO_REOPEN_BACKOFF_MS,
    maxRounds: Int = 2,
    errorPositionMs: Long? = null,
): Flow<PlaybackAutoRetrySignal> = flow {
    // Runs on every collection, before any connectivity value arrives.
    credential.onErrorEntered(episodeKey, nowMs(), errorPositionMs, reopenDeadlineMs != null)
    val total = backoffMs.size
    // True while a Scheduled signal has had no matching Fire or Cleared, so going offline during a
    // backoff emits exactly one Cleared.
    var scheduled = false
    // distinctUntilChanged drops repeated values, and transformLatest cancels the running pass,
    // delays included, whenever connectivity flips.
    emitAll(
        isOnline.distinctUntilChanged().transformLatest { online ->
            if (!online) {
                credential.offlineSeen.value = true
                if (scheduled) { scheduled = false; emit(PlaybackAutoRetrySignal.Cleared(total)) }
                return@transformLatest
            }
            // The backoff path runs only when no outage is recorded and no follow-up is pending.
            val mark_init = !credential.offlineSeen.value && !credential.followUpPending.value
            if (mark_init) {
                // Online without a preceding offline period: back off, then reopen if still allowed.
                val skip = when { credential.rounds > maxRounds -> "round_cap"
                    credential.roundAttempts + 1 > total -> "attempt_cap"
                    reopenDeadlineMs == null -> "no_reopen"; !isReopenUsable(reopenDeadlineMs, nowMs) -> "expired"; else -> null }
                if (skip != null) { logAutoReopenSkip(credential, reopenDeadlineMs, nowMs, skip, "online", credential.roundAttempts + 1); return@transformLatest }
                val attempt = credential.roundAttempts + 1
                scheduled = true; emit(PlaybackAutoRetrySignal.Scheduled(attempt, total))
                // attempt is at most total here, so the index is in range. The deadline is checked
                // again because the wait may outlast it.
                delay(backoffMs[attempt - 1]); scheduled = false
                if (isReopenUsable(reopenDeadlineMs, nowMs)) {
                    // The attempt is counted only when it fires, so a backoff cancelled by going
                    // offline does not use one up.
                    credential.roundAttempts = attempt; credential.setAutoInFlight(true)
                    emit(PlaybackAutoRetrySignal.Fire("online", "backoff", attempt, reopen = true))
                } else {
                    logAutoReopenSkip(credential, reopenDeadlineMs, nowMs, "expired", "online", attempt)
                    emit(PlaybackAutoRetrySignal.Cleared(total))
                }
            } else {
                // Connectivity came back after an offline period.
                val attempt = nextNetworkRecoveryAttempt(credential, debounceMs, followUpDelayMs, maxOfflineAttempts)
                if (attempt == null) {
                    logAutoReopenSkip(credential, reopenDeadlineMs, nowMs, "attempt_cap", "offline", credential.sentAttempts + 1)
                    return@transformLatest
                }
                // Recovery fires share roundAttempts with backoff fires, so each one shrinks the
                // backoff budget.
                credential.roundAttempts = credential.roundAttempts + 1
                credential.setAutoInFlight(true)
                credential.onOfflineFired()
                emit(
                    PlaybackAutoRetrySignal.Fire(
                        "offline", "net_recovered", attempt, isReopenUsable(reopenDeadlineMs, nowMs),
                    ),
                )
            }
        }
    )
}

/**
 * The check is strict: with a deadline of 10000 and now at 10000 the reopen is no longer usable.
 */
private fun isReopenUsable(reopenDeadlineMs: Long?, nowMs: () -> Long): Boolean =
    reopenDeadlineMs != null && nowMs() < reopenDeadlineMs

/**
 * leftMs is the time left before the deadline, negative once it has passed, or -1 when there is no
 * deadline.
 */
private fun logAutoReopenSkip(
    credential: PlaybackNetworkRecoveryCredential,
    reopenDeadlineMs: Long?,
    nowMs: () -> Long,
    reason: String,
    leg: String,
    attempt: Int,
) = playbackRetryDebugLogger.i {
    "event=auto_reopen_skip reason=$reason leg=$leg rounds=${credential.rounds} attempt=$attempt roundAttempts=${credential.roundAttempts} leftMs=${reopenDeadlineMs?.let { it - nowMs() } ?: -1L}"
}

/**
 * Other error kinds or an inactive screen leave the condition and stop the retry collection.
 */
internal fun shouldRetryPlaybackOnNetworkRecovery(screenActive: Boolean, playback: PlaybackState): Boolean =
    screenActive &&
        (playback is PlaybackState.Error.Source || playback is PlaybackState.Error.Playback)
