/*
 * Adapts the overlay's stuck-ad guard and debug parameters to the other AdSdkRenderHost overload's
 * names and forwards them unchanged, except the container-shown callback, which is wrapped so that
 * it can also report the ad page as shown. The overload does the rendering; this one only rewires
 * arguments.
 */
package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import arrow.core.Either
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdIssuedSignatureSink
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import kotlinx.coroutines.flow.StateFlow

/**
 * [AdSdkRenderHost] as the overlay hands it the stuck-ad guard: the guard's probe, force close and
 * reward-watch registry, the watchdog reporter, the player-gate debug switches (loaded delay,
 * forcetimeout) and the page-shown callback. Without foreground tracking the ad page counts as
 * shown with its container.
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
    probeClosable: () -> AdCloseProbeResult,
    onFinishStuckFullscreenAd: () -> Boolean,
    onReportStuckWatchdogFired: (String, AdCloseProbeResult) -> Unit,
    foregroundState: () -> AdForegroundState,
    tracksForeground: () -> Boolean,
    loadAbandonRequests: StateFlow<Set<String>>?,
    onLoadAbandoned: () -> Unit,
    publishRewardWatch: (RewardWatchHandle) -> Unit,
    clearRewardWatch: (RewardWatchHandle) -> Unit,
    preRollLoadedDelayMs: Long,
    preRollForceTimeout: Boolean,
    slotTrace: AdSlotTrace?,
    issuedSignature: AdIssuedSignatureSink?,
    onAdPageShown: () -> Unit,
    onResult: (Either<AdError, AdSuccess>) -> Unit,
) {
    // The first eleven arguments are positional, so their order must match the other overload
    // exactly: several are () -> Unit callbacks (onShowCommitted, onAdShown, onAdLoaded,
    // onAdClosed), so swapping two of them would still compile and would fire the wrong callback.
    AdSdkRenderHost(
        event,
        useCase,
        adClient,
        reportEventUseCase,
        onShowCommitted,
        {
            // The container is always reported first, so a page-shown report never comes before
            // its container.
            onAdContainerShown()
            // Without tracking, the condition is true and foregroundState is never read. With
            // tracking, only AdOnTop reports the page here: HostOnTop, Background and Unknown
            // report the container alone.
            if (!tracksForeground() || foregroundState() == AdForegroundState.AdOnTop) onAdPageShown()
        },
        onAdShown,
        onAdLoaded,
        onAdClosed,
        showClearances,
        windowOrientation,
        onCloseProbe = probeClosable,
        onForceClose = onFinishStuckFullscreenAd,
        onClosePending = onReportStuckWatchdogFired,
        foregroundState = foregroundState,
        loadAbandonRequests = loadAbandonRequests,
        onLoadAbandoned = onLoadAbandoned,
        onRewardWatchPublished = publishRewardWatch,
        onRewardWatchCleared = clearRewardWatch,
        rewardWatchTimeoutMs = preRollLoadedDelayMs,
        hasRewardPending = preRollForceTimeout,
        slotTrace = slotTrace,
        issuedSignatureSink = issuedSignature,
        onComplete = onResult,
    )
}
