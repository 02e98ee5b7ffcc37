/*
 * Builds the FlowRedux state machine for episode playback. The constructor stores the catalog, the
 * use cases and the player and UI callbacks. The second init registers handlers per PlaybackState
 * subtype, and each handler passes its state and action to a handler class that calls back into
 * this machine. Between handlers the machine keeps shared memory in atomic and volatile fields:
 * ad-gate passes, decode and slow-start failures per episode and per line, resolve visits,
 * recovery checkpoints, toast keys and the in-flight episode switch. The helpers below read that
 * memory to pick qualities, gate ads under a time cap, judge preload and prefetch reuse, refresh
 * exchange tokens and build recovery and retry states.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.shared.domain.ad.AdSlotVipExemption
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackProgressUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveContinueWatchingUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolveInitialSelectionUseCase
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.domain.playback.usecase.SwitchQualityUseCase
import com.yy.myuko.shared.presentation.ad.PreRollAdGate
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.CoordinatedPlaybackSeekRequest
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.QualityRelayResult
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlin.concurrent.Volatile
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicInt
import kotlinx.atomicfu.AtomicRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import org.tallator.mediamp.features.AspectRatioMode
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import kotlinx.atomicfu.atomic
import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.playback.model.isUhdQuality
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.ad.SwitchAdTotalCap
import com.yy.myuko.shared.presentation.screen.episode.component.decodeRetryAlternative
import com.yy.myuko.shared.presentation.screen.episode.component.smoothAlternative
import com.yy.myuko.shared.presentation.screen.episode.component.switchTargetFailureFallback
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUi
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.ad.AdRequest
import kotlinx.atomicfu.update
import kotlinx.coroutines.flow.emptyFlow
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxBuilder
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import kotlinx.atomicfu.updateAndGet
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import kotlinx.coroutines.flow.flow
import arrow.core.Either
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.PlayerSwitchEpisode
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import arrow.core.left
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.domain.playback.error.toFriendlyMessage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySoftSwitch
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.component.showShortPlayerTip
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.playbackDiagnosticIdentity
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess

/**
 * Takes every dependency as a constructor parameter and copies the stored ones into fields in the
 * first init block. The factory type fixes the state as PlaybackState and the actions as
 * PlaybackAction. The internal constructor limits creation to this module.
 */
