/*
 * Hosts one rewarded ad request in Compose: it runs the session use case with a bridge, and inside
 * the bridge's pending-render content it creates the SDK reward session, waits until a show gate
 * and a host clearance allow it, and then shows the ad. RewardSessionLifecycle collects the
 * session's events and keeps one terminal latch, so that a real close, a synthetic watchdog close,
 * credential expiry and user abandonment each settle the session at most once. The top-level
 * suspend helpers are polling loops that the lifecycle uses as backstops for stuck ads. Each loop
 * watches foreground state and exits when a stop predicate turns true. The pure helpers map
 * events, configs and debug properties into the values that the host and the trace need.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue

import arrow.core.Either
import arrow.core.left

import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdSessionState
import com.yy.myuko.feature.ad.facade.AdValue
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.ad.facade.RewardAdRequest
import com.yy.myuko.feature.advertising.preload.AdPoolLendProbe
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdIssuedSignatureSink
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSdkEventContext
import com.yy.myuko.shared.domain.ad.AdShowCommitProbe
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.playback.usecase.withPlaybackDiagnosticSession
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.min

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AdFacade 统一宿主：持有 [SdkRenderBridge]，在 [SdkRenderBridge.PendingRender] 内创建激励广告会话，
 * 按闸门展示并编排结束/兜底关闭，最终经 [onComplete] 回传会话结果。
 */
