package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.BaseBuilder
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.domain.membership.usecase.ObserveMembershipEntitlementChangesUseCase
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry
import com.yy.myuko.shared.presentation.screen.episode.season.nextSeasonOrNull
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.mergePlaybackAccessRevalidationEvents
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.installPlaybackLoginRecovery
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.startPlaybackStateMachineForActive
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.Koin
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult

/**
 * The Active page's playback: once the episode list is there, the playback machine runs with this
 * view model's players (a source it resolves plays through [handlePlay]), its resolve cache and
 * its seeks; a playback that needs a login shows the login overlay and is retried after it
 * ([installPlaybackLoginRecovery]).
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installPlayback(vm: EpisodeViewModel) {
    val koin = vm.getKoin()
    // A machine plays one video: another video (a season, a film opened from the page) gets its own.
    untilIdentityChanges({ it.videoId }) {
        condition({ it.currentCatalog != null }) { playbackMachine(vm, koin) }
    }
    installControls(vm)
    // preload: the adjacent episodes are preloaded around each episode that plays.
    installAdjacentPreload(vm)
    installPlaybackLoginRecovery(
        observeLoginState = { vm.observeLoginStateUseCase() },
        showLoginOverlay = { vm.loginOverlay.show(LoginEvent.Generic()) },
        dispatchAction = vm.dispatchAction,
    )
}

private fun BaseBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.playbackMachine(vm: EpisodeViewModel, koin: Koin) {
    startPlaybackStateMachineForActive(
        resolveInitialSelectionUseCase = koin.get(),
        resolvePlaySourceUseCase = koin.get(),
        switchQualityUseCase = koin.get(),
        reportPlaybackProgressUseCase = koin.get(),
        resolveContinueWatchingUseCase = koin.get(),
        playbackDiagnosticSessionStore = koin.getOrNull<PlaybackDiagnosticSessionStore>() ?: PlaybackDiagnosticSessionStore(),
        getUiCatalog = { active -> active.currentCatalog!! },
        toaster = vm.pageToaster,
        isDetailRemoteConfirmed = { vm.currentState.isDetailRemoteConfirmed() },
        onPauseAllPlayersExcept = { name, num -> vm.playerPool.pauseAllExcept(EpisodeViewModel.episodeTag(name, num)) },
        // pause ad: a paused start also drops the episode's foreground resume hold.
        onPausePlayer = ActiveBusinessHoldLauncher(vm)::invoke,
        onStopPlayer = { name, num -> vm.playerPool.get(EpisodeViewModel.episodeTag(name, num))?.stopPlayback() },
        onPlaybackDiagnosticSessionRequired = vm.playbackDiagnosticCoordinator::ensureRequestSession,
        onPlaybackDiagnosticFailure = ActiveBusinessReportFailure(vm)::invoke,
        onPreRollGateActive = { active -> (vm.preRollGateActive as MutableStateFlow<Boolean>).value = active },
        onApplyPlayerSettings = vm::applyPlayerSettings,
        onPlay = { name, num, playable -> vm.handlePlay(name, num ?: 0, playable) },
        // A preloaded episode plays the playable its pooled player already holds.
        onResumePreloaded = { name, num -> vm.resumePreloaded(name, num ?: 0) }, // preload
        awaitInFlightPreload = vm::awaitInFlightPreload, // preload
        getLoadedPlayable = { name, num -> vm.playerPool.getLoadedPlayable(EpisodeViewModel.episodeTag(name, num ?: 0)) },
        getCachedResolvedSource = { name, num ->
            val tag = EpisodeViewModel.episodeTag(name, num ?: 0)
            synchronized(vm.cacheLock) { (vm.preloadCache[tag] as? PreloadEntry.Resolved)?.source }
        },
        cacheResolvedSource = { name, num, source ->
            val tag = EpisodeViewModel.episodeTag(name, num ?: 0)
            synchronized(vm.cacheLock) { vm.preloadCache[tag] = PreloadEntry.Resolved(source) }
        },
        onInvalidatePreloadCache = { synchronized(vm.cacheLock) { vm.preloadCache.clear() } },
        // quality relay: a quality switch relays on a standby player, else switches the bound one in place
        // and waits for the new quality's first frame, else rebinds it at the position mapped onto the new quality.
        onQualityRelay = vm::handleQualityRelay,
        onAbortQualityRelay = vm::abortQualityRelay,
        onSeamlessQualitySwitch = vm::handleSeamlessQualitySwitch,
        mapQualityResumePosition = vm::mapQualityResumePosition,
        awaitQualitySwitchFirstFrame = vm::awaitQualitySwitchFirstFrame,
        onQualitySwitchTimeout = vm.playbackDiagnosticCoordinator::qualitySwitchTimeout,
        onSkipTo = { positionMs -> vm.activePlayer.value.seekTo(positionMs) },
        onContinueWatchingSeek = { request -> vm.seekToForContinueWatching(request) },
        // The request learns how its seek ended (a skip seek waits on that).
        onCoordinatedPlaybackSeek = { request ->
            vm.seekToForCoordinatedPlayback(request).also { request.finish(it == SeekConfirmationResult.Confirmed) }
        },
        isCoordinatedPlaybackSessionCurrent = { request -> vm.isCoordinatedPlaybackSessionCurrent(request) },
        onGetCurrentPosition = { vm.readPositionForStateMachine() },
        onGetRecoveryPosition = {
            vm.recoveryResumePositionMs(vm.activePlayer.value, null, "playback-recovery")
        },
        onLoginRequired = { retry ->
            if (retry != null) vm.dispatchAction(EpisodeAction.InternalPlaybackLoginRequired(retry))
        },
        onLoginRetryFinished = { request -> vm.dispatchAction(EpisodeAction.InternalPlaybackLoginRetryFinished(request)) },
        // A later sign-in or a membership change re-checks a locked (or playing) episode's access.
        playbackAccessRevalidationEvents = mergePlaybackAccessRevalidationEvents(
            koin.get<ObserveMembershipEntitlementChangesUseCase>()(), vm.loginState,
        ),
        // Past a season's last episode the next season starts from its first episode; the tip names it.
        requestNextSeason = {
            (vm.currentState as? EpisodeState.Active)?.nextSeasonOrNull()?.let { season ->
                vm.dispatchAction(EpisodeAction.SelectSeason(season.videoId, startFromFirstEpisode = true))
                season.label
            }
        },
        // The pre-roll ad plays over the page, its outcome reported to the diagnostics.
        preRollGate = ActiveBusinessPreRollAdGate(vm),
        // tips: the page's slow-start ledger, whose first frames the toast observer marks.
        slowStartStepLedger = vm.slowStartStepLedger,
        isLoginRetryCurrent = { request ->
            (vm.currentState as? EpisodeState.Active)?.playbackLoginRecovery?.canDispatch(request) == true
        },
        // lines: an error on one line moves to the next line that has the episode (EpisodeViewModelLines.kt).
        isCodecLineSwitched = vm::isCodecLineSwitched,
        nextLineCode = vm::nextLineCode,
        onRequestLineSwitchAt = vm::requestLineSwitchAt,
        onRequestResolveLineSwitch = vm::requestResolveLineSwitch,
        isResolveLineRecoveryEnabled = vm::isResolveLineRecoveryEnabled,
    )
}
