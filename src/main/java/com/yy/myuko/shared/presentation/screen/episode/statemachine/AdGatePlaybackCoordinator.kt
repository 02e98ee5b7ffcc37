/*
 * Routes each play click in the active episode state through ordered checks: whether playback can
 * start, whether the target is ready, whether a reload must come first, and whether the
 * interstitial is ready. Caller-supplied callbacks decide each check and perform the side effects,
 * while this builder only updates the ad gate, the pending play flag and the reload state. When a
 * click cannot proceed yet, pendingPlayRequest records the intent, and the condition block replays
 * it later once every gate is open.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.presentation.screen.episode.AdGatePhase
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.reloadForRemoteUpgrade

internal val PlayRetryTraceLogger: Logger = logger("PlayRetryTrace")

/**
 * 收敛播放入口条件和广告闸门完成后的待播自动续播。
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installAdGatePlaybackCoordinator(
    onPlaybackRequested: (EpisodeState.Active) -> Unit,
    canStartPlayback: (EpisodeState.Active) -> Boolean,
    onPlaybackRejected: () -> Unit,
    keepIntentOnReject: (EpisodeState.Active) -> Boolean,
    isPlaybackTargetReady: (EpisodeState.Active) -> Boolean,
    onPlaybackDeferred: (EpisodeState.Active) -> Unit,
    shouldReloadBeforePlayback: (EpisodeState.Active) -> Boolean,
    onReloadBeforePlayback: suspend (EpisodeState.Active) -> Unit,
    onPendingPlaybackReplay: () -> Unit,
    dispatchAction: (EpisodeAction) -> Unit,
) {
    // The overlay result opens the ad gate only when its videoId and loadEpoch both match the
    // current snapshot, so a finish event from an earlier video or an earlier load leaves the
    // state unchanged.
    on<EpisodeAction.AdFreeIncentiveOverlayFinished>(ExecutionPolicy.CancelPrevious) { action ->
        if (
            snapshot.videoId == action.videoId &&
            snapshot.loadEpoch == action.loadEpoch
        ) {
            mutate { copy(adGate = AdGatePhase.Ready) }
        } else {
            noChange()
        }
    }

    on<EpisodeAction.PlayClicked>(ExecutionPolicy.CancelPrevious) { _ ->
        PlayRetryTraceLogger.i {
            "PlayClicked videoId=${snapshot.videoId} loadEpoch=${snapshot.loadEpoch} " +
                "playback=${snapshot.playback::class.simpleName} adGate=${snapshot.adGate} " +
                "pending=${snapshot.pendingPlayRequest}"
        }
        if (!canStartPlayback(snapshot)) {
            // If the intent is kept, RetryLoad is dispatched and the handler returns before the
            // rejection callback, so onPlaybackRejected runs only when the intent is dropped.
            if (keepIntentOnReject(snapshot)) {
                // 重拉详情，并保留播放意图。
                PlayRetryTraceLogger.i { "PlayClicked -> reload(离线兜底没线路,重拉详情并保留播放意图)" }
                dispatchAction(EpisodeAction.RetryLoad)
                // The flag is written only when it is false, so repeated clicks produce at most
                // one mutation.
                return@on if (snapshot.pendingPlayRequest) {
                    noChange()
                } else {
                    mutate { copy(pendingPlayRequest = true) }
                }
            }

            PlayRetryTraceLogger.i { "PlayClicked -> rejected(无可用线路)" }
            onPlaybackRejected()
            return@on noChange()
        }

        // Deferring keeps the intent, which lets the condition block start playback once
        // isPlaybackTargetReady becomes true.
        if (!isPlaybackTargetReady(snapshot)) {
            PlayRetryTraceLogger.i { "PlayClicked -> deferred(播放目标未就绪)" }
            onPlaybackDeferred(snapshot)
            return@on if (snapshot.pendingPlayRequest) {
                noChange()
            } else {
                mutate { copy(pendingPlayRequest = true) }
            }
        }

        if (!shouldReloadBeforePlayback(snapshot)) {
            onPlaybackRequested(snapshot)
            PlayRetryTraceLogger.i {
                if (snapshot.interstitialReady) "PlayClicked -> StartPlayback" else "PlayClicked -> pending(广告闸未完成,记住意图)"
            }
            // With the interstitial ready, StartPlayback is dispatched at once and the state is
            // left as it is. Otherwise the intent is stored and replayed by the condition block
            // after the gate opens.
            return@on if (snapshot.interstitialReady) {
                dispatchAction(EpisodeAction.StartPlayback)
                noChange()
            } else {
                mutate { copy(pendingPlayRequest = true) }
            }
        }

        // 整页重载：先执行重载回调，仍需重载时再升级详情。
        PlayRetryTraceLogger.i { "PlayClicked -> reload(离线详情待升级,整页重载)" }
        onReloadBeforePlayback(snapshot)
        // shouldReloadBeforePlayback is checked again against the state as it stands after the
        // suspending callback, because that state may have changed while the callback ran.
        mutate {
            if (shouldReloadBeforePlayback(this)) {
                reloadForRemoteUpgrade(true)
            } else {
                this
            }
        }
    }

    // 插屏就绪且仍有待播意图时，空闲状态下自动续播并清除意图。
    condition({
        it.isScreenActive &&
            it.interstitialReady &&
            it.pendingPlayRequest &&
            isPlaybackTargetReady(it)
    }) {
        onEnter {
            // Playback starts only from Idle, but the intent is cleared in every case so that
            // re-entering the condition cannot replay it twice.
            if (snapshot.playback is PlaybackState.Idle) {
                onPendingPlaybackReplay()
                dispatchAction(EpisodeAction.StartPlayback)
            }
            mutate { copy(pendingPlayRequest = false) }
        }
    }
}