@Composable
internal fun AdSdkRenderHost(
    event: AdRequest,
    useCase: AdSessionUseCase,
    adClient: AdClient,
    reportEventUseCase: ReportAdSdkEventUseCase,
    onShowCommitted: () -> Unit,
    onAdContainerShown: () -> Unit,
    onAdShown: () -> Unit,
    onAdLoaded: () -> Unit,
    onAdClosed: () -> Unit,
    showClearances: StateFlow<Set<String>>,
    windowOrientation: AdOrientation,
    taskCodeProvider: (() -> String)? = null,
    preShowWaitMs: Long = 8_000L,
    sdkRewardTimeoutMs: Long = 180_000L,
    onCloseProbe: () -> AdCloseProbeResult = { AdCloseProbeResult.Unknown },
    onForceClose: () -> Boolean = { false },
    onClosePending: (String, AdCloseProbeResult) -> Unit = { _, _ -> },
    foregroundState: () -> AdForegroundState = { AdForegroundState.Unknown },
    isPostPlayEndPaused: () -> Boolean = { false },
    rewardWatchMs: Long = 3_000L,
    postPlayEndMs: Long = 1_800_000L,
    onScreenRecheckMs: () -> Long = { 0L },
    loadAbandonRequests: StateFlow<Set<String>>? = null,
    onLoadAbandoned: () -> Unit = {},
    onRewardWatchPublished: (RewardWatchHandle) -> Unit = {},
    onRewardWatchCleared: (RewardWatchHandle) -> Unit = {},
    rewardWatchTimeoutMs: Long = 0L,
    hasRewardPending: Boolean = false,
    slotTrace: AdSlotTrace? = null,
    issuedSignatureSink: AdIssuedSignatureSink? = null,
    onDismissAd: () -> Unit = {},
    onComplete: (Either<AdError, AdSuccess>) -> Unit,
) {
    // Keyed by correlationId, so a new request gets a fresh bridge and the previous bridge's
    // pending render and settlement state are dropped with it.
    val bridge = remember(event.correlationId) { SdkRenderBridge() }
    if (loadAbandonRequests != null) {
        // 展示前等待被宿主释放时放弃加载
        LaunchedEffect(event.correlationId) {
            // Suspends until the host's abandon set contains this request's correlationId. Other
            // ids in the set are ignored.
            loadAbandonRequests.first { event.correlationId in it }
            // abandonLoad returns a Boolean, and the trace, the log and onLoadAbandoned run only
            // when it returns true. A request that the bridge has already moved past is therefore
            // not reported as abandoned.
            if (bridge.abandonLoad("pre-show wait limit reached, load abandoned")) {
                slotTrace?.onLoadAbandoned()
                adFacadeBridgeLogger.d {
                    "load abandoned by pre-show release, correlationId=${event.correlationId}"
                }
                onLoadAbandoned()
            }
        }
    }
    // Composition-scoped scope for work that must outlive a single effect: event reporting by the
    // tracker and closing sessions from onDispose.
    val asyncScope = rememberCoroutineScope()

    // Set just before show is called, so that after commit the orientation no longer follows the
    // window.
    var lockedOrientation by remember(event.correlationId) { mutableStateOf<AdOrientation?>(null) }

    // Precedence is the request's own orientation, then the locked orientation, then the window
    // orientation. effectiveOrientation is a key of the session effect below, so any change to it
    // cancels and restarts the use case. The lock exists so that rotation after show cannot do
    // that.
    val effectiveOrientation = event.orientation ?: lockedOrientation ?: windowOrientation
    val signedRewardSession = event.preparedRewardSession
    // 预签会话方向与最终方向一致才消费
    val preparedRewardSession = signedRewardSession?.takeIf { it.orientation == effectiveOrientation }
    // Logs only when a prepared session existed and was discarded because of orientation. A
    // request with no prepared session logs nothing.
    if (signedRewardSession != null && preparedRewardSession == null) {
        adFacadeBridgeLogger.d {
            "prepared session dropped by render host, orientation changed, " +
                "signed=${signedRewardSession.orientation}, current=$effectiveOrientation, " +
                "correlationId=${event.correlationId}"
        }
    }

    // Restarts when the request or the effective orientation changes. If a run is cancelled,
    // onComplete is not called for that run.
    LaunchedEffect(event.correlationId, effectiveOrientation) {
        // Null trace or sink parts become EmptyCoroutineContext, so the use case always sees the
        // show-commit probe and sees the other two elements only when they are provided.
        val sessionContext = (slotTrace ?: EmptyCoroutineContext) +
            AdShowCommitProbe { bridge.isShowCommitted() } +
            (issuedSignatureSink ?: EmptyCoroutineContext)
        // The playback diagnostic session wraps the context switch, so the whole use-case call
        // runs under the request's diagnostic session id.
        val result = withAdRequestPlaybackSession(event) {
            withContext(sessionContext) {
                useCase(event, effectiveOrientation, preparedRewardSession, taskCodeProvider?.invoke(), bridge)
            }
        }
        // A null use-case result is turned into a PlayFailed error, so onComplete always receives
        // a non-null Either.
        onComplete(adSessionResultOrFallback(result, event.correlationId))
    }

    // Everything in this lambda is rebuilt per config from the bridge. Most state below is
    // remembered with config as the key, so a new config resets loading, gating and show flags.
    bridge.PendingRender { config, onSdkEventRaw, onCredentialExpired ->
        val filteredSdkEvent = forceTimeoutEventFilter(hasRewardPending, event.correlationId, onSdkEventRaw)
        val onSdkEvent: (AdEvent) -> Unit = { facadeEvent ->
            if (slotTrace != null) {
                recordAdSlotTraceEvent(slotTrace, facadeEvent)
            }
            filteredSdkEvent(facadeEvent)
        }
        // One tracker per diagnostic session and config. Its report context carries the config's
        // slot code, signature and nonce.
        val tracker = remember(event.playbackDiagnosticSessionId, config) {
            AdEventTracker(
                reportEventUseCase,
                asyncScope,
                AdSdkEventContext(
                    config.slotCode,
                    config.signature,
                    config.nonce,
                    event.playbackDiagnosticSessionId,
                ),
                requiresReward = event.slot.isReward,
            )
        }
        // adLoaded drives the show gate. It is set by the session's Loaded event or by the Ready
        // check further down.
        var adLoaded by remember(config) { mutableStateOf(false) }
        var showRequested by remember(config) { mutableStateOf(false) }
        // createReward runs inside remember, so it is called once per config rather than on every
        // recomposition.
        val created = remember(config) {
            adFacadeBridgeLogger.d {
                "facade reward create, correlationId=${event.correlationId}, placementId=${config.placementId}"
            }
            // The result of this first take() is discarded, so only the value taken after
            // createReward reaches the trace.
            AdPoolLendProbe.take()
            val reward = adClient.createReward(config.toRewardAdRequest())
            // For example, a Success with no pool value and a Ready session is traced as "ready".
            // A Failure is always traced as "na".
            slotTrace?.onRenderStarted(adSlotTraceAcquireOf(reward, AdPoolLendProbe.take()))
            reward
        }
        // A failed creation leaves session null, which skips the lifecycle and keeps the show
        // effect from running. The failure is still reported by the tracker.
        val session = when (created) {
            is AdResult.Success -> created.value
            is AdResult.Failure -> null
        }

        // Reports the creation result once per created value.
        LaunchedEffect(created) { tracker.trackResult(created) }
        if (session != null) {
            RewardSessionLifecycle(
                session,
                event.correlationId,
                config.placementId,
                tracker,
                onAdContainerShown,
                onAdShown,
                { adLoaded = true },
                onAdClosed,
                onSdkEvent,
                { facadeEvent ->
                    if (slotTrace != null) {
                        recordAdSlotTraceEvent(slotTrace, facadeEvent)
                    }
                },
                preShowWaitMs,
                sdkRewardTimeoutMs,
                onCloseProbe,
                onForceClose,
                onClosePending,
                foregroundState,
                isPostPlayEndPaused,
                rewardWatchMs,
                config.credentialExpiresAtEpochMs,
                postPlayEndMs,
                onScreenRecheckMs,
                onCredentialExpired,
                event.slot.isReward,
                { bridge.settleUserAbandoned() },
                onRewardWatchPublished,
                onRewardWatchCleared,
            )
            DisposableEffect(session) {
                onDispose {
                    // onDispose cannot suspend, so close() is launched on the host scope instead.
                    asyncScope.launch(NonCancellable) { session.close() }
                }
            }
        }

        // 缓存命中时会话已就位，同样视为已加载
        LaunchedEffect(session) {
            // A session taken from a cache can already be Ready before any Loaded event is
            // collected, and this check keeps such a session from waiting forever for the gate.
            if (session?.state?.value == AdSessionState.Ready && !adLoaded) {
                adLoaded = true
            }
        }
        // 未就位的会话在此加载；加载被拒时按 LoadFailed 收尾
        val readyToShow = remember(config) { mutableStateOf(false) }
        LaunchedEffect(session) {
            loadSessionIfNeeded(session, config, tracker, onSdkEvent, readyToShow, event)
        }
        LaunchedEffect(readyToShow.value) {
            if (readyToShow.value) adLoaded = true
        }

        // Only used when rewardWatchTimeoutMs is positive. It adds a fixed delay after load before
        // the gate can open.
        var gateDelayElapsed by remember(config) { mutableStateOf(false) }
        if (rewardWatchTimeoutMs > 0L) {
            LaunchedEffect(adLoaded) {
                if (!adLoaded) return@LaunchedEffect
                // Cancelled and restarted if adLoaded changes. The early return means no timer
                // runs until the ad has loaded.
                delay(rewardWatchTimeoutMs)
                gateDelayElapsed = true
            }
        }
        // The second argument is the delayed flag when a watch timeout is configured, and the
        // plain load flag otherwise. hasRewardPending is combined with it by
        // forceTimeoutGateReady.
        val gateReady = forceTimeoutGateReady(
            hasRewardPending,
            if (rewardWatchTimeoutMs > 0L) gateDelayElapsed else adLoaded,
        )

        // Latch so that onAdLoaded fires at most once per config, even if the gate flips off and
        // on again.
        var adLoadedNotified by remember(config) { mutableStateOf(false) }
        LaunchedEffect(gateReady) {
            if (gateReady && !adLoadedNotified) {
                adLoadedNotified = true
                onAdLoaded()
            }
        }

        // 已请求展示但广告页始终未到顶层时交还宿主
        LaunchedEffect(showRequested) {
            // Waits up to the helper's default 15 seconds for the ad page to reach the top. If it
            // never does, the host is told to dismiss the ad.
            if (showRequested && !awaitAdPageOnTop(foregroundState)) {
                onDismissAd()
            }
        }

        LaunchedEffect(session, gateReady) {
            // showRequested prevents a second show when the session or gate key changes after a
            // show was already issued.
            if (!gateReady || session == null || showRequested) return@LaunchedEffect
            // Show waits until the host clears this correlationId, even after the gate is ready.
            showClearances.first { event.correlationId in it }
            // The orientation is locked before show, and the locked value equals the current
            // effective one, so this does not restart the session effect.
            lockedOrientation = effectiveOrientation
            showRequested = true
            onShowCommitted()
            // Runs after onShowCommitted, so the host learns of the commit before the SDK show
            // call.
            session.show()
        }
    }
}