class PlaybackStateMachine internal constructor(
    videoId: String,
    videoTitle: String,
    coverUrl: String,
    uiCatalog: PlayCatalogUiModel,
    resolveInitialSelectionUseCase: ResolveInitialSelectionUseCase,
    resolvePlaySourceUseCase: ResolvePlaySourceUseCase,
    switchQualityUseCase: SwitchQualityUseCase,
    reportPlaybackProgressUseCase: ReportPlaybackProgressUseCase,
    resolveContinueWatchingUseCase: ResolveContinueWatchingUseCase,
    playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore,
    onPlaybackDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit,
    toaster: Toaster,
    isPreloadEnabled: () -> Boolean,
    isDetailRemoteConfirmed: () -> Boolean,
    decodeCapabilityFailures: DecodeCapabilityFailureMemory,
    onPauseAllPlayersExcept: suspend (currentPlayerCode: String, quality: Int) -> Unit,
    onPausePlayer: suspend (playerCode: String, quality: Int) -> Unit,
    onStopPlayer: suspend (playerCode: String, quality: Int) -> Unit,
    onPlaybackDiagnosticSessionRequired: (PlaybackDiagnosticContext) -> Unit,
    onPreRollGateActive: (Boolean) -> Unit,
    onApplyPlayerSettings: (speed: Float?, aspectRatioMode: AspectRatioMode) -> Unit,
    onPlay: suspend (playerCode: String, step: Int, playable: Playable) -> Long,
    onStartupPlan: (selection: EpisodeSelection, startupSeek: StartupResumeHintPlan) -> Unit,
    onSeamlessQualitySwitch: suspend ( playable: Playable, positionMs: Long, playWhenReady: Boolean, playerCode: String, targetQuality: Playable, ) -> Long?,
    onQualityRelay: suspend ( playable: Playable, playerCode: String, relayQuality: Playable, ) -> QualityRelayResult,
    onAbortQualityRelay: (clearOverlay: Boolean) -> Unit,
    mapQualityResumePosition: suspend ( oldPlayable: Playable?, newPlayable: Playable, positionMs: Long, ) -> Long,
    awaitQualitySwitchFirstFrame: suspend (waitToken: Long) -> Boolean,
    onQualitySwitchTimeout: ( episodeId: String, playerCode: String, waitToken: Long, stage: PlaybackQualitySwitchTimeoutStage, ) -> Unit,
    onResumePreloaded: suspend (playerCode: String, step: Int) -> Long,
    getLoadedPlayable: (playerCode: String, step: Int) -> Playable?,
    awaitInFlightPreload: suspend (playerCode: String, step: Int) -> Playable?,
    isFullScreenAdOnScreen: () -> Boolean,
    switchAdTotalCapMs: () -> Long,
    getCachedResolvedSource: (linkURL: String, quality: Int) -> ResolvedPlaySource?,
    cacheResolvedSource: (linkURL: String, quality: Int, source: ResolvedPlaySource) -> Unit,
    onInvalidatePreloadCache: () -> Unit,
    onInvalidatePreloadForQuality: (targetQuality: VideoQualityUi?, selection: EpisodeSelection, triggerReason: String) -> Unit,
    isPreloadedPlayerErrored: (playerCode: String, step: Int) -> Boolean,
    onDiscardStalePreloaded: (playerCode: String, step: Int) -> Unit,
    onSkipTo: (toPositionMs: Long) -> Unit,
    onContinueWatchingSeek: suspend ( request: ContinueWatchingSeekRequest ) -> SeekConfirmationResult,
    shouldSeekPastIntroFromStart: suspend ( selection: EpisodeSelection ) -> Boolean,
    onCoordinatedPlaybackSeek: suspend ( request: CoordinatedPlaybackSeekRequest ) -> SeekConfirmationResult,
    isCoordinatedPlaybackSessionCurrent: ( request: CoordinatedPlaybackSeekRequest ) -> Boolean,
    onGetCurrentPosition: suspend () -> Long,
    onGetRecoveryPosition: suspend () -> Long,
    isPlayerPaused: suspend () -> Boolean,
    onVipRequired: (quality: VideoQualityUi) -> Unit,
    onLoginRequired: (retry: PlaybackLoginRetry?) -> Unit,
    onLoginRetryFinished: (request: PlaybackLoginRequest) -> Unit,
    onFullPlaybackFinished: () -> Unit,
    requestNextSeason: () -> String?,
    initialState: PlaybackState,
    initialEpisodeNum: Int?,
    initialEpisodeName: String?,
    initialPlayerCode: String?,
    initialPlayPositionMs: Long?,
    targetQuality: VideoQualityUi?,
    playbackAccessRevalidationEvents: Flow<Unit>,
    adOverlay: PreRollAdGate?,
    adSlotVipExemption: AdSlotVipExemption?,
    timeSource: TimeSource,
    wallClockMs: () -> Long,
    isCodecLineSwitched: () -> Boolean,
    slowStartStepLedger: SlowStartStepLedger,
    nextLineCode: () -> String?,
    onRequestLineSwitch: (linecode: String) -> Unit,
    onRequestLineSwitchAt: (linecode: String, seekMs: Long?) -> Unit,
    resolveOfflineCachedPlayer: suspend (linkURL: String, quality: Int) -> OfflineCachedRoute?,
    onSwitchToOfflineCachedPlayer: (route: OfflineCachedRoute) -> Unit,
    isNetworkOnline: suspend () -> Boolean,
    onLineBroken: (report: LineBrokenReport) -> Unit,
    onRequestResolveLineSwitch: (resolveLine: String) -> Unit,
    isResolveLineRecoveryEnabled: () -> Boolean,
    qualitiesPrefetch: QualitiesPrefetchPort?,
    posterUrl: String = "",
    store: PlaybackDiagnosticSessionStore = PlaybackDiagnosticSessionStore(),
    recorder: (String, String) -> Unit = { _, _ -> },
    diagnosticThrottle: () -> Boolean = { true },
    isTvDevice: () -> Boolean = { false },
    decodeFailureMemory: DecodeCapabilityFailureMemory = DecodeCapabilityFailureMemory(),
    loadSeasonEpisodes: suspend (String, Int) -> Unit = { _, _ -> },
    saveWatchHistory: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
    markEpisodeWatched: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
    onDiagnosticContext: (PlaybackDiagnosticContext) -> Unit = {},
    onAutoPlayChanged: (Boolean) -> Unit = {},
    onEpisodeStarted: (String, EpisodeSelection) -> Unit = { _, _ -> },
    onStartupResumeHint: (EpisodeSelection, StartupResumeHintPlan) -> Unit = { _, _ -> },
    reportPlaybackError: suspend (String, EpisodeSelection, String, String?, Throwable?) -> Unit = { _, _, _, _, _ -> },
    reportPlaybackStart: suspend (String, EpisodeSelection, Long) -> Unit = { _, _, _ -> },
    onQualityChanged: (VideoQualityUi) -> Unit = {},
    reportSlowStart: suspend (String, EpisodeSelection, Long) -> Unit = { _, _, _ -> },
    reportPlaybackEnd: suspend (String) -> Unit = {},
    onPlaybackEvent: (String, EpisodeSelection, String, Long) -> Unit = { _, _, _, _ -> },
    prefetchNextEpisode: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
    isPictureInPicture: () -> Boolean = { false },
    currentPositionMs: () -> Long = { 0L },
    isEpisodeCached: (String, Int) -> Boolean = { _, _ -> false },
    onEpisodeCompleted: (String, Int) -> Unit = { _, _ -> },
    refreshVipStatus: suspend (String) -> Unit = {},
    canSeek: (CoordinatedPlaybackSeekRequest) -> Boolean = { true },
    onBufferingChanged: (Boolean) -> Unit = {},
    onLoadingChanged: (Boolean) -> Unit = onBufferingChanged,
    awaitNetwork: suspend () -> Unit = {},
    onPlayerAttached: (String) -> Unit = {},
    onPlayerDetached: (String) -> Unit = {},
    onPlaybackCompleted: () -> Unit = {},
    currentUserId: () -> String? = { null },
    initialLineName: String? = null,
    initialPositionMs: Long? = null,
    initialQuality: VideoQualityUi? = null,
    externalActions: Flow<PlaybackAction> = emptyFlow(),
    preRollAdGate: PreRollAdGate? = null,
    nowEpochMillis: () -> Long = { 0L },
    isDataSaverEnabled: () -> Boolean = { false },
    slowStartLedger: SlowStartStepLedger = SlowStartStepLedger(),
    logInfo: (String) -> Unit = {},
    logTagged: (String, String) -> Unit = { _, message -> logInfo(message) },
    reportQualityOptions: suspend (String, EpisodeSelection) -> Unit = { _, _ -> },
    onOfflineRoute: (OfflineCachedRoute) -> Unit = {},
    refreshCatalog: suspend () -> Unit = {},
    onError: (Throwable) -> Unit = {},
    logWarning: (String) -> Unit = logInfo,
    isAutoPlayNextEnabled: () -> Boolean = { true },
    qualitiesPrefetchPort: QualitiesPrefetchPort? = null,
) :
    FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    // Holds the shared loggers, the toast text builder, and the helpers for preload misses and
    // end-of-season handling. Those helpers take the machine or the state as explicit arguments
    // instead of using an instance.
    companion object {
        /**
         * Tagged with the class simple name; the fallback tag applies only when simpleName yields
         * null.
         */
        internal val Logger = logger(PlaybackStateMachine::class.simpleName ?: "logger")

        /**
         * The two loggers below carry fixed tags, so switch-race and switch-fix lines can be
         * filtered apart from the main tag.
         */
        internal val SwitchRaceLogger = logger("SwitchRace")

        internal val SwitchFixLogger = logger("SwitchFix")

        // 换源失败、保留原清晰度时的提示文案。
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
            "切换失败，已保持$keptQualityLabel"

        /**
         * Alias for Logger. The JvmName is required because both properties would otherwise
         * compile to a getter named getLogger, and the two would clash on the JVM.
         */
        internal val logger: Logger @JvmName("getPlaybackLogger") get() = Logger

        private val noOpDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit = { _, _ -> }

        private val noOpDiagnosticContext: (PlaybackDiagnosticContext) -> Unit = {}

        private val noOpFlagCallback: (Boolean) -> Unit = {}

        private val noOpAspectRatioChange: (Float, AspectRatioMode) -> Unit = { _, _ -> }

        private val noOpStartupResumeHint: (EpisodeSelection, StartupResumeHintPlan) -> Unit = { _, _ -> }

        private val noOpSecondFlagCallback: (Boolean) -> Unit = {}

        private val noOpQualitySwitchTimeout: (String, String, Long, PlaybackQualitySwitchTimeoutStage) -> Unit =
            { _, _, _, _ -> }

        /**
         * Reads the cap from the SwitchAdTotalCap singleton at each call rather than once, so a
         * changed cap is seen.
         */
        private val currentSwitchAdTotalMs: () -> Long = { SwitchAdTotalCap.INSTANCE.currentMs }

        private val noOpEpisodeIndex: (String, Int) -> Unit = { _, _ -> }

        private val noOpQualityChange: (VideoQualityUi) -> Unit = {}

        private val noOpLoginRetry: (PlaybackLoginRetry) -> Unit = {}

        private val noOpLoginRequest: (PlaybackLoginRequest) -> Unit = {}

        private val noOpAction: () -> Unit = {}

        private val noOpCode: (String) -> Unit = {}

        /**
         * Adapts a callback that takes one code to the two-argument line-switch shape by dropping
         * the seek position.
         */
        private fun forwardCode(onCode: (String) -> Unit): (String, Long?) -> Unit = { code, _ ->
            onCode(code)
        }

        private val noOpOfflineRoute: (OfflineCachedRoute) -> Unit = {}

        private val noOpLineBrokenReport: (LineBrokenReport) -> Unit = {}

    /** 预热切换竞态相关日志。 */
    private val switchRaceLogger: Logger get() = Logger.withTag("SwitchRacePlayReason")

    /**
     * 预热切换未命中时记录一行原因，并返回走完整校验的 [PreloadSwitch.Miss]。
     * [preGrantedGate] 非 null 表示换集闸已问过，不再问；为 null 时完整校验还会过广告闸。
     */
    internal fun logPreloadMiss(fromState: String, episodeName: String, targetCode: String, preGrantedGate: PreGrantedAdGate? = null): PreloadSwitch.Miss {
      // Logs through the lazy message block, so the string is only built when debug logging is
      // enabled for this tag.
      switchRaceLogger.d {
        "PlaybackSM: $fromState → preload miss($targetCode) for $episodeName, 回落完整校验${if (preGrantedGate != null) "(换集闸已问过,不再问)" else " + 广告闸"}"
      }
      // The returned Miss carries the pre-granted gate unchanged, so null here tells the
      // full-check path that it must still ask the ad gate.
      return PreloadSwitch.Miss(preGrantedGate)
    }

    /**
     * Asks the machine for a next season. A null answer returns null, so the caller handles the
     * end of the last episode itself. A non-null message is shown as a short player tip, and then
     * playback stays on the current episode through stayOnLastEpisode.
     */
    internal fun handOverToNextSeason(
      machine: PlaybackStateMachine,
      isTvOrEleven: Boolean,
      state: ChangeableState<PlaybackState>,
      selection: EpisodeSelection,
    ): ChangedState<PlaybackState>? {
      val message = machine.requestNextSeason() ?: return null
      machine.toaster.showShortPlayerTip("\u5373\u5c06\u64ad\u653e$message")
      return stayOnLastEpisode(isTvOrEleven, state, selection)
    }

    /**
     * Only TV-or-eleven playback in the Playing state is marked as finished without a next
     * episode; every other case reports no change.
     */
    internal fun stayOnLastEpisode(
      isTvOrEleven: Boolean,
      state: ChangeableState<PlaybackState>,
      selection: EpisodeSelection,
    ): ChangedState<PlaybackState> {
      if (isTvOrEleven && state.snapshot is PlaybackState.Playing) {
        // The override checks the type and selection again against the state at apply time, since
        // the state can move on between the snapshot check and the override. A different selection
        // leaves the state untouched.
        return state.override {
          if (this is PlaybackState.Playing && this.selection == selection) copy(finishedWithoutNextEpisode = true) else this
        }
      }
      return state.noChange()
    }
    }

    // 正在进行的换集：(序号, (剧集 code, 清晰度))。
    @Volatile internal var episodeSwitchInFlight: Pair<Long, Pair<String, Int>>? = null
    // Counter bumped by performEpisodeSwitch. The marker's first element keeps the value from that
    // call, so a finishing older switch can tell whether it still owns the marker.
    @Volatile private var episodeSwitchInFlightSeq: Long = 0L
    // Compared by takeSwitchAdDeadline against the first element of switchAdDeadline; a deadline
    // recorded under any other value is discarded.
    internal var episodeSwitchSeq: Long = 0L
    // 换集等广告的截止：(换集序号, 计时起点)。
    @Volatile internal var switchAdDeadline: Pair<Long, TimeMark>? = null

    // The fields below mirror the constructor parameters one to one and are assigned in the first
    // init block. The internal ones are reachable from the handler classes in this module that
    // receive this machine.
    internal val videoId: String
    internal val videoTitle: String
    internal val coverUrl: String
    internal val uiCatalog: PlayCatalogUiModel
    internal val resolveInitialSelectionUseCase: ResolveInitialSelectionUseCase
    internal val resolvePlaySourceUseCase: ResolvePlaySourceUseCase
    internal val switchQualityUseCase: SwitchQualityUseCase
    internal val reportPlaybackProgressUseCase: ReportPlaybackProgressUseCase
    internal val resolveContinueWatchingUseCase: ResolveContinueWatchingUseCase
    internal val playbackDiagnosticSessionStore: PlaybackDiagnosticSessionStore
    internal val onPlaybackDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit
    internal val toaster: Toaster
    internal val isPreloadEnabled: () -> Boolean
    internal val isDetailRemoteConfirmed: () -> Boolean
    internal val decodeCapabilityFailures: DecodeCapabilityFailureMemory
    internal val onPauseAllPlayersExcept: suspend (currentPlayerCode: String, quality: Int) -> Unit
    internal val onPausePlayer: suspend (playerCode: String, quality: Int) -> Unit
    internal val onStopPlayer: suspend (playerCode: String, quality: Int) -> Unit
    internal val onPlaybackDiagnosticSessionRequired: (PlaybackDiagnosticContext) -> Unit
    private val onPreRollGateActive: (Boolean) -> Unit
    internal val onApplyPlayerSettings: (speed: Float?, aspectRatioMode: AspectRatioMode) -> Unit
    // Starts playback and returns a Long. playWithKnownStart wraps it so it can publish the
    // startup plan and withdraw it on failure.
    internal val onPlay: suspend (playerCode: String, step: Int, playable: Playable) -> Long
    internal val onStartupPlan: (selection: EpisodeSelection, startupSeek: StartupResumeHintPlan) -> Unit
    internal val onSeamlessQualitySwitch: suspend (
        playable: Playable, positionMs: Long, playWhenReady: Boolean, playerCode: String, targetQuality: Playable,
    ) -> Long?
    internal val onQualityRelay: suspend (
        playable: Playable, playerCode: String, relayQuality: Playable,
    ) -> QualityRelayResult
    internal val onAbortQualityRelay: (clearOverlay: Boolean) -> Unit
    internal val mapQualityResumePosition: suspend (
        oldPlayable: Playable?, newPlayable: Playable, positionMs: Long,
    ) -> Long
    internal val awaitQualitySwitchFirstFrame: suspend (waitToken: Long) -> Boolean
    internal val onQualitySwitchTimeout: (
        episodeId: String, playerCode: String, waitToken: Long, stage: PlaybackQualitySwitchTimeoutStage,
    ) -> Unit
    internal val onResumePreloaded: suspend (playerCode: String, step: Int) -> Long
    internal val getLoadedPlayable: (playerCode: String, step: Int) -> Playable?
    internal val awaitInFlightPreload: suspend (playerCode: String, step: Int) -> Playable?
    internal val isFullScreenAdOnScreen: () -> Boolean
    internal val switchAdTotalCapMs: () -> Long
    // Cache of resolved sources keyed by a string and an Int; decidePrefetch and missReasonFor
    // read it to judge reuse.
    internal val getCachedResolvedSource: (linkURL: String, quality: Int) -> ResolvedPlaySource?
    internal val cacheResolvedSource: (linkURL: String, quality: Int, source: ResolvedPlaySource) -> Unit
    internal val onInvalidatePreloadCache: () -> Unit
    internal val onInvalidatePreloadForQuality: (targetQuality: VideoQualityUi?, selection: EpisodeSelection, triggerReason: String) -> Unit
    internal val isPreloadedPlayerErrored: (playerCode: String, step: Int) -> Boolean
    internal val onDiscardStalePreloaded: (playerCode: String, step: Int) -> Unit
    internal val onSkipTo: (toPositionMs: Long) -> Unit
    internal val onContinueWatchingSeek: suspend (
        request: ContinueWatchingSeekRequest
    ) -> SeekConfirmationResult
    internal val shouldSeekPastIntroFromStart: suspend (
        selection: EpisodeSelection
    ) -> Boolean
    internal val onCoordinatedPlaybackSeek: suspend (
        request: CoordinatedPlaybackSeekRequest
    ) -> SeekConfirmationResult
    internal val isCoordinatedPlaybackSessionCurrent: (
        request: CoordinatedPlaybackSeekRequest
    ) -> Boolean
    internal val onGetCurrentPosition: suspend () -> Long
    internal val onGetRecoveryPosition: suspend () -> Long
    internal val isPlayerPaused: suspend () -> Boolean
    internal val onVipRequired: (quality: VideoQualityUi) -> Unit
    internal val onLoginRequired: (retry: PlaybackLoginRetry?) -> Unit
    internal val onLoginRetryFinished: (request: PlaybackLoginRequest) -> Unit
    internal val onFullPlaybackFinished: () -> Unit
    // Private, but reached from the companion's handOverToNextSeason, which Kotlin allows for
    // members of the enclosing class.
    private val requestNextSeason: () -> String?
    private val initialState: PlaybackState

    internal val initialEpisodeNum: Int?
    internal val initialEpisodeName: String?
    internal val initialPlayerCode: String?
    internal val initialPlayPositionMs: Long?
    internal val targetQuality: VideoQualityUi?
    private val playbackAccessRevalidationEvents: Flow<Unit>
    private val adOverlay: PreRollAdGate?
    private val adSlotVipExemption: AdSlotVipExemption?
    internal val timeSource: TimeSource
    // Wall clock used for checkpoint ages, revert deadlines and tap ages. It is kept apart from
    // timeSource, which marks monotonic intervals for the ad gate.
    internal val wallClockMs: () -> Long

    private val isCodecLineSwitched: () -> Boolean
    // Per-episode slow-start ledger keyed by decodeRetryKey of the selection. recoveryContextOf
    // queries it, and restartOriginalQualityAfterSwitchTimeout marks and arms it.
    internal val slowStartStepLedger: SlowStartStepLedger
    private val nextLineCode: () -> String?
    private val onRequestLineSwitch: (linecode: String) -> Unit
    internal val onRequestLineSwitchAt: (linecode: String, seekMs: Long?) -> Unit
    internal val resolveOfflineCachedPlayer: suspend (linkURL: String, quality: Int) -> OfflineCachedRoute?
    internal val onSwitchToOfflineCachedPlayer: (route: OfflineCachedRoute) -> Unit
    internal val isNetworkOnline: suspend () -> Boolean
    private val onLineBroken: (report: LineBrokenReport) -> Unit
    internal val onRequestResolveLineSwitch: (resolveLine: String) -> Unit
    private val isResolveLineRecoveryEnabled: () -> Boolean
    internal val qualitiesPrefetch: QualitiesPrefetchPort?

    internal val domainCatalog: PlayCatalog

    // 已通过前置广告闸的剧集。
    private val adGatePassedEpisodes: AtomicRef<Set<String>>
    // Monotonic mark of the last real ad request, set just before the overlay is asked. The
    // local-only, no-overlay and VIP-memo exits leave it unchanged.
    internal val lastAdGateRequestMark: AtomicRef<TimeMark?>
    // Pair of a recovery deadline and the wall-clock time it was stamped. stampRecoveryCheckpoint
    // writes it and liveRecoveryCheckpoint ages it.
    internal val recoveryCheckpointStamp: AtomicRef<Pair<Long, Long>?>
    // Number of coordinated seek effects currently counted as running; it starts at zero.
    internal val coordinatedSeekEffectsRunning: AtomicInt
    internal val lastTrialEpisodeKey: AtomicRef<EpisodeKey?>
    // The key@visit string of the visit that already retried resolve. resolveRetriedThisVisit
    // compares it with the current visit from resolveVisit.
    internal val resolveRetriedVisit: AtomicRef<String?>
    internal val pendingResolveLineSwitchFailure: AtomicRef<RecoveryDecision.Fail?>
    // Current ad-gate key with its visit count; noteResolveVisit bumps the count only when the key
    // changes.
    private val resolveVisit: AtomicRef<Pair<String, Int>>
    // Last pair of episode name and playback generation claimed by claimSourceRejectedDecision. It
    // is null again after forgetSourceRejectedDecision.
    internal val sourceRejectedDecidedFor: AtomicRef<Pair<String, Long>?>
    // 用户点选清晰度的请求及其时间戳。
    internal val qualitySelectionTappedAt: AtomicRef<Pair<PlaybackQualitySelectionRequest, Long>?>
    // Quality selection requests collected while Playing. The shared flow is created with no
    // replay, so an emission with no active collector is dropped, not buffered.
    internal val qualitySelectionRequests: MutableSharedFlow<PlaybackQualitySelectionRequest>
    internal val qualityAutoDowngrade: QualityAutoDowngradeTracker
    // Retry ledger for one episode key, holding failed quality codes and a count of auto retries.
    // It is replaced through update with the value returned by forEpisode, withFailed or
    // withoutFailed.
    internal val decodeRetryLedger: AtomicRef<DecodeRetryLedger>
    // Episode keys that already had a slow-start UHD downgrade; avoidSlowStartUhd and
    // recoveryContextOf consult this set.
    internal val slowStartDowngradedEpisodes: AtomicRef<Set<String>>
    internal val reResolvedEpisodes: AtomicRef<Set<String>>
    // Pair of the quality to return to and the quality a slow-start downgrade moved to.
    // episodeSwitchQuality turns the second back into the first on a later episode switch.
    internal val slowStartReturnQuality: AtomicRef<Pair<VideoQualityUi, VideoQualityUi>?>
    // Quality code awaiting a decode retry. It is cleared when that same code fails again or when
    // forgetDecodeFailure runs.
    internal val decodeRetryPendingPreference: AtomicRef<String?>
    // Episode key together with the lowercase quality codes rendered in that episode; a new key
    // drops the previous set.
    private val renderedQualities: AtomicRef<Pair<String, Set<String>>?>
    // 「切换失败，已保持…」提示的去重键。
    internal val qualitySwitchToastShownFor: AtomicRef<String?>
    internal val preferenceTooHeavyNotified: AtomicBoolean

    // Copies every stored parameter, then builds the domain catalog and the atomic memories. This
    // block must stay before the spec block, which reads playbackAccessRevalidationEvents and
    // qualitySelectionRequests while it registers handlers.
    init {
        this.videoId = videoId
        this.videoTitle = videoTitle
        this.coverUrl = coverUrl
        this.uiCatalog = uiCatalog
        this.resolveInitialSelectionUseCase = resolveInitialSelectionUseCase
        this.resolvePlaySourceUseCase = resolvePlaySourceUseCase
        this.switchQualityUseCase = switchQualityUseCase
        this.reportPlaybackProgressUseCase = reportPlaybackProgressUseCase
        this.resolveContinueWatchingUseCase = resolveContinueWatchingUseCase
        this.playbackDiagnosticSessionStore = playbackDiagnosticSessionStore
        this.onPlaybackDiagnosticFailure = onPlaybackDiagnosticFailure
        this.toaster = toaster
        this.isPreloadEnabled = isPreloadEnabled
        this.isDetailRemoteConfirmed = isDetailRemoteConfirmed
        this.decodeCapabilityFailures = decodeCapabilityFailures
        this.onPauseAllPlayersExcept = onPauseAllPlayersExcept
        this.onPausePlayer = onPausePlayer
        this.onStopPlayer = onStopPlayer
        this.onPlaybackDiagnosticSessionRequired = onPlaybackDiagnosticSessionRequired
        this.onPreRollGateActive = onPreRollGateActive
        this.onApplyPlayerSettings = onApplyPlayerSettings
        this.onPlay = onPlay
        this.onStartupPlan = onStartupPlan
        this.onSeamlessQualitySwitch = onSeamlessQualitySwitch
        this.onQualityRelay = onQualityRelay
        this.onAbortQualityRelay = onAbortQualityRelay
        this.mapQualityResumePosition = mapQualityResumePosition
        this.awaitQualitySwitchFirstFrame = awaitQualitySwitchFirstFrame
        this.onQualitySwitchTimeout = onQualitySwitchTimeout
        this.onResumePreloaded = onResumePreloaded
        this.getLoadedPlayable = getLoadedPlayable
        this.awaitInFlightPreload = awaitInFlightPreload
        this.isFullScreenAdOnScreen = isFullScreenAdOnScreen
        this.switchAdTotalCapMs = switchAdTotalCapMs
        this.getCachedResolvedSource = getCachedResolvedSource
        this.cacheResolvedSource = cacheResolvedSource
        this.onInvalidatePreloadCache = onInvalidatePreloadCache
        this.onInvalidatePreloadForQuality = onInvalidatePreloadForQuality
        this.isPreloadedPlayerErrored = isPreloadedPlayerErrored
        this.onDiscardStalePreloaded = onDiscardStalePreloaded
        this.onSkipTo = onSkipTo
        this.onContinueWatchingSeek = onContinueWatchingSeek
        this.shouldSeekPastIntroFromStart = shouldSeekPastIntroFromStart
        this.onCoordinatedPlaybackSeek = onCoordinatedPlaybackSeek
        this.isCoordinatedPlaybackSessionCurrent = isCoordinatedPlaybackSessionCurrent
        this.onGetCurrentPosition = onGetCurrentPosition
        this.onGetRecoveryPosition = onGetRecoveryPosition
        this.isPlayerPaused = isPlayerPaused
        this.onVipRequired = onVipRequired
        this.onLoginRequired = onLoginRequired
        this.onLoginRetryFinished = onLoginRetryFinished
        this.onFullPlaybackFinished = onFullPlaybackFinished
        this.requestNextSeason = requestNextSeason
        this.initialState = initialState
        this.initialEpisodeNum = initialEpisodeNum
        this.initialEpisodeName = initialEpisodeName
        this.initialPlayerCode = initialPlayerCode
        this.initialPlayPositionMs = initialPlayPositionMs
        this.targetQuality = targetQuality
        this.playbackAccessRevalidationEvents = playbackAccessRevalidationEvents
        this.adOverlay = adOverlay
        this.adSlotVipExemption = adSlotVipExemption
        this.timeSource = timeSource
        this.wallClockMs = wallClockMs
        this.isCodecLineSwitched = isCodecLineSwitched
        this.slowStartStepLedger = slowStartStepLedger
        this.nextLineCode = nextLineCode
        this.onRequestLineSwitch = onRequestLineSwitch
        this.onRequestLineSwitchAt = onRequestLineSwitchAt
        this.resolveOfflineCachedPlayer = resolveOfflineCachedPlayer
        this.onSwitchToOfflineCachedPlayer = onSwitchToOfflineCachedPlayer
        this.isNetworkOnline = isNetworkOnline
        this.onLineBroken = onLineBroken
        this.onRequestResolveLineSwitch = onRequestResolveLineSwitch
        this.isResolveLineRecoveryEnabled = isResolveLineRecoveryEnabled
        this.qualitiesPrefetch = qualitiesPrefetch
        // Converted once here; every resolve and prepare call in this class reuses this domain
        // catalog.
        this.domainCatalog = uiCatalog.toDomain()
        this.adGatePassedEpisodes = atomic<Set<String>>(emptySet())
        this.lastAdGateRequestMark = atomic<PlaybackAdGateMark?>(null)
        this.recoveryCheckpointStamp = atomic<RecoveryCheckpointStamp?>(null)
        this.coordinatedSeekEffectsRunning = atomic(0)
        this.lastTrialEpisodeKey = atomic<PlaybackTrialEpisodeKey?>(null)
        this.resolveRetriedVisit = atomic<ResolveVisitKey?>(null)
        this.pendingResolveLineSwitchFailure = atomic<PendingResolveLineSwitchFailure?>(null)
        this.resolveVisit = atomic("" to 0)
        this.sourceRejectedDecidedFor = atomic<Pair<String, Long>?>(null)
        this.qualitySelectionTappedAt = atomic<Pair<PlaybackQualitySelectionRequest, Long>?>(null)
        this.qualitySelectionRequests = MutableSharedFlow<PlaybackQualitySelectionRequest>()
        this.qualityAutoDowngrade = QualityAutoDowngradeTracker()
        this.decodeRetryLedger = atomic(DecodeRetryLedger())
        this.slowStartDowngradedEpisodes = atomic<Set<String>>(emptySet())
        this.reResolvedEpisodes = atomic<Set<String>>(emptySet())
        this.slowStartReturnQuality = atomic<Pair<VideoQualityUi, VideoQualityUi>?>(null)
        this.decodeRetryPendingPreference = atomic<DecodeRetryPendingPreference?>(null)
        this.renderedQualities = atomic<Pair<String, Set<String>>?>(null)
        this.qualitySwitchToastShownFor = atomic<String?>(null)
        this.preferenceTooHeavyNotified = atomic(false)
    }

    // Registers the state graph once every state holder above is initialised.
    init {
        // Registers the any-state block first and then one block per state. Preparing and Playing
        // are registered through helpers that call inState themselves.
        spec {
            // The start state is whatever the caller passed as initialState.
            initializeWith { initialStateOf() }
            // The any-state block matches every state, so its handlers apply alongside the
            // state-specific ones registered after it.
            inState<PlaybackState> { allStatesSpec(this) }
            inState<PlaybackState.Idle> { idleSpec() }
            inState<PlaybackState.AwaitingLogin> { awaitingLoginSpec(this) }
            inState<PlaybackState.AccessPending> { accessPendingSpec() }
            preparingSpec()
            playingSpec(this)
            inState<PlaybackState.Error> { errorSpec(this) }
            inState<PlaybackState.Error.AdRequired> { adRequiredSpec(this) }
            inState<PlaybackState.Error.VipRequired> { vipRequiredSpec(this) }
            inState<PlaybackState.AdPending> { adPendingSpec(this) }
        }
    }

    // Key used for ad-gate passes and resolve visits: episode name and number joined by '#', so
    // name E5 and number 5 give E5#5. The player line is not part of the key, so a line switch
    // keeps the same key.
    private fun adGateKey(selection: EpisodeSelection): String =
        "${selection.episodeName}#${selection.episodeNum}"

    // Swaps the target only when it is UHD, the episode was already downgraded by slow start, and
    // the source is remote. In that case it picks the smoother alternative among that source's
    // qualities; every other case returns ui.
    internal fun avoidSlowStartUhd(
        selection: EpisodeSelection,
        ui: VideoQualityUi?,
        source: PreparedPlaySource?,
    ): VideoQualityUi? {
        if (ui != null && isUhdQuality(ui.code, ui.label)) {
            if (slowStartDowngradedEpisodes.value.contains(decodeRetryKey(selection))) {
                val remote = source as? PreparedPlaySource.Remote
                if (remote != null) {
                    val alternative = smoothAlternative(
                        ui,
                        remote.qualityResult.qualities.map { it.toUi() },
                        decodeCapability(),
                    )
                    // The attempt is logged even when no alternative exists. The toast and the
                    // swap happen only for a non-null alternative.
                    logger.i {
                        "event=uhd_slow_start_avoid episode=${decodeRetryKey(selection)} target=${ui.code} -> ${alternative?.code}"
                    }
                    if (alternative != null) {
                        toaster.show(QualityFallbackText.uhdSlowStart(alternative.display))
                        return alternative
                    }
                }
            }
            return ui
        }
        return ui
    }

    internal fun avoidUndecodableQuality(
        playerCode: String,
        ui: VideoQualityUi?,
        source: PreparedPlaySource?,
    ): VideoQualityUi? {
        // Failure memory is looked up by videoId|playerCode, so a code that failed on one line
        // does not affect another line of the same video.
        if (ui != null && decodeCapabilityFailures.isFailed(lineKey(playerCode), ui.code)) {
            val remote = source as? PreparedPlaySource.Remote
            if (remote != null) {
                // The alternative leaves out every code already failed on this line and is limited
                // by the device decode capability.
                val alternative = decodeRetryAlternative(
                    ui,
                    remote.qualityResult.qualities.map { it.toUi() },
                    decodeCapability(),
                    decodeCapabilityFailures.codes(lineKey(playerCode)),
                )
                logger.w {
                    "event=decode_capability_avoid line=$playerCode target=${ui.code} -> ${alternative?.code} seriesFailed=$decodeCapabilityFailures"
                }
                if (alternative != null) {
                    toaster.show(QualityFallbackText.decodeRetried(alternative.display))
                    return alternative
                }
            }
            return ui
        }
        return ui
    }

    // True once requestPreRollGate has recorded this episode name and number as passed, whatever
    // the line.
    internal fun canRecoverySkipAdGate(selection: EpisodeSelection): Boolean =
        adGatePassedEpisodes.value.contains(adGateKey(selection))

    // Null keys are never deduplicated. Otherwise the new key replaces the stored one atomically,
    // and the claim succeeds only if the previous key differed ignoring case. After 2160P, a claim
    // for 2160p fails and a claim for 1080P succeeds.
    internal fun claimQualitySwitchToast(key: String?): Boolean {
        if (key == null) {
            return true
        }
        return !qualitySwitchToastShownFor.getAndSet(key).equals(key, ignoreCase = true)
    }

    // Only the first caller that records a given decision gets true.
    internal fun claimSourceRejectedDecision(decision: Pair<String, Long>): Boolean {
        // Compare-and-set loop: a lost race re-reads the value. Two callers with the same decision
        // cannot both get true, while a different decision replaces the old one.
        while (true) {
            val current = sourceRejectedDecidedFor.value
            if (current == decision) {
                return false
            }
            if (sourceRejectedDecidedFor.compareAndSet(current, decision)) {
                return true
            }
        }
    }

    // Looks up the cached resolved source and, when there is one, the quality that
    // wantedQualityFor would pick from it. decidePrefetchReuse then judges with the current time
    // and the gate outcome. The source is returned alongside the decision so a Reuse can use it.
    private fun decidePrefetch(
        key: String,
        number: Int,
        selection: EpisodeSelection,
        ui: VideoQualityUi?,
        outcome: SwitchGateOutcome?,
    ): Pair<PrefetchReuseDecision, ResolvedPlaySource?> {
        val source = getCachedResolvedSource(key, number)
        return decidePrefetchReuse(
            false,
            source,
            if (source != null) wantedQualityFor(selection.playerCode, ui, source) else null,
            currentTimeMillis(),
            outcome,
        ) to source
    }

    // Merges the failed codes from this episode's retry ledger with those failed on the line. It
    // first tries the switch-target fallback based on the selected and loaded quality. Only when
    // that gives null does it search the quality options for a decode-retry alternative.
    private fun decodeRetryQualityOf(playing: PlaybackState.Playing): VideoQualityUi? {
        val failedCodes = decodeRetryLedger.value
            .forEpisode(decodeRetryKey(playing.selection)).failedCodes +
            decodeCapabilityFailures.codes(lineKey(playing.selection.playerCode))
        val capability = decodeCapability()
        val fallback = switchTargetFailureFallback(
            playing.selectedQuality.quality,
            playing.loadedQuality,
            capability,
            failedCodes,
        )
        if (fallback == null) {
            return decodeRetryAlternative(
                playing.selectedQuality.quality,
                playing.qualityOptions.map { it.quality },
                capability,
                failedCodes,
            )
        }
        return fallback
    }

    // Picks the next episode's quality in three steps: the auto-downgrade tracker's choice, a
    // return to the quality held before the slow-start downgrade, and a guard that keeps ui when
    // the changed pick already failed to decode on this line.
    private fun episodeSwitchQuality(playerCode: String, ui: VideoQualityUi?): VideoQualityUi? {
        val returnQuality = slowStartReturnQuality.value
        var quality = qualityAutoDowngrade.qualityForEpisodeSwitch(ui)
        // True when the pick is the target of the tracker's current downgrade, so the slow-start
        // return below does not undo it.
        val isAutoDowngradeTarget =
            quality != null && qualityAutoDowngrade.current?.to?.sameCodeAs(quality) == true
        // Go back to the quality held before a slow-start downgrade, unless the tracker itself downgraded to it.
        if (returnQuality != null && quality != null && quality === ui &&
            quality.sameCodeAs(returnQuality.second) && !isAutoDowngradeTarget
        ) {
            // Example: returnQuality is (1080P, 720P) and ui is 720P, passed through by the
            // tracker as the same object, so the result is 1080P. A new object from the tracker
            // fails the identity check and is kept.
            quality = returnQuality.first
        }
        // Because of the identity check, a ui that failed itself is returned as is; only a changed
        // pick is reverted to ui.
        if (quality != null && quality !== ui && decodeCapabilityFailures.isFailed(lineKey(playerCode), quality.code)) {
            logger.i {
                "episode switch skips undecodable ${quality.code}, stays on ${ui?.code} failed=$decodeCapabilityFailures"
            }
            return ui
        }
        return quality
    }

    /**
     * 清除该线路的解码失败记录，把 [line] 从解码重试链的失败集中移除，并清空待定的重试偏好。
     */
    internal fun forgetDecodeFailure(videoDetailId: String, line: String) {
        decodeCapabilityFailures.forget(lineKey(videoDetailId), line)
        decodeRetryLedger.update { ledger -> ledger.withoutFailed(line) }
        decodeRetryPendingPreference.value = null
    }

    // Reopens the slow-start UHD path for this episode. It also clears the return quality, which
    // is a single value shared across all episodes.
    internal fun forgetSlowStartDowngrade(selection: EpisodeSelection) {
        slowStartDowngradedEpisodes.update { it - decodeRetryKey(selection) }
        slowStartReturnQuality.value = null
    }

    internal fun forgetSourceRejectedDecision() {
        sourceRejectedDecidedFor.value = null
    }

    /** 未配置豁免时不豁免；否则仅当片头广告未被请求（被跳过）时视为 VIP 豁免。 */
    private suspend fun isPreRollVipExempt(request: AdRequest): Boolean {
        val exemptions = adSlotVipExemption ?: return false
        var requested = false
        // The lambda loads no ad. It only records that requestOrSkip chose to request and answers
        // with a NotEnabled error, so the call works purely as a probe here.
        exemptions.requestOrSkip(request) { requested = true; AdError.NotEnabled.left() }
        return !requested
    }

    private fun initialStateOf(): PlaybackState = initialState

    // The state blocks registered in init: each hands its builder to the spec whose handlers take
    // that state (Error: the retry/auto-reopen handlers, AdRequired: watch-ad, VipRequired:
    // revalidation, AdPending: speed/aspect settings, AwaitingLogin: start/replay/retry).
    private fun allStatesSpec(builder: InStateBuilder<PlaybackState, PlaybackState, PlaybackAction>) =
        builder.anyStateSpec()

    private fun awaitingLoginSpec(builder: InStateBuilder<PlaybackState.AwaitingLogin, PlaybackState, PlaybackAction>) =
        builder.replayableSpec()

    private fun errorSpec(builder: InStateBuilder<PlaybackState.Error, PlaybackState, PlaybackAction>) =
        builder.autoReopenSpec()

    private fun adRequiredSpec(builder: InStateBuilder<PlaybackState.Error.AdRequired, PlaybackState, PlaybackAction>) =
        builder.watchAdSpec()

    private fun vipRequiredSpec(builder: InStateBuilder<PlaybackState.Error.VipRequired, PlaybackState, PlaybackAction>) =
        builder.revalidationSpec()

    private fun adPendingSpec(builder: InStateBuilder<PlaybackState.AdPending, PlaybackState, PlaybackAction>) =
        builder.playbackSettingsSpec()

    // The specs' handlers, each handed on to the handler class written for that state and action.
    @JvmName("onStartPlaybackIdle")
    private suspend fun ChangeableState<PlaybackState.Idle>.onStartPlayback(action: PlaybackAction.StartPlayback): ChangedState<PlaybackState> =
        StartPlaybackEffect(this@PlaybackStateMachine)(this, action)

    // JvmName is required on these overloads because the receivers ChangeableState<Idle>,
    // ChangeableState<AwaitingLogin> and ChangeableState<Error> erase to the same JVM parameter
    // type. Without it the signatures would clash; the same holds for the other annotated groups
    // below.
    @JvmName("onStartPlaybackAwaitingLogin")
    private suspend fun ChangeableState<PlaybackState.AwaitingLogin>.onStartPlayback(action: PlaybackAction.StartPlayback): ChangedState<PlaybackState> =
        AwaitingLoginRequiredEffect(this@PlaybackStateMachine)(this, action)

    @JvmName("onStartPlaybackError")
    private suspend fun ChangeableState<PlaybackState.Error>.onStartPlayback(action: PlaybackAction.StartPlayback): ChangedState<PlaybackState> =
        StartPlaybackRetryHandler(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.AwaitingLogin>.onReplayTrial(action: PlaybackAction.ReplayTrial): ChangedState<PlaybackState> =
        ReplayTrialEffect()(this, action)

    private suspend fun ChangeableState<PlaybackState.AwaitingLogin>.onRetryStartPlayback(action: PlaybackAction.RetryStartPlayback): ChangedState<PlaybackState> =
        RetryStartPlaybackEffect()(this, action)

    @JvmName("onSetPlaybackSpeedAccessPending")
    private suspend fun ChangeableState<PlaybackState.AccessPending>.onSetPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed): ChangedState<PlaybackState> =
        SetPlaybackSpeedEffect(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetPlaybackSpeedErrorAdRequired")
    private suspend fun ChangeableState<PlaybackState.Error.AdRequired>.onSetPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed): ChangedState<PlaybackState> =
        SetPlaybackSpeedHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetPlaybackSpeedAdPending")
    private suspend fun ChangeableState<PlaybackState.AdPending>.onSetPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed): ChangedState<PlaybackState> =
        AdPendingSetSpeedTransition(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetPlaybackSpeedPlaying")
    private suspend fun ChangeableState<PlaybackState.Playing>.onSetPlaybackSpeed(action: PlaybackAction.SetPlaybackSpeed): ChangedState<PlaybackState> =
        PlayingSetSpeedTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onSyncPlaybackSpeed(action: PlaybackAction.SyncPlaybackSpeed): ChangedState<PlaybackState> =
        PlayingSyncSpeedTransition()(this, action)

    @JvmName("onSetAspectRatioModeAccessPending")
    private suspend fun ChangeableState<PlaybackState.AccessPending>.onSetAspectRatioMode(action: PlaybackAction.SetAspectRatioMode): ChangedState<PlaybackState> =
        AspectRatioModeChangeHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetAspectRatioModeErrorAdRequired")
    private suspend fun ChangeableState<PlaybackState.Error.AdRequired>.onSetAspectRatioMode(action: PlaybackAction.SetAspectRatioMode): ChangedState<PlaybackState> =
        SetAspectRatioModeHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetAspectRatioModeAdPending")
    private suspend fun ChangeableState<PlaybackState.AdPending>.onSetAspectRatioMode(action: PlaybackAction.SetAspectRatioMode): ChangedState<PlaybackState> =
        AdPendingAspectRatioTransition(this@PlaybackStateMachine)(this, action)

    @JvmName("onSetAspectRatioModePlaying")
    private suspend fun ChangeableState<PlaybackState.Playing>.onSetAspectRatioMode(action: PlaybackAction.SetAspectRatioMode): ChangedState<PlaybackState> =
        AspectRatioModeHandler(this@PlaybackStateMachine).invoke(this, action)

    private suspend fun ChangeableState<PlaybackState.AccessPending>.onStopForBrowse(action: PlaybackAction.StopForBrowse): ChangedState<PlaybackState> =
        StopForBrowseHandler(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.AccessPending>.onResolveLineSwitchRejected(action: PlaybackAction.ResolveLineSwitchRejected): ChangedState<PlaybackState> =
        LineSwitchRejectedHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onLineSwitchFallbackFailedAccessPending")
    private suspend fun ChangeableState<PlaybackState.AccessPending>.onLineSwitchFallbackFailed(action: PlaybackAction.LineSwitchFallbackFailed): ChangedState<PlaybackState> =
        LineSwitchFallbackFailedHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onLineSwitchFallbackFailedError")
    private suspend fun ChangeableState<PlaybackState.Error>.onLineSwitchFallbackFailed(action: PlaybackAction.LineSwitchFallbackFailed): ChangedState<PlaybackState> =
        PlaybackFallbackFailedTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Error>.onReset(action: PlaybackAction.Reset): ChangedState<PlaybackState> =
        ResetHandler()(this, action)

    private suspend fun ChangeableState<PlaybackState.Error>.onAutoReopenPlayback(action: PlaybackAction.AutoReopenPlayback): ChangedState<PlaybackState> =
        PlaybackAutoReopenTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Error>.onAutoReopenScheduled(action: PlaybackAction.AutoReopenScheduled): ChangedState<PlaybackState> =
        PlaybackAutoReopenScheduledTransition()(this, action)

    // The generic SeekTo handler is a function that takes the state directly. anyStateSpec
    // registers it only outside Playing and retryable errors, which have their own handler
    // classes.
    @JvmName("onSeekToAny")
    private suspend fun ChangeableState<PlaybackState>.onSeekTo(action: PlaybackAction.SeekTo): ChangedState<PlaybackState> =
        seekToChange(this, action)

    @JvmName("onSeekToError")
    private suspend fun ChangeableState<PlaybackState.Error>.onSeekTo(action: PlaybackAction.SeekTo): ChangedState<PlaybackState> =
        SeekToRetryHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSeekToPlaying")
    private suspend fun ChangeableState<PlaybackState.Playing>.onSeekTo(action: PlaybackAction.SeekTo): ChangedState<PlaybackState> =
        SeekToHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSelectQualityError")
    private suspend fun ChangeableState<PlaybackState.Error>.onSelectQuality(action: PlaybackAction.SelectQuality): ChangedState<PlaybackState> =
        SelectQualityHandler(this@PlaybackStateMachine)(this, action)

    @JvmName("onSelectQualityPlaying")
    private suspend fun ChangeableState<PlaybackState.Playing>.onSelectQuality(action: PlaybackAction.SelectQuality): ChangedState<PlaybackState> =
        selectQualityEffect(this, action)

    private suspend fun ChangeableState<PlaybackState.Error.AdRequired>.onWatchAdToContinue(action: PlaybackAction.WatchAdToContinue): ChangedState<PlaybackState> =
        AdRequiredWatchAdTransition()(this, action)

    @JvmName("onAccessRevalidatedErrorAdRequired")
    private suspend fun ChangeableState<PlaybackState.Error.AdRequired>.onAccessRevalidated(): ChangedState<PlaybackState> =
        AdRequiredAccessRevalidatedTransition()(this, Unit)

    @JvmName("onAccessRevalidatedErrorVipRequired")
    private suspend fun ChangeableState<PlaybackState.Error.VipRequired>.onAccessRevalidated(): ChangedState<PlaybackState> =
        VipRequiredAccessRevalidatedTransition()(this, Unit)

    private suspend fun ChangeableState<PlaybackState.AdPending>.onEnterPlaybackSettings(): ChangedState<PlaybackState> =
        AdPendingOnEnterAction(this@PlaybackStateMachine)(this)

    private suspend fun ChangeableState<PlaybackState.Idle>.onEnterIdle(): ChangedState<PlaybackState> =
        InitialSelectionEffect(this@PlaybackStateMachine)(this)

    // Runs as an effect on a read-only State, so this progress report never changes the state. The
    // Playing variant below returns a ChangedState.
    private suspend fun com.freeletics.flowredux2.State<PlaybackState>.onReportProgress(action: PlaybackAction.ReportProgress) =
        reportProgress(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onReportProgress(action: PlaybackAction.ReportProgress): ChangedState<PlaybackState> =
        ReportProgressReducer()(this, action)

    private suspend fun ChangeableState<PlaybackState>.onSelectEpisode(action: PlaybackAction.SelectEpisode): ChangedState<PlaybackState> =
        SelectEpisodeTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState>.onNextEpisode(action: PlaybackAction.NextEpisode): ChangedState<PlaybackState> =
        SelectNextEpisodeTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState>.onNextEpisodeAfterFinish(action: PlaybackAction.NextEpisodeAfterFinish): ChangedState<PlaybackState> =
        NextEpisodeAfterFinishTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState>.onPreviousEpisode(action: PlaybackAction.PreviousEpisode): ChangedState<PlaybackState> =
        PreviousEpisodeTransition(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onFallbackToRemote(action: PlaybackAction.FallbackToRemote): ChangedState<PlaybackState> =
        FallbackToRemoteReducer()(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onPlaybackLeftFinished(action: PlaybackAction.PlaybackLeftFinished): ChangedState<PlaybackState> =
        PlayingFinishedTransition()(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onPlaybackFinished(action: PlaybackAction.PlaybackFinished): ChangedState<PlaybackState> =
        PlaybackFinishedHandler(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onSourceRejected(action: PlaybackAction.SourceRejected): ChangedState<PlaybackState> =
        SourceRejectedReducer(this@PlaybackStateMachine)(this, action)

    private suspend fun ChangeableState<PlaybackState.Playing>.onReportFirstFrameRendered(action: PlaybackAction.ReportFirstFrameRendered): ChangedState<PlaybackState> =
        ReportFirstFrameRenderedReducer(this@PlaybackStateMachine)(this, action)

    // Delegates to the machine's two-argument onReportPlaybackError, passing this Playing state
    // and the action.
    private suspend fun ChangeableState<PlaybackState.Playing>.onReportPlaybackError(action: PlaybackAction.ReportPlaybackError): ChangedState<PlaybackState> =
        this@PlaybackStateMachine.onReportPlaybackError(this, action)

    private suspend fun ChangeableState<PlaybackState.AccessPending>.onEnterAccessPending(): ChangedState<PlaybackState> =
        AccessPendingOnEnterAction(this@PlaybackStateMachine)(this)

    private suspend fun ChangeableState<PlaybackState.Error>.onEnterAutoReopen(): ChangedState<PlaybackState> =
        PlaybackForgetRejectedTransition(this@PlaybackStateMachine)(this)

    private suspend fun ChangeableState<PlaybackState.Preparing>.onPreparingStopForBrowse(action: PlaybackAction.StopForBrowse): ChangedState<out PlaybackState> =
        PreparingStopForBrowseTransition(this@PlaybackStateMachine)(this, action)

    /** 任意状态：上报进度；非播放态下的 seek；有选集时的选集 / 上一集 / 下一集。 */
    private fun InStateBuilder<PlaybackState, PlaybackState, PlaybackAction>.anyStateSpec() {
        // With CancelPrevious, a newer progress report cancels one that is still running. As an
        // effect it cannot change state.
        onActionEffect<PlaybackAction.ReportProgress>(ExecutionPolicy.CancelPrevious) { action ->
            onReportProgress(action)
        }
        // Playing and retryable errors have their own SeekTo handlers, so the generic one is
        // registered only outside them.
        condition({ it !is PlaybackState.Playing && it !is PlaybackState.Error.Retryable }) {
            on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action -> onSeekTo(action) }
        }
        // Episode navigation needs a current selection to move from; states without one ignore
        // these actions.
        condition({ it.selection != null }) {
            on<PlaybackAction.SelectEpisode>(ExecutionPolicy.CancelPrevious) { action -> onSelectEpisode(action) }
            on<PlaybackAction.NextEpisode>(ExecutionPolicy.CancelPrevious) { action -> onNextEpisode(action) }
            on<PlaybackAction.NextEpisodeAfterFinish>(ExecutionPolicy.CancelPrevious) { action ->
                onNextEpisodeAfterFinish(action)
            }
            on<PlaybackAction.PreviousEpisode>(ExecutionPolicy.CancelPrevious) { action -> onPreviousEpisode(action) }
        }
    }

    /** Idle：进入时处理；已有选集时才接受开始播放。 */
    private fun InStateBuilder<PlaybackState.Idle, PlaybackState, PlaybackAction>.idleSpec() {
        // Entering Idle runs the initial selection effect. StartPlayback is accepted only while a
        // selection exists.
        onEnter { onEnterIdle() }
        condition({ it.selection != null }) {
            on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        }
    }

    private fun InStateBuilder<PlaybackState.AwaitingLogin, PlaybackState, PlaybackAction>.replayableSpec() {
        // Login-gated playback accepts a new start, a trial replay and a retry; each one cancels
        // an earlier run of the same action.
        on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        on<PlaybackAction.ReplayTrial>(ExecutionPolicy.CancelPrevious) { action -> onReplayTrial(action) }
        on<PlaybackAction.RetryStartPlayback>(ExecutionPolicy.CancelPrevious) { action ->
            onRetryStartPlayback(action)
        }
    }

    /** AccessPending：选集（播放器代码、集名、集号）或解析次数变化时重新进入解析。 */
    private fun InStateBuilder<PlaybackState.AccessPending, PlaybackState, PlaybackAction>.accessPendingSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        on<PlaybackAction.StopForBrowse>(ExecutionPolicy.CancelPrevious) { action -> onStopForBrowse(action) }
        on<PlaybackAction.ResolveLineSwitchRejected>(ExecutionPolicy.CancelPrevious) { action ->
            onResolveLineSwitchRejected(action)
        }
        on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
            onLineSwitchFallbackFailed(action)
        }
        // Example: a retry that keeps the player, name and number but raises resolveAttempt from 1
        // to 2 changes the identity, so the enter block runs again.
        untilIdentityChanges({
            Triple(it.selection.playerCode, it.selection.episodeName, it.selection.episodeNum) to it.resolveAttempt
        }) {
            onEnter { onEnterAccessPending() }
        }
    }

    private fun InStateBuilder<PlaybackState.Error, PlaybackState, PlaybackAction>.autoReopenSpec() {
        on<PlaybackAction.Reset>(ExecutionPolicy.CancelPrevious) { action -> onReset(action) }
        on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
            onLineSwitchFallbackFailed(action)
        }
        onEnter { onEnterAutoReopen() }
        on<PlaybackAction.AutoReopenPlayback>(ExecutionPolicy.CancelPrevious) { action ->
            onAutoReopenPlayback(action)
        }
        on<PlaybackAction.AutoReopenScheduled>(ExecutionPolicy.CancelPrevious) { action ->
            onAutoReopenScheduled(action)
        }
        on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action -> onSeekTo(action) }
        on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action -> onStartPlayback(action) }
        on<PlaybackAction.SelectQuality>(ExecutionPolicy.CancelPrevious) { action -> onSelectQuality(action) }
    }

    private fun InStateBuilder<PlaybackState.Error.AdRequired, PlaybackState, PlaybackAction>.watchAdSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        on<PlaybackAction.WatchAdToContinue>(ExecutionPolicy.CancelPrevious) { action ->
            onWatchAdToContinue(action)
        }
        // Revalidation events are collected only while in AdRequired and stop when the state is
        // left. Each event runs the AdRequired revalidation transition.
        collectWhileInState(playbackAccessRevalidationEvents) { onAccessRevalidated() }
    }

    private fun InStateBuilder<PlaybackState.Error.VipRequired, PlaybackState, PlaybackAction>.revalidationSpec() {
        // Same collection as for AdRequired, but it runs the VipRequired revalidation transition
        // instead.
        collectWhileInState(playbackAccessRevalidationEvents) { onAccessRevalidated() }
    }

    private fun InStateBuilder<PlaybackState.AdPending, PlaybackState, PlaybackAction>.playbackSettingsSpec() {
        on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action -> onSetPlaybackSpeed(action) }
        on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
            onSetAspectRatioMode(action)
        }
        onEnter { onEnterPlaybackSettings() }
    }

    // Key for the per-line decode failure memory: video id and line joined by '|', so video 42 and
    // line L1 give 42|L1.
    private fun lineKey(line: String): String = "$videoId|$line"

    /** 仅当检查点与当前记录一致且记录在 10 分钟内时保留；记录不一致或缺失时原样返回。 */
    internal fun liveRecoveryCheckpoint(decisionCheckpoint: Long?): Long? {
        // With no stamp, or with a checkpoint that differs from the stamped one, the input is
        // returned untouched; only a matching checkpoint is aged.
        val current = recoveryCheckpointStamp.value ?: return decisionCheckpoint
        if (decisionCheckpoint == null || current.first != decisionCheckpoint) return decisionCheckpoint
        val elapsed = wallClockMs() - current.second
        // Example: stamped at wall time 100000 and read at 700000 gives an elapsed time of 600000,
        // which falls outside 0 until 600000, so the result is null. A clock that went backwards
        // gives a negative elapsed time and also null.
        return decisionCheckpoint.takeIf { elapsed in 0 until 10 * 60 * 1000L }
    }

    // Rejected-after-renew counts only while its checkpoint is absent or still live according to
    // liveRecoveryCheckpoint.
    internal fun liveSourceRejectedAfterRenew(playing: PlaybackState.Playing): Boolean =
        playing.sourceRejectedAfterRenew && (
            playing.sourceRecoveryCheckpointMs == null ||
                liveRecoveryCheckpoint(playing.sourceRecoveryCheckpointMs) != null
            )

    // Logs one warning line per handled decision kind. Only a line-broken Source failure also
    // sends a LineBrokenReport. Any other decision, including Fail without lineBroken, logs
    // nothing.
    internal fun logResolveLineRecovery(decision: RecoveryDecision, selection: EpisodeSelection, e: PlaybackError) {
        val failureClass = classifyResolveFailure(e)
        val failureCode = resolveFailureCode(e)
        when {
            decision is RecoveryDecision.HoldForNetwork -> logger.w {
                "event=finish_net_hold after=${decision.delayMs}ms line=${selection.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.ResolveRetry -> logger.w {
                "event=resolve_retry after=${decision.delayMs}ms line=${selection.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.SwitchLine -> logger.w {
                "event=resolve_line_switch from=${selection.playerCode} to=${decision.playerCode}" +
                    " episode=${selection.episodeName} code=$failureCode class=${failureClass.code}"
            }

            decision is RecoveryDecision.Fail.Source && decision.lineBroken -> {
                logger.w {
                    "event=line_broken episode=${selection.episodeName} line=${selection.playerCode}" +
                        " code=$failureCode class=${failureClass.code} phase=resolve"
                }
                onLineBroken(LineBrokenReport(selection, failureCode, failureClass))
            }
        }
    }

    // Counts a new visit whenever the ad gate key changes; returns "key@visit".
    internal fun noteResolveVisit(selection: EpisodeSelection): String {
        // Example: with (A#3, 2) stored, a call for A#3 keeps it and returns A#3@2, while a call
        // for B#4 stores (B#4, 3) and returns B#4@3. updateAndGet may rerun the lambda under
        // contention, so it must stay free of side effects.
        val key = adGateKey(selection)
        val visit = resolveVisit.updateAndGet { (currentKey, count) ->
            if (currentKey == key) {
                currentKey to count
            } else {
                key to count + 1
            }
        }
        return "${visit.first}@${visit.second}"
    }

    // Marks the switch as in flight with a fresh sequence for the whole of
    // switchEpisodeWithinVideo. The finally block clears it on success, failure or cancellation
    // alike.
    internal suspend fun performEpisodeSwitch(
        state: ChangeableState<PlaybackState>,
        episodeName: String,
        episodeNum: Int,
        cause: ResolveCause,
        operation: String,
    ): ChangedState<out PlaybackState> {
        episodeSwitchInFlightSeq += 1L
        // Copied to a local, so the finally block compares against this call's sequence even after
        // another switch bumps the counter.
        val seq = episodeSwitchInFlightSeq
        episodeSwitchInFlight = seq to (episodeName to episodeNum)
        try {
            return switchEpisodeWithinVideo(state, episodeName, episodeNum, cause, operation)
        } finally {
            // Only clear the marker if a newer switch has not replaced it.
            val inFlight = episodeSwitchInFlight
            // Example: switch 4 starts, then switch 5 starts and takes the marker. When switch 4
            // finishes, the marker holds 5 and is left in place.
            if (inFlight != null && inFlight.first == seq) {
                episodeSwitchInFlight = null
            }
        }
    }

    // Publishes a Known startup plan before onPlay runs, clamping a negative start to zero, so
    // -300 becomes 0. played turns true only after onPlay returns, so an exception or cancellation
    // inside it makes the finally block withdraw the plan with None.
    internal suspend fun playWithKnownStart(
        selection: EpisodeSelection,
        playable: Playable,
        startPositionMs: Long,
    ): Long {
        onStartupPlan(selection, StartupResumeHintPlan.Known(startPositionMs.coerceAtLeast(0L)))
        var played = false
        try {
            val result = onPlay(selection.episodeName, selection.episodeNum, playable)
            played = true
            return result
        } finally {
            // Withdraw the startup plan when playback never started.
            if (!played) {
                onStartupPlan(selection, StartupResumeHintPlan.None.INSTANCE)
            }
        }
    }

    // Registers Playing's handlers: plain actions, an enter effect, revalidation collection, and
    // condition and identity blocks whose checks are evaluated against each new Playing state.
    private fun playingSpec(builder: FlowReduxBuilder<PlaybackState, PlaybackAction>) {
        builder.inState<PlaybackState.Playing> {
            on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
                onLineSwitchFallbackFailed(action)
            }
            on<PlaybackAction.StartPlayback>(ExecutionPolicy.CancelPrevious) { action ->
                onStartPlayback(action)
            }
            on<PlaybackAction.FallbackToRemote>(ExecutionPolicy.CancelPrevious) { action ->
                onFallbackToRemote(action)
            }
            // Runs as an effect on entering Playing, so it cannot change the state directly.
            onEnterEffect { state -> onEnterPlaying(state) }
            // Revalidation events are collected only while Playing and stop when the state leaves
            // Playing.
            collectWhileInState(playbackAccessRevalidationEvents) {
                onPlaybackAccessRevalidation()
            }
            on<PlaybackAction.ReportProgress>(ExecutionPolicy.CancelPrevious) { action ->
                onReportProgress(action)
            }
            on<PlaybackAction.PlaybackLeftFinished>(ExecutionPolicy.CancelPrevious) { action ->
                onPlaybackLeftFinished(action)
            }
            on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                onSetPlaybackSpeed(action)
            }
            on<PlaybackAction.SyncPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                onSyncPlaybackSpeed(action)
            }
            on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
                onSetAspectRatioMode(action)
            }
            on<PlaybackAction.PlaybackFinished>(ExecutionPolicy.CancelPrevious) { action ->
                onPlaybackFinished(action)
            }
            on<PlaybackAction.SeekTo>(ExecutionPolicy.CancelPrevious) { action ->
                onSeekTo(action)
            }
            on<PlaybackAction.SubmitCoordinatedSeek>(ExecutionPolicy.CancelPrevious) { action ->
                onSubmitCoordinatedSeek(action)
            }
            // Continue-watching position is still being resolved for a non-trial episode.
            condition({ !it.isTrial && it.continueWatchingResolution is ContinueWatchingResolution.Resolving }) {
                // Restarts the continue-watching block whenever its identity changes, so each new
                // resolving identity gets a fresh run instead of continuing the old one.
                untilIdentityChanges({ continueWatchingResolvingIdentity(it) }) {
                    continueWatchingResolvingSpec()
                }
            }
            condition({ playingEligibleCheck(it) }) { playingEligibleSpec() }
            condition({ activePlaybackCheck(it) }) { activePlaybackSpec() }
            on<PlaybackAction.SelectQuality>(ExecutionPolicy.CancelPrevious) { action ->
                onSelectQuality(action)
            }
            condition({ qualityConditionCheck(it) }) { qualityConditionSpec() }
            // With Unordered, several quality requests can run at once instead of each cancelling
            // the previous one. The requests come from the shared flow field, not from dispatched
            // actions.
            collectWhileInState(qualitySelectionRequests, ExecutionPolicy.Unordered) { request ->
                onQualitySelectionRequest(request)
            }
            condition({ startupPlayingCheck(it) }) { startupPlayingSpec() }
            untilIdentityChanges({ playingIdentity(it) }) { playingIdentitySpec() }
            on<PlaybackAction.SourceRejected>(ExecutionPolicy.CancelPrevious) { action ->
                onSourceRejected(action)
            }
            on<PlaybackAction.ReportFirstFrameRendered>(ExecutionPolicy.CancelPrevious) { action ->
                onReportFirstFrameRendered(action)
            }
            on<PlaybackAction.ReportPlaybackError>(ExecutionPolicy.CancelPrevious) { action ->
                onReportPlaybackError(action)
            }
        }
    }

    // Returns a miss reason or null. A Refetch decision from the cache gives "prefetch-" plus its
    // reason; otherwise an offline cached route gives prefetch-offline-route. Null means the
    // prefetched path may be tried.
    private suspend fun prefetchPrecheck(
        url: String,
        resumePositionMs: Int,
        selection: EpisodeSelection,
        ui: VideoQualityUi?,
    ): String? {
        // No gate has been asked at this point, so the gate outcome passed is null.
        val decision = decidePrefetch(url, resumePositionMs, selection, ui, null).first
        if (decision is PrefetchReuseDecision.Refetch) {
            return "prefetch-${decision.reason}"
        }
        if (resolveOfflineCachedPlayer(selection.playerCode, resumePositionMs) != null) {
            return "prefetch-offline-route"
        }
        return null
    }

    // Preparing handles speed, speed sync, aspect ratio, browse stop, line-switch rejection and
    // fallback failure. It also runs a preparation block that restarts per episode and line.
    private fun FlowReduxBuilder<PlaybackState, PlaybackAction>.preparingSpec() {
        inState<PlaybackState.Preparing> {
            on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                PreparingSetSpeedTransition(this@PlaybackStateMachine)(this, action)
            }
            on<PlaybackAction.SyncPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                if (snapshot.playbackSpeed == action.speed) {
                    noChange()
                } else {
                    override { copy(playbackSpeed = action.speed) }
                }
            }
            on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
                PreparingAspectRatioTransition(this@PlaybackStateMachine)(this, action)
            }
            on<PlaybackAction.StopForBrowse>(ExecutionPolicy.CancelPrevious) { action ->
                onPreparingStopForBrowse(action)
            }
            on<PlaybackAction.ResolveLineSwitchRejected>(ExecutionPolicy.CancelPrevious) { action ->
                resolveLineSwitchRejected(this, action)
            }
            on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) { action ->
                lineSwitchFallbackFailed(this, action)
            }
            // Restart the preparation work whenever the episode or the player line changes.
            untilIdentityChanges({ it.selection.episodeName to it.selection.playerCode }) {
                // The enter action runs once per identity. A line switch from L1 to L2 within the
                // same episode replaces the running preparation with a new one.
                onEnter {
                    PreparingOnEnterAction(this@PlaybackStateMachine)(this)
                }
                // Each second of waiting may raise the stuck level that the loading view shows.
                collectWhileInState({ flow { emitElapsedSeconds() } }) { elapsedMs ->
                    stuckLevelUpdate(this, elapsedMs)
                }
            }
        }
    }

    // Codes are lowercased so renderedThisEpisode can match them regardless of case. Example: with
    // the set {1080p} under key K, adding 720P for K gives {1080p, 720p}, while 720P for another
    // key gives just {720p}.
    internal fun recordRenderedQuality(
        state: PlaybackState.Playing,
        initResume: String,
    ) {
        val key = decodeRetryKey(state.selection)
        val code = initResume.lowercase()
        renderedQualities.update { previous ->
            val kept = previous?.second
                ?.takeIf {
                    previous.first == key
                }.orEmpty()
            key to (kept + code)
        }
    }

    internal fun recordSeriesDecodeFailure(
        state: PlaybackState.Playing,
        ui: String,
    ) {
        // A quality that already rendered this episode stays out of the
        // series-wide failure memory.
        if (renderedThisEpisode(state, ui)) {
            Logger.w { "event=decode_capability_series_skipped quality=$ui reason=rendered_this_episode" }
        } else {
            // Stored under lineKey of the player code, so avoidUndecodableQuality and
            // episodeSwitchQuality avoid this code on this line afterwards.
            decodeCapabilityFailures.record(lineKey(state.selection.playerCode), ui)
        }
    }

    // Handles an error from a player whose quality is not the loaded one. Only a decode error that
    // exceeds device capability is recorded; any other kind is logged and dropped.
    internal fun recordStaleOwnerError(
        playing: PlaybackState.Playing,
        ui: VideoQualityUi,
        e: PlaybackAction.ReportPlaybackError,
    ) {
        val quality = playing.selectedQuality.quality
        if (e.kind == PlayerErrorKind.Decode && e.decodeCapabilityExceeded) {
            // Records in this order: the episode ledger, then the series memory unless the code
            // rendered this episode, then clears a pending retry preference for the same code.
            decodeRetryLedger.update { it.forEpisode(decodeRetryKey(playing.selection)).withFailed(ui.code) }
            recordSeriesDecodeFailure(playing, ui.code)
            if (decodeRetryPendingPreference.value.equals(ui.code, ignoreCase = true)) {
                decodeRetryPendingPreference.value = null
            }
            Logger.w {
                "event=decode_capability_failed quality=${ui.code} from=${quality.code} source=stale_owner ledger=${decodeRetryLedger.value} seriesFailed=$decodeCapabilityFailures"
            }
            // The UHD "kept" toast shows once per code through claimQualitySwitchToast; a repeated
            // code skips it.
            if (isUhdQuality(ui.code, ui.label) && claimQualitySwitchToast(ui.code)) {
                toaster.show(QualityFallbackText.uhdUnsupportedKept(quality.display))
                return
            }
        } else {
            Logger.i {
                "event=stale_owner_error_ignored owner=${ui.code} playing=${quality.code} kind=${e.kind}"
            }
        }
    }

    // Builds a RecoveryContext from the Playing state, the shared memories and the slow-start
    // ledger, each keyed by decodeRetryKey of the selection. continuePosition is the checkpoint
    // only while it is still live. A slow-start request is allowed only when no quality switch is
    // applying and there was no earlier downgrade this episode. The revert window counts as too
    // short once the wall clock is within 2000 ms of the deadline, so a deadline of 50000 at time
    // 48500 gives true; with no deadline it is false. Auto retries count only when the ledger
    // belongs to this episode.
    internal fun recoveryContextOf(
        playing: PlaybackState.Playing,
        positionMs: Long,
        sourceRejected: Boolean = liveSourceRejectedAfterRenew(playing),
    ): RecoveryContext =
        RecoveryContext(
            continuePosition = liveRecoveryCheckpoint(playing.sourceRecoveryCheckpointMs),
            isClientParsed =
                playing.parseMode == ResolvedParseMode.ClientScript ||
                    playing.parseMode == ResolvedParseMode.ClientInject,
            urlLikelyExpired = playing.selectedQuality.isRemoteUrlExpiredAt(currentTimeMillis()),
            recoveryCheckpointMs = positionMs,
            isServerSideParsed = playing.parseMode == ResolvedParseMode.ServerSide,
            codecLevelSwitched = isCodecLineSwitched(),
            nextCodeLine = nextLineCode(),
            sourceRejectedAfterRenew = sourceRejected,
            decodeDowngradeQuality = decodeDowngradeQuality(playing),
            currentDecodeTooHeavy = isTooHeavy(decodeCapability(), playing.selectedQuality.quality),
            decodeRetryQuality = decodeRetryQualityOf(playing),
            currentQualityIsUhd =
                isUhdQuality(
                    playing.selectedQuality.quality.code,
                    playing.selectedQuality.quality.label,
                ),
            slowStartRequestAllowed =
                playing.qualitySwitchApplying == null &&
                    !slowStartDowngradedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            slowStartDowngradedThisEpisode =
                slowStartDowngradedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            slowStartStepSeeded =
                slowStartStepLedger.stepOf(decodeRetryKey(playing.selection)) != null,
            episodeAlreadyResolved = reResolvedEpisodes.value.contains(decodeRetryKey(playing.selection)),
            // 切换换源在途。
            qualitySwitchInFlight = playing.qualitySwitchApplying != null,
            slowStartBodyRenderedPhase =
                slowStartStepLedger.renderedSinceAttempt(decodeRetryKey(playing.selection)),
            slowStartRevertRestarted =
                slowStartStepLedger.revertRestarted(decodeRetryKey(playing.selection)),
            // Revert 重装 deadline 已到或剩余不足 2s。
            revertWindowTooShort =
                slowStartStepLedger.revertDeadlineWallMs(decodeRetryKey(playing.selection))
                    ?.let { wallClockMs() >= it - 2000L }
                    ?: false,
            // 同集已用过自动重试。
            sameEpisodeAutoRetried =
                decodeRetryLedger.value.let { ledger ->
                    ledger.episodeKey == decodeRetryKey(playing.selection) && ledger.autoRetries > 0
                },
        )

    /** 集内是否渲染过该画质。 */
    private fun renderedThisEpisode(
        playing: PlaybackState.Playing,
        qualityLabel: String,
    ): Boolean =
        renderedQualities.value
            ?.takeIf { it.first == decodeRetryKey(playing.selection) }
            ?.second
            ?.contains(qualityLabel.lowercase()) == true

    /**
     * 全屏广告门。本地独有源直接放行;无广告浮层时放行;前贴片/切集槽在非重试时先查会员免广告记忆,
     * 命中则记住本集并放行;否则发起广告请求,请求期间通过 onPreRollGateActive 标记门闸激活,
     * 完成后记住本集已过门。
     */
    internal suspend fun requestPreRollGate(
        selection: EpisodeSelection,
        retried: Boolean,
        slot: FullScreenAdSlot,
        requestTimeMs: Long? = null,
    ): GateResult {
        // Exits in order: local-only players pass first, then a missing overlay, then a VIP memo.
        // Only past those is a real request sent and timed.
        val localOnly = domainCatalog.getPlayer(selection.playerCode)?.isLocalOnly == true
        if (localOnly) {
            Logger.i {
                "PreRollGate: \u672c\u5730\u72ec\u6709\u6e90,\u8df3\u8fc7 " + slot.code +
                    " \u76f4\u63a5\u653e\u884c"
            }
            return GateResult.localOnly
        }
        val gate = adOverlay ?: return GateResult.noOverlay
        val request =
            AdRequest(
                slot = slot,
                retried = retried,
                sessionId = playbackDiagnosticSessionStore.activeSession()?.sessionId,
                requestTimeMs = requestTimeMs,
            )
        // The VIP memo applies only to pre-roll and switch-episode slots on a first try; a retried
        // request always goes to the overlay.
        if ((slot == PlayerPreRoll || slot == PlayerSwitchEpisode) && !retried && isPreRollVipExempt(request)) {
            // Marks the episode as passed, so canRecoverySkipAdGate lets later recovery skip the
            // gate for this name and number.
            adGatePassedEpisodes.update { it + adGateKey(selection) }
            Logger.i {
                "PreRollGate: \u4f1a\u5458\u514d\u5e7f\u544a\u8bb0\u5fc6\u547d\u4e2d," + slot.code +
                    " \u4e0d\u53d6\u7b7e\u76f4\u63a5\u653e\u884c"
            }
            return GateResult.vipMemo
        }
        // Stamped before the request starts, so the mark measures from the request and not from
        // its result.
        lastAdGateRequestMark.value = timeSource.markNow()
        // Active is set before the request and reset in finally, so a thrown error or cancellation
        // still clears it.
        onPreRollGateActive(true)
        try {
            val result = gate.request(request)
            val key = adGateKey(selection)
            // Success and soft failure both mark the episode as passed; only a thrown error or
            // cancellation skips this step.
            adGatePassedEpisodes.update { it + key }
            val gateResult = GateResult.of(result)
            when (result) {
                is Either.Right ->
                    Logger.d { "PreRollGate \u5b8c\u6210 retried=$retried outcome=${gateResult.outcome}" }
                is Either.Left ->
                    Logger.w {
                        "PreRollGate \u8f6f\u5931\u8d25\u653e\u884c retried=$retried err=" +
                            result.value::class.simpleName + " outcome=" + gateResult.outcome
                    }
            }
            return gateResult
        } finally {
            onPreRollGateActive(false)
        }
    }

    /**
     * 在切集总上限内请求广告闸门。已到上限时不再请求，直接放行；
     * 返回闸门结果与是否因上限而放行。
     */
    internal suspend fun requestSwitchGateWithinDeadline(
        selection: EpisodeSelection,
        slot: FullScreenAdSlot,
        deadline: TimeMark?,
    ): Pair<GateResult, Boolean> {
        if (deadline != null) {
            // The deadline mark lies in the future, so its elapsed time stays negative until it is
            // reached. Example: 3000 ms before the deadline, elapsedNow is -3000 ms and
            // remainingMs is 3000.
            val remainingMs = -deadline.elapsedNow().inWholeMilliseconds
            if (remainingMs <= 0L) {
                Logger.w {
                    "SwitchAdCap 问闸前已到总上限,不问闸直接放行 slot=${slot.code} overMs=${-remainingMs}"
                }
                // A true flag tells the caller that the cap skipped or cut the gate, rather than
                // the gate answering.
                return GateResult.CapTimedOut to true
            }
            return coroutineScope {
                // requestPreRollGate never returns null, so null here only means the remaining
                // time ran out. withTimeoutOrNull cancels the request in that case.
                val gate = withTimeoutOrNull(remainingMs) { requestPreRollGate(selection, false, slot) }
                if (gate != null) gate to false else GateResult.CapTimedOut to true
            }
        }
        // Without a deadline, the gate is asked with no time limit and never reported as capped.
        return requestPreRollGate(selection, false, slot) to false
    }

    /**
     * 预读 resolve 决策所需的线路上下文（网络在线态为异步获取）。
     */
    internal suspend fun resolveLineContext(
        selection: EpisodeSelection,
        cause: ResolveCause,
    ) = ResolveLineContext(
        nextLineCode(),// 下一条线路
        isCodecLineSwitched(),// 是否已切到 codec 线路
        resolveRetriedThisVisit(selection),// 本次访问是否已重试过
        isNetworkOnline(),// 异步在线态
        cause == ResolveCause.SwitchSource,// 是否为切换播放源入口
        isResolveLineRecoveryEnabled(),// 失败切线自动恢复开关
    )

    /** 线路切换被拒时的失败决策。 */
    internal fun resolveLineSwitchRejectedFailure(
        e: PlaybackError,
    ): RecoveryDecision.Fail {
        // 按 Resolve 失败走恢复策略；决策不是 Fail 时兜底为 Source 失败。
        val decide = decidePlaybackRecovery(
            PlaybackFailure.Resolve(e),
            RecoveryContext(isLineSwitchRejected = true, userAuthedVip = isDetailRemoteConfirmed()),
        )
        // Example: if the policy answers with a retry or a line switch, the result still becomes
        // Fail.Source carrying the error message, so a rejected line switch always ends as a
        // failure.
        return decide as? RecoveryDecision.Fail ?: RecoveryDecision.Fail.Source(e.message)
    }

    /**
     * AccessPending 的预取闸门：先在切集总上限内取广告闸门，再按剧集与目标清晰度判定是否复用预取的源。
     * 命中返回 [PrefetchGate.Reuse]，否则带本次广告凭据返回 [PrefetchGate.Refetch]。
     */
    internal suspend fun resolvePrefetchedGate(
        pending: PlaybackState.AccessPending,
    ): PrefetchGate {
        val selection = pending.selection
        val episodeName = selection.episodeName
        val code = selection.episodeNum
        // Monotonic mark used only to log how long the gate took; it is separate from the switch
        // deadline.
        val gateStart = TimeSource.Monotonic.markNow()
        // 切集广告闸门受总上限约束
        val result = requestSwitchGateWithinDeadline(
            selection, ResolveCause.SwitchEpisode.adSlot, takeSwitchAdDeadline(),
        )
        // capped is only logged here, while the gate outcome feeds the reuse decision.
        val (gate, capped) = result
        val gateMs = gate.outcome
        val gateElapsedMs = gateStart.elapsedNow().inWholeMilliseconds
        // Built before the reuse decision, so a Refetch carries this gate's token and signature
        // and the full path does not ask the gate again.
        val preGranted = PreGrantedAdGate(gate.adToken, gate.adSignature)
        // The episode name and number key the cached-source lookup, and the gate outcome lets
        // decidePrefetchReuse take the ad result into account.
        val (decision, candidate) = decidePrefetch(
            episodeName, code, selection, pending.targetQuality, gate.outcome,
        )
        SwitchRaceLogger.d {
            "PlaybackSM: AccessPending → prefetch gate for $episodeName outcome=$gateMs" +
                " gateMs=$gateElapsedMs capped=$capped reuse=${decision == PrefetchReuseDecision.Reuse}${
                    (decision as? PrefetchReuseDecision.Refetch)?.let { " miss=${it.reason}" } ?: ""
                }"
        }
        // Reuse needs both the decision and a cached source; a Reuse decision with no candidate
        // falls through to Refetch.
        if (decision == PrefetchReuseDecision.Reuse && candidate != null) {
            Logger.i {
                "PlaybackSM: AccessPending → prefetch reuse for $episodeName (skip qualities + exchange; gate $gateMs in ${gateElapsedMs}ms)"
            }
            // 复用时按播放器与目标清晰度重算切集清晰度
            val reused = episodeSwitchQuality(selection.playerCode, pending.targetQuality)
            // The requested quality is recomputed by episodeSwitchQuality from the pending target
            // instead of reusing the raw target.
            return PrefetchGate.Reuse(candidate, reused)
        }
        return PrefetchGate.Refetch(preGranted)
    }

    /**
     * 预加载切集分流：目标集已加载时先做 miss 判定，否则在协程作用域内继续处理；
     * 预加载关闭时只做预取预检，未通过即 miss，否则作为预取候选。
     */
    internal suspend fun resolvePreloadedSwitch(
        code: String,
        episodeIndex: Int,
        selection: EpisodeSelection,
        defaultQuality: VideoQualityUi?,
        startPosition: Float,
        aspectRatioMode: AspectRatioMode,
        episodeName: String,
        preApprovedLine: () -> Boolean,
    ): PreloadSwitch {
        // With preload enabled, an already loaded playable is checked for a miss first, and any
        // reason returns a Miss at once.
        if (isPreloadEnabled()) {
            val loaded = getLoadedPlayable(code, episodeIndex)
            if (loaded != null) {
                resolvePreloadedSwitchMissReasonFor(this, code, episodeIndex, selection, defaultQuality, loaded)
                    ?.let { return resolvePreloadedSwitchMiss(episodeName, code, it) }
            }
            // Otherwise, or when nothing is loaded, preloadSwitchBlock decides inside a child
            // coroutine scope, so any coroutines it launches finish before this returns.
            return coroutineScope {
                preloadSwitchBlock(loaded, this@coroutineScope, code, episodeIndex, preApprovedLine, selection,
                    startPosition,
                    aspectRatioMode,
                    episodeName,
                    defaultQuality)
            }
        }
        // With preload off, a precheck reason becomes a Miss, and no reason makes the target a
        // prefetch candidate.
        return prefetchPrecheck(code, episodeIndex, selection, defaultQuality)
            ?.let { resolvePreloadedSwitchMiss(episodeName, code, it) }
            ?: PreloadSwitch.PrefetchCandidate
    }

  /**
   * 切集准备阶段一次 resolve 的结果。[exchangeTokenRefreshed] 为 true 表示已做过一次 refetch。
   * [preparation] 为本次实际用于 exchange 的 Prepared（含 refetch 后的新 tokens）；refetch 失败时为 refetch 前的 Prepared。
   */
  internal class PreparedResolveOutcome(
    val result: Either<PlaybackError, ResolvedPlaySource>,
    val preparation: PreparedPlaySource,
    val exchangeTokenRefreshed: Boolean,
  )

  /**
   * 预热切换未命中的原因；返回 null 表示缓存的解析结果可直接接管。
   */
  internal fun missReasonFor(
    episodeName: String,
    generation: Int,
    selection: EpisodeSelection,
    requestedQuality: VideoQualityUi?,
    playable: Playable,
  ): String? {
    /**
     * Checks in order and returns the first reason found: no cached source, a different playable,
     * an errored preloaded player, no selected quality, a trial source, then a quality mismatch.
     */
    val cached = getCachedResolvedSource(episodeName, generation) ?: return "no-cached-source"
    /**
     * Playables are compared by stable key rather than by object identity.
     */
    if (playable.getStableKey() != cached.currentPlayable.getStableKey()) {
      return "playable-mismatch"
    }
    if (isPreloadedPlayerErrored(episodeName, generation)) {
      return "player-errored"
    }
    /**
     * An out-of-range selectedQualityIndex gives null through getOrNull and counts as no selected
     * quality.
     */
    val selected = cached.qualityOptions.getOrNull(cached.selectedQualityIndex)?.toUiModel()
      ?: return "no-selected-quality"
    if (cached.isTrial) {
      return "trial-source"
    }
    val wanted = wantedQualityFor(selection.playerCode, requestedQuality, cached)
    /**
     * Example: requested 1080P while the cache selected 720P. If the switch logic replaced 1080P
     * with another object, the reason is auto-downgrade-retry; otherwise it is quality-changed.
     */
    if (wanted != null && !selected.quality.sameCodeAs(wanted)) {
      // 目标清晰度与请求不同，说明是自动降档重试
      return if (wanted !== requestedQuality) "auto-downgrade-retry" else "quality-changed"
    }
    return null
  }

  /**
   * 切集准备阶段一次 resolve：exchange token 已过期时先 refetch 一次 Prepared；
   * exchange 报 4204 且恢复策略要求刷新 exchange token 时，再 refetch 一次 Prepared 并重新 exchange。
   * [state.exchangeTokenRefreshed] 为 true 表示已做过一次 refetch。
   */
  internal suspend fun resolvePreparedRefreshingExchangeToken(
    state: PlaybackState.Preparing,
  ): PreparedResolveOutcome {
    val episodeName = state.selection.episodeName
    val episodeKey = state.selection.toEpisodeKey(videoId)
    val quality = state.currentQuality?.toDomain()
    var preparation = state.preparation
    var exchangeTokenRefreshed = state.exchangeTokenRefreshed
    // The pre-exchange refetch runs only when no refetch has happened yet and the preparation is
    // remote with an expired exchange token.
    if (!exchangeTokenRefreshed) {
      val remote = preparation as? PreparedPlaySource.Remote
      if (remote != null && remote.isExchangeTokenExpired()) {
        logger.i {
          "Preparing: exchange token expired before exchange for $episodeName, refetch qualities once ($preparation)"
        }
        // A failed refetch returns at once with the old preparation and the refreshed flag set, so
        // no further refetch is tried from that result.
        resolvePlaySourceUseCase.prepare(domainCatalog, episodeKey, quality, state.skipLocal).fold(
          ifLeft = { error ->
            return PreparedResolveOutcome(
              result = error.left(),
              preparation = preparation,
              exchangeTokenRefreshed = true,
            )
          },
          ifRight = { prepared ->
            preparation = prepared
            exchangeTokenRefreshed = true
          },
        )
      }
    }
    // Exchanges with the possibly refreshed preparation, using the state's ad token, signature and
    // server playlist flag.
    var result = resolvePlaySourceUseCase.resolvePrepared(
      preparation = preparation,
      catalog = domainCatalog,
      episodeKey = episodeKey,
      quality = quality,
      skipLocal = state.skipLocal,
      adToken = state.adToken,
      adSignature = state.adSignature,
      allowServerPlaylist = state.allowServerPlaylist,
    )
    val error = result.fold(ifLeft = { it }, ifRight = { null })
    // Success returns with whichever preparation was actually used.
    if (error == null) return PreparedResolveOutcome(result, preparation, exchangeTokenRefreshed)
    val errorAction = PlaybackFailure.Resolve(error)
    // The context tells the policy whether the ad gate was retried and, through
    // isExchangeTokenExpired, whether a refetch already happened.
    val decision = decidePlaybackRecovery(errorAction, RecoveryContext(canRetryAdGate = state.adGateRetried, isExchangeTokenExpired = exchangeTokenRefreshed))
    // Any decision other than RefreshExchangeToken returns the original error unchanged.
    if (decision != RecoveryDecision.RefreshExchangeToken) {
      return PreparedResolveOutcome(result, preparation, exchangeTokenRefreshed)
    }
    logger.w {
      "Preparing: exchange hit 4204 for $episodeName, refetch qualities and exchange once more"
    }
    // This second refetch depends only on the policy decision above. A failed refetch returns its
    // own error with the preparation from before it.
    val refetchedPreparation = resolvePlaySourceUseCase.prepare(domainCatalog, episodeKey, quality, state.skipLocal).fold(
      ifLeft = { refetchError ->
        return PreparedResolveOutcome(
          result = refetchError.left(),
          preparation = preparation,
          exchangeTokenRefreshed = true,
        )
      },
      ifRight = { it },
    )
    result = resolvePlaySourceUseCase.resolvePrepared(
      preparation = refetchedPreparation,
      catalog = domainCatalog,
      episodeKey = episodeKey,
      quality = quality,
      skipLocal = state.skipLocal,
      adToken = state.adToken,
      adSignature = state.adSignature,
      allowServerPlaylist = state.allowServerPlaylist,
    )
    // The refetched preparation and a true flag are returned even when this second exchange fails.
    return PreparedResolveOutcome(result, refetchedPreparation, true)
  }

    /**
     * 切换清晰度：先走 SwitchQualityUseCase；若得到 Remote 且 url 为空，再强制重新解析播放源。
     */
    internal suspend fun resolveQualitySelectionOutcome(
        playing: PlaybackState.Playing,
        request: PlaybackQualitySelectionRequest,
    ): PlaybackQualitySelectionOutcome {
        val previousUi = request.quality
        val domainOptions = playing.qualityOptions.map { it.toDomain() }
        // Runs the quality switch inside the active diagnostic session. The current option is
        // taken from selectedQualityIndex of the Playing state.
        val switchResult = playbackDiagnosticSessionStore.withActiveSession {
            val currentOption = domainOptions[playing.selectedQualityIndex]
            switchQualityUseCase(
                videoId = videoId,
                options = domainOptions,
                currentOption = currentOption.quality,
                target = previousUi.toDomain(),
            )
        }
        // Mapping of switch errors: a VIP error becomes VipRequired with false, and any other
        // error becomes a Failure with a friendly message.
        return when (switchResult) {
            is Either.Left -> when (val e = switchResult.value) {
                is PlaybackError.Quality.VipRequired -> PlaybackQualitySelectionOutcome.VipRequired(request, false)
                else -> PlaybackQualitySelectionOutcome.Failure(request, e.toFriendlyMessage())
            }
            is Either.Right -> {
                val r = switchResult.value

                val newPlayable = r.newPlayable
                val newQualityUiAtIndex = playing.qualityOptions.getOrNull(r.newQualityIndex)
                // An index outside the current options yields EmptyPlayable with the no-available
                // message, whatever the playable is.
                if (newQualityUiAtIndex == null) {
                    // 越界 index 视为无可用清晰度
                    PlaybackQualitySelectionOutcome.EmptyPlayable(request, PlaybackError.Quality.NoAvailable.message)
                } else {
                    // Remote 且 url 为空 → 强制重新解析播放源
                    val needsRefetch = newPlayable is Playable.Remote && newPlayable.url.isBlank()
                    // A remote playable with a blank url forces a real remote resolve at the
                    // requested quality. Its errors map to VipRequired with true, AdRequired,
                    // LoginRequired or EmptyPlayable.
                    if (needsRefetch) {
                        val resolveResult =
                            playbackDiagnosticSessionStore.withActiveSession {
                                resolvePlaySourceUseCase(
                                    catalog = domainCatalog,
                                    key = playing.selection.toEpisodeKey(videoId),
                                    preferredQuality = previousUi.toDomain(),
                                    forceRealRemote = true,
                                )
                            }
                        when (resolveResult) {
                            is Either.Left -> when (val e = resolveResult.value) {
                                is PlaybackError.Quality.VipRequired ->
                                    PlaybackQualitySelectionOutcome.VipRequired(request, true)
                                is PlaybackError.AdRequired ->
                                    PlaybackQualitySelectionOutcome.AdRequired(request)
                                is PlaybackError.LoginRequired ->
                                    PlaybackQualitySelectionOutcome.LoginRequired(
                                        request = request,
                                        retry = request.loginRetryRequest?.retry
                                            ?: PlaybackLoginRetry.SelectQuality(previousUi),
                                    )
                                else -> PlaybackQualitySelectionOutcome.EmptyPlayable(request, e.toFriendlyMessage())
                            }
                            is Either.Right -> {
                                val newResolved = resolveResult.value
                                // The options and index come from the new resolve and replace the
                                // old list in the Success.
                                val updatedOptions = newResolved.qualityOptions.map { it.toUiModel() }
                                val updatedQualityIndex = newResolved.selectedQualityIndex
                                val updatedQualityUi = updatedOptions.getOrNull(updatedQualityIndex)
                                if (updatedQualityUi == null) {
                                    PlaybackQualitySelectionOutcome.EmptyPlayable(request, PlaybackError.Quality.NoAvailable.message)
                                } else {
                                    PlaybackQualitySelectionOutcome.Success(
                                        request = request,
                                        playable = newResolved.currentPlayable,
                                        qualityIndex = updatedQualityIndex,
                                        qualityLabel = updatedQualityUi.quality.label,
                                        qualityOptions = updatedOptions,
                                        needsRefetch = true,
                                    )
                                }
                            }
                        }
                    } else {
                        // newPlayable 可直接使用；非 Remote 时把选中档的 parseMode 标为 Local。
                        val updatedOptions = playing.qualityOptions.mapIndexed { i, u ->
                            if (i == r.newQualityIndex) {
                                // Only the chosen index may change: a remote playable keeps its
                                // option, and a local one is marked with parse mode Local. The
                                // other options stay as they were.
                                if (newPlayable is Playable.Remote) {
                                    newQualityUiAtIndex
                                } else {
                                    newQualityUiAtIndex.copy(parseMode = ResolvedParseMode.Local)
                                }
                            } else {
                                u
                            }
                        }
                        PlaybackQualitySelectionOutcome.Success(
                            request = request,
                            playable = newPlayable,
                            qualityIndex = r.newQualityIndex,
                            qualityLabel = r.qualityLabel,
                            qualityOptions = updatedOptions,
                            needsRefetch = false,
                        )
                    }
                }
            }
        }
    }

    /** 当前 visit 是否已对同一 adGateKey 做过一次 resolve 重试。 */
    private fun resolveRetriedThisVisit(selection: EpisodeSelection): Boolean {
        val k = adGateKey(selection)
        val visit = resolveVisit.value
        // True only if the stored key is this selection's and the retry mark matches the current
        // count. Example: mark A#3@2 with visit (A#3, 2) gives true. After moving to B and back,
        // the count has grown, so the old mark no longer matches.
        return visit.first == k && resolveRetriedVisit.value == "$k@${visit.second}"
    }

    /**
     * resolve 的目标清晰度：仅切集（[ResolveCause.SwitchEpisode]）时经 episodeSwitchQuality 调整，有变化则记日志。
     */
    fun resolveTargetQuality(pending: PlaybackState.AccessPending): VideoQualityUi? {
        val swapped = if (pending.cause == ResolveCause.SwitchEpisode) {
            episodeSwitchQuality(pending.selection.playerCode, pending.targetQuality)
        } else {
            pending.targetQuality
        }
        // The comparison is by identity, so a new object with the same code still counts as a
        // change and is logged.
        if (swapped !== pending.targetQuality) {
            Logger.i {
                "AccessPending: episode switch retries quality before auto downgrade " +
                    "${pending.targetQuality?.code} -> ${swapped?.code} record=${qualityAutoDowngrade.current}"
            }
        }
        return swapped
    }

    /**
     * 画质切换超时后的恢复路径：停止当前播放器，并以原画质重新进入 [PlaybackState.AccessPending]
     * （[PlaybackQualitySwitchTimeoutStage.Restarted]）。
     */
    internal suspend fun restartOriginalQualityAfterSwitchTimeout(
        state: ChangeableState<PlaybackState.Playing>,
        success: PlaybackQualitySelectionOutcome.Success,
        pendingSwitch: PlaybackQualitySoftSwitch,
        triggerDeadlineMs: Long,
    ): ChangedState<PlaybackState> {
        // Reads the selection, quality and ad-gate pass from the snapshot before any side effect,
        // so the later steps refer to the state before the restart.
        val playing = state.snapshot
        val currentSelection = playing.selection
        val currentQuality = playing.selectedQuality.quality
        val canSkipAdGate = canRecoverySkipAdGate(currentSelection)
        val revertRestartKey = decodeRetryKey(currentSelection)
        // Only an episode that has rendered at some point gets a revert-restart mark and a freshly
        // armed attempt.
        if (slowStartStepLedger.renderedEver(revertRestartKey)) {
            val anchor = qualitySelectionTappedAt.value
            // The tap time counts only if the stored tap belongs to this same request object. The
            // deadline is then 42000 ms after the tap, so a tap at 100000 gives 142000; otherwise
            // the deadline is null.
            val originTappedAt = anchor?.takeIf { it.first === success.request }?.second
            val preArmDeadline = originTappedAt?.plus(42_000L)
            slowStartStepLedger.markRevertRestart(
                episodeKey = revertRestartKey,
                deadlineWallMs = preArmDeadline,
            )
            slowStartStepLedger.armAttempt(revertRestartKey)
            Logger.w {
                val originAgeMs = originTappedAt?.let { wallClockMs() - it }
                "event=switch_revert_restart_marked episode=$revertRestartKey " +
                    "quality=${currentQuality.code} elapsedSinceTapMs=$originAgeMs"
            }
        }
        onStopPlayer(currentSelection.episodeName, currentSelection.episodeNum)
        // The failed toast is deferred in the ledger rather than shown. That happens only when no
        // UHD timeout hint was shown and this target code has not yet claimed the toast.
        val shouldToast = !pendingSwitch.uhdTimeoutHinted &&
            claimQualitySwitchToast(targetQualityCode(success))
        if (shouldToast) {
            slowStartStepLedger.deferRevertFailedToast(
                episodeKey = decodeRetryKey(currentSelection),
                message = qualitySwitchFailedToast(pendingSwitch.previousQualityLabel),
            )
        }

        onQualitySwitchTimeout(
            pendingSwitch.previousQualityLabel,
            success.qualityLabel,
            8_000L,
            PlaybackQualitySwitchTimeoutStage.Restarted,
        )
        // A login retry attached to the request is reported as finished, since the switch it was
        // waiting for ends here.
        success.request.loginRetryRequest?.let { loginRetryRequest ->
            onLoginRetryFinished(loginRetryRequest)
        }
        return state.override {
            restartOriginalQualityAfterSwitchTimeoutOverride(
                success,
                currentSelection,
                currentQuality,
                triggerDeadlineMs,
                canSkipAdGate,
                this,
            )
        }
    }

    /** 仅当仍是同一次画质选择结果时，才以原画质转入 [PlaybackState.AccessPending]。 */
    private fun restartOriginalQualityAfterSwitchTimeoutOverride(
        success: PlaybackQualitySelectionOutcome.Success,
        currentSelection: EpisodeSelection,
        currentQuality: VideoQualityUi,
        triggerDeadlineMs: Long,
        canSkipAdGate: Boolean,
        playing: PlaybackState.Playing,
    ): PlaybackState {
        // If another quality outcome replaced this one in the meantime, the state is left as is,
        // so a stale timeout cannot restart playback.
        if (playing.qualitySelectionOutcome !== success) return playing
        // Restarts at the old quality with a forced resolve and the Retry cause, resuming at
        // triggerDeadlineMs. The server playlist is kept only if it was allowed and the last parse
        // was not server-side. Auto opening is suppressed when the ad gate was already passed.
        return PlaybackState.AccessPending(
            selection = currentSelection,
            targetQuality = currentQuality,
            startWith = triggerDeadlineMs,
            playbackSpeed = playing.playbackSpeed,
            aspectRatioMode = playing.aspectRatioMode,
            forceResolve = true,
            skipLocal = playing.skipLocal,
            allowServerPlaylist = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide,
            restartFromMs = triggerDeadlineMs,
            resolveCause = ResolveCause.Retry,
            resumePaused = success.resumePaused,
            suppressAutoOpening = canSkipAdGate,
        )
    }

    /**
     * 把重试上下文（清晰度/倍速/长宽比/forceResolve/skipLocal/allowServerPlaylist）
     * 转译为 [PlaybackState.AccessPending]。
     */
    internal fun retryAccessPending(
        selection: EpisodeSelection,
        context: PlaybackRetryContext,
        pendingStartWith: Long = context.startWith,
    ): PlaybackState.AccessPending = PlaybackState.AccessPending(
        selection = selection,
        targetQuality = context.targetQuality,
        startWith = pendingStartWith,
        playbackSpeed = context.playbackSpeed,
        aspectRatioMode = context.aspectRatioMode,
        forceResolve = context.forceResolve,
        skipLocal = context.skipLocal,
        allowServerPlaylist = context.allowServerPlaylist,
        resolveCause = ResolveCause.Retry,
    )

    /** 源侧拒绝的去重键：`(集名, 播放代次)`。 */
    internal fun sourceRejectedKey(playing: PlaybackState.Playing): Pair<String, Long> =
        playing.selection.episodeName to playing.playbackGeneration

    /**
     * 错误 owner 归属：在当前可选画质中找到 [userSelectedQualityLabel] 对应的画质，
     * 若它不是当前已加载的画质则返回它，否则返回 null。
     */
    internal fun staleErrorOwnerOrNull(
        playing: PlaybackState.Playing,
        userSelectedQualityLabel: String,
    ): VideoQualityUi? = when {
        // 仅远程播放源参与画质错误归属。
        playing.currentPlayable !is Playable.Remote -> null
        else -> (playing.qualitySwitchApplying?.qualityOptions ?: playing.qualityOptions)
            .firstOrNull { it.quality.label == userSelectedQualityLabel }
            ?.quality
            ?.takeIf { !it.code.equals(playing.loadedQuality.code, ignoreCase = true) }
    }

    /**
     * 写入 `recoveryCheckpointStamp`（deadline 与当前墙钟），并原样返回 deadline。
     */
    internal fun stampRecoveryCheckpoint(deadline: Long): Long {
        // Paired with liveRecoveryCheckpoint, which keeps this deadline only for 10 minutes of
        // wall time after this stamp.
        recoveryCheckpointStamp.value = deadline to wallClockMs()
        return deadline
    }

    // Returns the catalog's episode, or an availability error, for the given key and episode.
    private fun switchEpisode(
        catalog: PlayCatalog,
        animeKey: String,
        episode: String,
    ): Either<PlaybackError.Availability, Episode> =
        catalog.getEpisodeOrError(animeKey, episode)

  // Consumes the deadline: it is cleared on every call, so a second caller gets null. A deadline
  // stored under sequence 3 while episodeSwitchSeq is now 4 is dropped, and the call returns null.
  internal fun takeSwitchAdDeadline(): TimeMark? {
    val d = this.switchAdDeadline ?: return null
    this.switchAdDeadline = null
    return if (d.first == this.episodeSwitchSeq) d.second else null
  }

  // The numeric id is set only when videoId parses as a positive Long: 123 gives 123, while abc or
  // 0 give null. The player name comes from the UI catalog and is null for an unknown line.
  internal fun toPlaybackDiagnosticContext(selection: EpisodeSelection): PlaybackDiagnosticContext =
      PlaybackDiagnosticContext(playbackDiagnosticIdentity(this.videoId, selection.episodeNum),
      this.videoId.toLongOrNull()?.takeIf { id -> id > 0L }, selection.episodeNum.toLong(),
      this.uiCatalog.getPlayer(selection.playerCode)?.playerName)

  // Falls back to the current quality unless the wanted one is offered without VIP.
  private fun wantedQualityFor(
    episodeKey: String,
    current: VideoQualityUi?,
    source: ResolvedPlaySource,
  ): VideoQualityUi? {
    // Example: current is 720P and the switch logic wants 1080P. If no option of the source has
    // 1080P without VIP, 720P is returned; otherwise 1080P. An unchanged pick is returned even
    // when the source lacks it.
    val wanted = this.episodeSwitchQuality(episodeKey, current)
    val contains = if (wanted == null) false else source.qualityOptions.any { option ->
        val quality = option.toUiModel().quality
        quality.sameCodeAs(wanted) && !quality.isVipOnly
      }
    return if (wanted !== current && !contains) current else wanted
  }

  // When enabled, the block is capped at 12000 ms and null is returned on timeout. When disabled,
  // it runs without a limit, so a null can then only come from the block itself.
  internal suspend fun <T : Any?> withSwitchWatchdog(enabled: Boolean, block: suspend () -> T): T? =
      if (enabled) withTimeoutOrNull(12000L) { block() } else block()

    /**
     * 换 token 闸的判定结果：广告 token / 签名（可为 null）与分类终局 [outcome]。
     * [of] 从广告加载的 `Either` 映射而来。
     */
    data class GateResult(
        val adToken: String?,
        val adSignature: String?,
        val outcome: SwitchGateOutcome = SwitchGateOutcome.SoftFail,
    ) {
        // Fixed results for gate paths that load no ad. None of them carries a token or signature,
        // and only the local-only and VIP-memo results count as ClearNoAd.
        companion object {
            /** 不换 token / 签名，按 [SwitchGateOutcome.ClearNoAd] 处理。 */
            val LocalOnly = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.ClearNoAd,
            )

            /** 不换 token / 签名，按 [SwitchGateOutcome.SoftFail] 处理。 */
            val NoOverlay = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.SoftFail,
            )

            /** VIP 跳广：不换 token / 签名，按 [SwitchGateOutcome.ClearNoAd] 处理。 */
            val VipMemo = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.ClearNoAd,
            )

            /** 超时降级：不换 token / 签名，按 [SwitchGateOutcome.SoftFail] 处理。 */
            val CapTimedOut = GateResult(
                adToken = null,
                adSignature = null,
                outcome = SwitchGateOutcome.SoftFail,
            )

            // The gate paths name these results in lower case.
            @get:JvmName("getLocalOnlyResult")
            val localOnly get() = LocalOnly
            @get:JvmName("getNoOverlayResult")
            val noOverlay get() = NoOverlay
            @get:JvmName("getVipMemoResult")
            val vipMemo get() = VipMemo
            @get:JvmName("getCapTimedOutResult")
            val capTimedOut get() = CapTimedOut

            /**
             * A success takes its token and signature, and its outcome is derived from the token
             * with no error. A failure still carries its own token and signature, and its outcome
             * is derived from both the token and the error.
             */
            fun of(result: Either<AdError, AdSuccess>): GateResult {
                val success = result.getOrNull()
                if (success != null) {
                    return GateResult(
                        adToken = success.adToken,
                        adSignature = success.adSignature,
                        outcome = switchGateOutcomeOf(success.adToken, null),
                    )
                }
                // AdSuccess is non-null, so getOrNull returns null only for a Left, and this cast
                // holds.
                val left = (result as Either.Left<AdError>).value
                return GateResult(
                    adToken = left.adToken,
                    adSignature = left.adSignature,
                    outcome = switchGateOutcomeOf(left.adToken, left),
                )
            }
        }
    }

    /** 预取资源的处理方式：重新获取，或复用已解析的资源。 */
    sealed interface PrefetchGate {
        /**
         * Refetch carries the ad gate already granted, so the full resolve path reuses its token
         * and signature.
         */
        data class Refetch(val preGranted: PreGrantedAdGate) : PrefetchGate

        /**
         * Reuse holds the cached source and the quality recomputed for the episode switch.
         */
        data class Reuse(
            val source: ResolvedPlaySource,
            val requestedQuality: VideoQualityUi?,
        ) : PrefetchGate
    }

    /** 切集时预加载的匹配结果。 */
    sealed interface PreloadSwitch {
        /**
         * Hit holds a ready Playing state.
         */
        data class Hit(val playing: PlaybackState.Playing) : PreloadSwitch

        /**
         * Miss holds the gate already asked, or null when the full check must still ask it.
         */
        data class Miss(val preGrantedAdGate: PreGrantedAdGate?) : PreloadSwitch

        /**
         * Returned when preload is off and no precheck reason applied.
         */
        data object PrefetchCandidate : PreloadSwitch
    }
}
