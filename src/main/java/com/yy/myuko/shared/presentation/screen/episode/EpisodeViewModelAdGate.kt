package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.presentation.ad.PageAdGateOptions
import com.yy.myuko.shared.presentation.ad.PageAdGateOutcome
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installAdGatePlaybackCoordinator

/**
 * The Active page's entry ad gate and the play intents it holds back: once the detail has loaded,
 * the PlayerInterstitial runs ([AdGateInterstitialFlow]), then the ad-free incentive overlay
 * ([AdGateIncentiveFlow]), whose end opens the gate ([AdGatePhase.Ready]); a PlayClicked (the play
 * button, autoplay) becomes StartPlayback once the gate is open ([installAdGatePlaybackCoordinator]).
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installAdGate(vm: EpisodeViewModel) {
    condition({ it.adGate == AdGatePhase.Idle && it.videoDetail !is VideoDetailState.Loading }) {
        onEnter { AdGateInterstitialFlow(vm).invoke(this) }
    }
    condition({ it.adGate == AdGatePhase.InterstitialDone }) {
        onEnter { AdGateIncentiveFlow(vm).invoke(this) }
    }
    installAdGatePlaybackCoordinator(
        onPlaybackRequested = { active -> vm.logger.i { "play requested videoId=${active.videoId} adGate=${active.adGate}" } },
        // A detail that lists no line has nothing to play; one still loading may.
        canStartPlayback = { active -> active.videoDetailData?.hasAvailablePlayers != false },
        onPlaybackRejected = { vm.pageToaster.show("暂无可用线路") },
        // An offline fallback detail has no lines yet: the detail is fetched again for them.
        keepIntentOnReject = { active -> active.isDetailRemoteUnavailable() },
        isPlaybackTargetReady = { active -> active.isPlaybackTargetReady() },
        onPlaybackDeferred = { active -> vm.logger.i { "play deferred until the episode list is there videoId=${active.videoId}" } },
        shouldReloadBeforePlayback = { active -> active.shouldReloadForRemoteUpgradeOnPlay },
        onReloadBeforePlayback = { active -> vm.logger.i { "play reloads the detail first videoId=${active.videoId}" } },
        onPendingPlaybackReplay = { vm.logger.i { "ad gate open: the remembered play request starts playback" } },
        dispatchAction = vm.dispatchAction,
    )
}

/** The page's full-screen ads (the interstitial of [AdGateInterstitialFlow], the pre-roll of [ActiveBusinessPreRollAdGate]). */
internal val EpisodeViewModel.adOverlay: RewardedAdOverlay get() = getKoin().get()

/** The ad-free incentive overlay that [AdFreeIncentiveOverlayCoroutine] requests. */
internal val EpisodeViewModel.adFreeIncentiveOverlay: AdFreeIncentiveOverlay get() = getKoin().get()

/** The orientation the page's ads show in: landscape while a wide video fills the screen. */
internal fun EpisodeViewModel.currentAdOrientation(): AdOrientation =
    if (currentState.screenMode == ScreenMode.WideFull) AdOrientation.Landscape else AdOrientation.Portrait

/** Requests the page's PlayerInterstitial, released early after the page ad gate's wait. */
internal suspend fun EpisodeViewModel.runPlayerInterstitial(): Either<AdError, AdSuccess> =
    adOverlay.request(
        AdRequest(
            slot = PlayerInterstitial,
            orientation = currentAdOrientation(),
            preShowReleaseAfterMs = PageAdGateOptions.current.releaseAfterMs,
        ),
    )

/** How long the page was held by the gate. */
internal val PageAdGateOutcome.waitMs: Long get() = holdElapsedMs

/** [AdGateInterstitialFlow]'s names for the gate phase and the pending play request. */
internal fun EpisodeState.Active.copy(
    adGatePhase: AdGatePhase,
    pendingDetailPlayIntent: Boolean = pendingPlayRequest,
): EpisodeState.Active = copy(adGate = adGatePhase, pendingPlayRequest = pendingDetailPlayIntent)