/**
 * 单个激励会话的生命周期：转发 SDK 事件，并负责播放结束超时、在屏复查、离开前台与凭证过期等兜底关闭。
 */
@Composable
private fun RewardSessionLifecycle(
    session: FullscreenAdSession,
    correlationId: String,
    placementId: String,
    tracker: AdEventTracker,
    onAdContainerShown: () -> Unit,
    onAdShown: () -> Unit,
    onLoaded: () -> Unit,
    onTerminal: () -> Unit,
    onSdkEvent: (AdEvent) -> Unit,
    recordTraceEvent: (AdEvent) -> Unit = {},
    postPlayEndTimeoutMs: Long,
    onScreenRecheckMs: Long,
    probe: () -> AdCloseProbeResult,
    forceClose: () -> Boolean,
    onClosePending: (String, AdCloseProbeResult) -> Unit,
    foreground: () -> AdForegroundState,
    isPostPlayEndPaused: () -> Boolean,
    adLeftForegroundGraceMs: Long,
    credentialExpiresAtEpochMs: Long,
    onScreenMaxMs: Long,
    nowMs: () -> Long,
    onCredentialExpired: () -> Unit,
    reward: Boolean = false,
    onSettled: () -> Unit = {},
    onRewardWatchPublished: (RewardWatchHandle) -> Unit = {},
    onRewardWatchCleared: (RewardWatchHandle) -> Unit = {},
) {
    // All flags are keyed by session, so a new session starts unsettled. terminalEventObserved is
    // the single latch that every settlement path checks and sets.
    var adContainerShownNotified by remember(session) { mutableStateOf(false) }
    var adShownNotified by remember(session) { mutableStateOf(false) }
    var terminalEventObserved by remember(session) { mutableStateOf(false) }
    var playEndedObserved by remember(session) { mutableStateOf(false) }
    var rewardEarnedObserved by remember(session) { mutableStateOf(false) }
    var clickedObserved by remember(session) { mutableStateOf(false) }
    // Resolved once per session. A valid debug property overrides the passed interval and is
    // logged as a warning.
    val recheckMs = remember(session) {
        val (resolvedMs, debugOverride) =
            resolveOnScreenRecheckMs(onScreenRecheckMs) { readNavReentryDebugProperty("") }
        if (debugOverride) {
            adFacadeBridgeLogger.w {
                "watchdog5446 debug config on, onScreenRecheckMs=$resolvedMs, correlationId=$correlationId, " +
                    "placementId=$placementId"
            }
        }
        resolvedMs
    }

    // 未收到终态事件时补发一次合成关闭
    val synthClose: (String) -> Unit = { kind ->
        if (!terminalEventObserved) {
            // The latch is set before any callback, so re-entrant calls from onTerminal or
            // onSdkEvent cannot synthesize a second close.
            terminalEventObserved = true
            adFacadeBridgeLogger.d {
                "stuck-ad watchdog synth-close (kind=$kind), correlationId=$correlationId, placementId=$placementId"
            }
            onTerminal()
            val closed = AdEvent.Closed()
            tracker.trackSdkEvent(closed)
            onSdkEvent(closed)
        }
    }
    // Does nothing once settled. Otherwise resolveStuckAdWatchdogFire decides with the probe,
    // force-close, foreground and reward-pending inputs, and a synthetic close is emitted only
    // when it returns true.
    val stuckAdWatchdog: (String) -> Unit = { kind ->
        if (!terminalEventObserved &&
            resolveStuckAdWatchdogFire(
                kind,
                probe,
                forceClose,
                foreground,
                onClosePending,
                { isRewardPendingForWatchdog(reward, rewardEarnedObserved) },
                { skippedKind, probeResult ->
                    adFacadeBridgeLogger.d {
                        "stuck-ad watchdog skip force-close before reward (kind=$skippedKind, probe=$probeResult), " +
                            "correlationId=$correlationId, placementId=$placementId"
                    }
                },
            )
        ) {
            synthClose(kind)
        }
    }
    // Unlike synthClose, this path tracks a Closed event but does not forward it to onSdkEvent.
    // The host learns of the expiry through onCredentialExpired instead.
    val settleCredentialExpired: () -> Unit = {
        if (!terminalEventObserved) {
            terminalEventObserved = true
            onClosePending("credential_expired", AdCloseProbeResult.Unknown)
            // The result only feeds the log line. Settlement continues whether or not the ad page
            // was finished.
            val finishedAdPage = forceClose()
            adFacadeBridgeLogger.d {
                "ad credential expired, settle (finishedAdPage=$finishedAdPage), correlationId=$correlationId, " +
                    "placementId=$placementId, expiresAtEpochMs=$credentialExpiresAtEpochMs"
            }
            onTerminal()
            tracker.trackSdkEvent(AdEvent.Closed())
            onCredentialExpired()
        }
    }
    // Returns true only for the call that actually settles. Later calls return false, so the
    // reward watch handle can tell whether its abandon took effect.
    val settleAbandon: () -> Boolean = settle@{
        if (terminalEventObserved) return@settle false
        terminalEventObserved = true
        adFacadeBridgeLogger.d {
            "reward abandon settle, correlationId=$correlationId, placementId=$placementId, " +
                "playEnded=$playEndedObserved, rewardEarned=$rewardEarnedObserved"
        }
        onTerminal()
        tracker.trackSdkEvent(AdEvent.Closed())
        onSettled()
        true
    }
    // The handle is created once per session, so it calls through this updated state to always run
    // the latest settleAbandon.
    val latestSettleAbandon by rememberUpdatedState(settleAbandon)
    // A watch handle exists only for reward sessions. For other sessions the effects below see
    // null and do nothing.
    val rewardWatch = remember(session) {
        if (reward) RewardWatchHandle(correlationId) { latestSettleAbandon() } else null
    }
    val latestRewardWatchCleared by rememberUpdatedState(onRewardWatchCleared)
    // Once settled by any path, the handle is marked settled and cleared from the host.
    LaunchedEffect(rewardWatch, terminalEventObserved) {
        if (rewardWatch != null && terminalEventObserved) {
            rewardWatch.settled = true
            latestRewardWatchCleared(rewardWatch)
        }
    }
    // The handle is also cleared when it leaves composition, so the host never keeps a handle for
    // a disposed session.
    DisposableEffect(rewardWatch) {
        onDispose {
            rewardWatch?.let { latestRewardWatchCleared(it) }
        }
    }
    // Published only after the container is shown and while the session is unsettled. A session
    // that settles first is never published.
    LaunchedEffect(rewardWatch, adContainerShownNotified) {
        if (rewardWatch != null && adContainerShownNotified && !terminalEventObserved) {
            onRewardWatchPublished(rewardWatch)
        }
    }
    LaunchedEffect(session) {
        session.events.collect { facadeEvent ->
            if (terminalEventObserved) {
                recordTraceEvent(facadeEvent)
                return@collect
            }
            // Every event is tracked before the flags are updated or the event is forwarded.
            tracker.trackSdkEvent(facadeEvent)
            when (facadeEvent) {
                is AdEvent.Loaded -> onLoaded()
                is AdEvent.PlayEnded -> playEndedObserved = true
                is AdEvent.RewardEarned -> rewardEarnedObserved = true
                is AdEvent.Clicked -> clickedObserved = true
                else -> Unit
            }
            // Shown or PlayStarted each notify the container once. PlayStarted also notifies
            // playback, so a PlayStarted without a prior Shown fires both callbacks.
            if (isAdContainerShown(facadeEvent) && !adContainerShownNotified) {
                adContainerShownNotified = true
                onAdContainerShown()
            }
            if (isAdPlaybackStarted(facadeEvent) && !adShownNotified) {
                adShownNotified = true
                onAdShown()
            }
            // Closed, LoadFailed and ShowFailed set the latch and call onTerminal before the event
            // itself is forwarded to the host.
            if (facadeEvent is AdEvent.Closed ||
                facadeEvent is AdEvent.LoadFailed ||
                facadeEvent is AdEvent.ShowFailed
            ) {
                terminalEventObserved = true
                onTerminal()
            }
            // Forwarded last, so the host sees events after the lifecycle's own state is updated.
            onSdkEvent(facadeEvent)
        }
    }
    LaunchedEffect(playEndedObserved) {
        if (!playEndedObserved) return@LaunchedEffect
        // Starts only after PlayEnded. The loop ends when the session settles. It pauses while a
        // click-out leaves neither the ad nor the host on top, and on timeout it runs the stuck-ad
        // watchdog with kind "post_play_end".
        awaitPostPlayEndTimeout(
            timeoutMs = postPlayEndTimeoutMs,
            isReturningFromContinueMask = { terminalEventObserved },
            isCredentialExpiredInBackground = { isPostPlayEndPausedForClickOut(clickedObserved, foreground()) },
            onImmediateRefresh = {},
            onBackgroundTimeout = {},
            clickOutCapMs = postPlayEndClickOutCapMs(isPostPlayEndPaused()),
            onTransientRefresh = { stuckAdWatchdog("post_play_end") },
        )
    }
    LaunchedEffect(adContainerShownNotified) {
        if (!adContainerShownNotified) return@LaunchedEffect
        // A positive credential expiry is used as the deadline. Otherwise the deadline is the
        // current value plus onScreenMaxMs, for example 1_000 + 1_800_000 = 1_801_000.
        val deadlineMs = if (credentialExpiresAtEpochMs > 0L) {
            credentialExpiresAtEpochMs
        } else {
            nowMs() + onScreenMaxMs
        }
        // Polls every 500 ms until settled. It runs the watchdog every recheckMs while not in
        // background, and settles as credential-expired once nowMs() reaches deadlineMs.
        awaitOnScreenAdBackstop(
            500L,
            recheckMs,
            deadlineMs,
            nowMs,
            foreground,
            { terminalEventObserved },
            { stuckAdWatchdog("on_screen_recheck") },
            settleCredentialExpired,
        )
    }
    LaunchedEffect(adContainerShownNotified) {
        if (!adContainerShownNotified) return@LaunchedEffect
        // The grace period starts counting once the host is back on top after the ad was on top.
        // The close reason is recorded before the synthetic close so the host can tell why the
        // close happened.
        awaitAdLeftForeground(500L, adLeftForegroundGraceMs, foreground, { terminalEventObserved }) {
            onClosePending("ad_left_foreground", AdCloseProbeResult.Unknown)
            synthClose("ad_left_foreground")
        }
    }
}

/** 会话结果为空时回落为 [AdError.PlayFailed]。 */
fun adSessionResultOrFallback(
    either: Either<AdError, AdSuccess>?,
    correlationId: String,
): Either<AdError, AdSuccess> {
    // A non-null result is returned unchanged, with no logging.
    if (either != null) {
        return either
    }
    adFacadeBridgeLogger.w {
        "ad session result is null, fallback to PlayFailed, correlationId=$correlationId"
    }
    // The fallback is always a Left PlayFailed error, so a missing result never reads as a
    // success.
    return AdError.PlayFailed("ad session returned null result").left()
}

/** 槽位埋点的出槽来源：创建失败为 "na"，否则取池借出结果，无则按会话是否就位判定。 */
fun adSlotTraceAcquireOf(created: AdResult<*>, poolAcquire: String?): String = when (created) {
    is AdResult.Failure -> "na"
    is AdResult.Success -> poolAcquire
        ?: if ((created.value as? FullscreenAdSession)?.state?.value == AdSessionState.Ready) "ready" else "miss"
}

/**
 * 广告曾到顶层后宿主又回到顶层并持续 [maxPendingMs]，视为广告已离开前台并触发 [onTransientRefresh]。
 * 后台/未知状态会清零计时。
 */
suspend fun awaitAdLeftForeground(
    pollMs: Long,
    maxPendingMs: Long,
    foregroundState: () -> AdForegroundState,
    isPostPlayEndPaused: () -> Boolean,
    onTransientRefresh: () -> Unit,
) {
    // awayFromHost stays false until the ad has been seen on top, so a host that is on top from
    // the start never fires.
    var awayFromHost = false
    var pendingMs = 0L
    // The stop predicate is checked before every poll, so the loop returns as soon as the caller's
    // condition holds.
    while (!isPostPlayEndPaused()) {
        when (foregroundState()) {
            AdForegroundState.AdOnTop -> {
                // Each poll with the ad on top resets the grace count, so only an unbroken stretch
                // of host-on-top time counts.
                awayFromHost = true
                pendingMs = 0L
            }
            AdForegroundState.HostOnTop -> if (awayFromHost) {
                // With pollMs 500 and maxPendingMs 1_000, the counts are 0, 500 and 1_000 on
                // successive host-on-top polls, so the third poll fires, about one second after
                // the host returned.
                if (pendingMs >= maxPendingMs) {
                    onTransientRefresh()
                    return
                }
                pendingMs += pollMs
            }
            // Background or unknown state restarts the grace count but keeps awayFromHost. A later
            // host-on-top stretch can still fire.
            AdForegroundState.Background, AdForegroundState.Unknown -> pendingMs = 0L
        }
        delay(pollMs)
    }
}

/**
 * 广告在屏期间的兜底：每 [detectBudgetMs] 触发一次 [onTransientRefresh]，
 * [onScreenElapsedMs] 达到 [maxTotalMs] 时调用 [onForceClose]。处于后台时不计时。
 */
suspend fun awaitOnScreenAdBackstop(
    pollMs: Long,
    detectBudgetMs: Long,
    maxTotalMs: Long,
    onScreenElapsedMs: () -> Long,
    foregroundState: () -> AdForegroundState,
    isPostPlayEndPaused: () -> Boolean,
    onTransientRefresh: () -> Unit,
    onForceClose: () -> Unit,
) {
    // Counts only polls made outside the background, so time in background never advances the
    // recheck interval.
    var sinceHostMs = 0L
    while (!isPostPlayEndPaused()) {
        // In background, both the deadline check and the recheck counter are skipped. Only the
        // delay runs.
        if (foregroundState() != AdForegroundState.Background) {
            // Checked before the recheck, so a passed deadline forces the close without one last
            // refresh.
            if (onScreenElapsedMs() >= maxTotalMs) {
                onForceClose()
                return
            }
            // With pollMs 500 and detectBudgetMs 2_000, the fifth non-background poll sees 2_000
            // and refreshes, then the count restarts.
            if (sinceHostMs >= detectBudgetMs) {
                onTransientRefresh()
                // The refresh can settle the session, and this check returns before another delay
                // in that case.
                if (isPostPlayEndPaused()) return
                sinceHostMs = 0L
            }
            sinceHostMs += pollMs
        }
        delay(pollMs)
    }
}

/** 等待广告页到达顶层；超过 [timeoutMs] 返回 false。 */
suspend fun awaitAdPageOnTop(
    foregroundState: () -> AdForegroundState,
    pollMs: Long = 50L,
    timeoutMs: Long = 15_000L,
): Boolean {
    // Counts only time spent in delays. With the defaults there are at most 300 delays of 50 ms
    // before the next check returns false.
    var elapsedMs = 0L
    while (foregroundState() != AdForegroundState.AdOnTop) {
        // Checked after the top test, so an ad page already on top returns true at once, even with
        // a zero timeout.
        if (elapsedMs >= timeoutMs) return false
        delay(pollMs)
        elapsedMs += pollMs
    }
    return true
}

/**
 * 播放结束后的超时兜底：累计 [timeoutMs] 后调用 [onTransientRefresh]。
 * 暂停期间（点出）计时清零，累计暂停达到 [clickOutCapMs] 后不再暂停。
 */
suspend fun awaitPostPlayEndTimeout(
    timeoutMs: Long,
    isReturningFromContinueMask: () -> Boolean,
    isCredentialExpiredInBackground: () -> Boolean,
    onImmediateRefresh: () -> Unit,
    onBackgroundTimeout: () -> Unit,
    clickOutCapMs: Long? = null,
    onClickOutCapExceeded: (Long) -> Unit = {},
    pollMs: Long = 500L,
    onTransientRefresh: () -> Unit,
) {
    // sinceHostMs is the unpaused time toward timeoutMs. clickOutWindowMs is the total paused
    // time, which is compared with the cap.
    var sinceHostMs = 0L
    var backgrounded = false
    var clickOutWindowMs = 0L
    var clickOutCapFired = false
    while (!isReturningFromContinueMask()) {
        // After the cap fires, pauses are ignored for the rest of the loop, and the timeout keeps
        // counting through later click-outs.
        if (!clickOutCapFired && isCredentialExpiredInBackground()) {
            // With pollMs 500 and a cap of 60_000, the cap fires on the check after 120 paused
            // polls.
            if (clickOutCapMs != null && clickOutWindowMs >= clickOutCapMs) {
                onClickOutCapExceeded(clickOutCapMs)
                clickOutCapFired = true
                backgrounded = false
                sinceHostMs = 0L
                // continue skips the delay and re-checks the stop predicate, and then the else
                // branch starts a fresh timeout. Because backgrounded was reset,
                // onBackgroundTimeout is not called for this pause.
                continue
            }
            if (!backgrounded) {
                // Called once when a pause begins, not once per paused poll.
                onImmediateRefresh()
                backgrounded = true
            }
            delay(pollMs)
            // Every paused poll resets the timeout, so the full timeoutMs is counted again after
            // the pause ends.
            sinceHostMs = 0L
            clickOutWindowMs += pollMs
        } else {
            if (backgrounded) {
                // Called once when a pause ends, before the timeout check resumes.
                onBackgroundTimeout()
                backgrounded = false
            }
            if (sinceHostMs >= timeoutMs) {
                onTransientRefresh()
                return
            }
            // The last step is shortened so the timeout fires exactly on time. For example,
            // timeoutMs 1_200 with pollMs 500 gives steps of 500, 500 and 200.
            val step = min(pollMs, timeoutMs - sinceHostMs)
            delay(step)
            sinceHostMs += step
        }
    }
}

/** SDK contained impression is enough to hide the host-owned container. */
fun isAdContainerShown(event: AdEvent): Boolean =
    event is AdEvent.Shown || event is AdEvent.PlayStarted

/** AdEvent.Shown means the SDK controller exists; playback start needs PlayStarted. */
fun isAdPlaybackStarted(event: AdEvent): Boolean = event is AdEvent.PlayStarted

/** 点出后广告页与宿主都不在顶层时，播放结束超时暂停计时。 */
fun isPostPlayEndPausedForClickOut(isExitMaskVisible: Boolean, fg: AdForegroundState): Boolean =
    isExitMaskVisible &&
        fg != AdForegroundState.AdOnTop &&
        fg != AdForegroundState.HostOnTop

/** 点出暂停的累计上限；为 true 时不设上限。 */
fun postPlayEndClickOutCapMs(isExitMaskVisible: Boolean): Long? =
    if (isExitMaskVisible) null else 60_000L

/** 解析调试属性中的秒数，限制在 5..600 秒后换算为毫秒；无效时返回 null。 */
internal fun parseWatchdog5446Ms(raw: String?): Long? =
    raw?.trim()?.toLongOrNull()?.coerceIn(5L, 600L)?.times(1_000L)

/** 读取调试属性覆盖在屏复查间隔；返回 (生效值, 是否来自调试属性)。 */
fun resolveOnScreenRecheckMs(
    fallbackMs: Long,
    readProperty: () -> String?,
): Pair<Long, Boolean> {
    // Exceptions from reading the property are swallowed and treated as absent. For example, " 3 "
    // becomes 5_000 ms, "900" becomes 600_000 ms, and unparsable text falls back with the flag
    // false.
    val parsed = parseWatchdog5446Ms(runCatching { readProperty() }.getOrNull())
    // The flag is true only when the property parsed. The fallback value always reports false.
    return (parsed ?: fallbackMs) to (parsed != null)
}

/** 把 AdEvent 映射到 [AdSlotTrace] 的生命周期槽位。 */
fun recordAdSlotTraceEvent(trace: AdSlotTrace, event: AdEvent) {
    // Events that are not listed here are not traced. Close and click events leave the trace
    // unchanged.
    when (event) {
        is AdEvent.Loaded -> trace.onLoaded(event.adInfo?.networkName)
        is AdEvent.Shown -> trace.onContainerShown(event.adInfo.networkName)
        is AdEvent.PlayStarted -> {
            // PlayStarted also reports the container as shown, so the trace gets a container slot
            // even when no Shown event arrived.
            trace.onContainerShown(event.adInfo.networkName)
            trace.onPlayStarted()
        }
        is AdEvent.LoadFailed -> trace.onSdkError(sdkCode(event.error))
        is AdEvent.ShowFailed -> trace.onSdkError(sdkCode(event.error))
        else -> Unit

    }
}

/**
 * Placement id and user id are passed as they are, and the slot code, signature, nonce and device
 * id go into the extras as string values under fixed keys.
 */
fun AdConfig.toRewardAdRequest(): RewardAdRequest =
    RewardAdRequest(
        placementId,
        userId,
        mapOf(
            "slot" to AdValue.String(slotCode),
            "sig" to AdValue.String(signature),
            "nonce" to AdValue.String(nonce),
            "did" to AdValue.String(deviceId),
        ),
    )

/** 在请求的播放诊断会话内执行 [block]。 */
suspend fun <T> withAdRequestPlaybackSession(request: AdRequest, block: suspend () -> T): T =
    withPlaybackDiagnosticSession(request.playbackDiagnosticSessionId, block)
