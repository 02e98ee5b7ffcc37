package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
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

/**
 * Factory for the FlowRedux playback machine over PlaybackState and PlaybackAction. Besides the
 * injected collaborators, it keeps per-machine bookkeeping in volatile and atomic fields, because
 * coroutines read and write them outside the reducer's state.
 */
class PlaybackStateMachine :
    FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    companion object {
        /**
         * simpleName is nullable in Kotlin, so the fallback tag is needed for this to compile even
         * though a named class always has one.
         */
        private val Logger = logger(PlaybackStateMachine::class.simpleName ?: "logger")

        /**
         * Separate tags let switch-race and switch-fix log lines be filtered apart from the main
         * playback log.
         */
        private val SwitchRaceLogger = logger("SwitchRace")

        private val SwitchFixLogger = logger("SwitchFix")

        // 换源失败、保留原清晰度时的提示文案。
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
            "切换失败，已保持$keptQualityLabel"
    }

    // 正在进行的换集：(序号, (剧集 code, 清晰度))。
    @Volatile internal var episodeSwitchInFlight: Pair<Long, Pair<String, Int>>? = null
    /**
     * Volatile, so a write from one coroutine thread is seen by readers on another.
     * episodeSwitchSeq below is a plain var with no such guarantee.
     */
    @Volatile private var episodeSwitchInFlightSeq: Long = 0L
    internal var episodeSwitchSeq: Long = 0L
    // 换集等广告的截止：(换集序号, 计时起点)。
    @Volatile internal var switchAdDeadline: Pair<Long, TimeMark>? = null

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
    /**
     * Both flags are lambdas and are evaluated at the point of use, not captured once at
     * construction.
     */
    internal val isPreloadEnabled: () -> Boolean
    internal val isDetailRemoteConfirmed: () -> Boolean
    internal val decodeCapabilityFailures: DecodeCapabilityFailureMemory
    /**
     * The pause and stop callbacks address a player by code plus quality, the same pair shape
     * episodeSwitchInFlight stores.
     */
    internal val onPauseAllPlayersExcept: suspend (currentPlayerCode: String, quality: Int) -> Unit
    internal val onPausePlayer: suspend (playerCode: String, quality: Int) -> Unit
    internal val onStopPlayer: suspend (playerCode: String, quality: Int) -> Unit
    internal val onPlaybackDiagnosticSessionRequired: (PlaybackDiagnosticContext) -> Unit
    private val onPreRollGateActive: (Boolean) -> Unit
    internal val onApplyPlayerSettings: (speed: Float?, aspectRatioMode: AspectRatioMode) -> Unit
    internal val onPlay: suspend (playerCode: String, step: Int, playable: Playable) -> Long
    internal val onStartupPlan: (selection: EpisodeSelection, startupSeek: StartupResumeHintPlan) -> Unit
    internal val onSeamlessQualitySwitch: suspend (
        playable: Playable, positionMs: Long, playWhenReady: Boolean, playerCode: String, targetQuality: Playable,
    ) -> Long
    internal val onQualityRelay: suspend (
        playable: Playable, playerCode: String, relayQuality: Playable,
    ) -> QualityRelayResult
    internal val onAbortQualityRelay: (clearOverlay: Boolean) -> Unit
    internal val mapQualityResumePosition: suspend (
        oldPlayable: Playable?, newPlayable: Playable, positionMs: Long,
    ) -> Long
    /**
     * awaitQualitySwitchFirstFrame and onQualitySwitchTimeout both take a Long waitToken, which
     * lets a timeout be tied to one particular wait.
     */
    internal val awaitQualitySwitchFirstFrame: suspend (waitToken: Long) -> Boolean
    internal val onQualitySwitchTimeout: (
        episodeId: String, playerCode: String, waitToken: Long, stage: PlaybackQualitySwitchTimeoutStage,
    ) -> Unit
    internal val onResumePreloaded: suspend (playerCode: String, step: Int) -> Long
    internal val getLoadedPlayable: (playerCode: String, step: Int) -> Playable?
    internal val awaitInFlightPreload: suspend (playerCode: String, step: Int) -> Playable?
    internal val isFullScreenAdOnScreen: () -> Boolean
    /**
     * A lambda rather than a value, so the cap is read again on each call and can change while the
     * machine lives.
     */
    private val switchAdTotalCapMs: () -> Long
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
    private val requestNextSeason: () -> String
    private val initialState: PlaybackState

    internal val initialEpisodeNum: Int?
    internal val initialEpisodeName: String?
    internal val initialPlayerCode: String?
    internal val initialPlayPositionMs: Long?
    internal val targetQuality: VideoQualityUi
    private val playbackAccessRevalidationEvents: Flow<Unit>
    private val adOverlay: PreRollAdGate
    private val adSlotVipExemption: AdSlotVipExemption
    /**
     * TimeMark values, such as switchAdDeadline and lastAdGateRequestMark, measure elapsed time
     * from this source. wallClockMs is a separate clock reading in milliseconds.
     */
    private val timeSource: TimeSource
    internal val wallClockMs: () -> Long

    private val isCodecLineSwitched: () -> Boolean
    internal val slowStartStepLedger: SlowStartStepLedger
    private val nextLineCode: () -> String?
    private val onRequestLineSwitch: (linecode: String) -> Unit
    internal val onRequestLineSwitchAt: (linecode: String, seekMs: Long) -> Unit
    internal val resolveOfflineCachedPlayer: suspend (linkURL: String, quality: Int) -> OfflineCachedRoute?
    internal val onSwitchToOfflineCachedPlayer: (route: OfflineCachedRoute) -> Unit
    internal val isNetworkOnline: suspend () -> Boolean
    private val onLineBroken: (report: LineBrokenReport) -> Unit
    internal val onRequestResolveLineSwitch: (resolveLine: String) -> Unit
    private val isResolveLineRecoveryEnabled: () -> Boolean
    /**
     * Nullable: with no port there is nothing to prefetch through.
     */
    internal val qualitiesPrefetch: QualitiesPrefetchPort?

    internal val domainCatalog: PlayCatalog?

    // 已通过前置广告闸的剧集。
    private val adGatePassedEpisodes: AtomicRef<Set<String>>
    internal val lastAdGateRequestMark: AtomicRef<TimeMark?>
    internal val recoveryCheckpointStamp: AtomicRef<Pair<Long, Long>>
    /**
     * An Int rather than a boolean, so it can count more than one running effect at once.
     */
    internal val coordinatedSeekEffectsRunning: AtomicInt
    internal val lastTrialEpisodeKey: AtomicRef<EpisodeKey?>
    internal val resolveRetriedVisit: AtomicRef<String?>
    internal val pendingResolveLineSwitchFailure: AtomicRef<RecoveryDecision.Fail?>
    private val resolveVisit: AtomicRef<Pair<String, Int>?>
    internal val sourceRejectedDecidedFor: AtomicRef<Pair<String, Long>?>
    // 用户点选清晰度的请求及其时间戳。
    internal val qualitySelectionTappedAt: AtomicRef<Pair<PlaybackQualitySelectionRequest, Long>?>
    /**
     * Quality selection requests are emitted here and picked up by whoever collects the flow. A
     * SharedFlow keeps no state of its own.
     */
    internal val qualitySelectionRequests: MutableSharedFlow<PlaybackQualitySelectionRequest>
    internal val qualityAutoDowngrade: QualityAutoDowngradeTracker
    internal val decodeRetryLedger: AtomicRef<DecodeRetryLedger>
    /**
     * These share the same copy-on-write rule as adGatePassedEpisodes.
     */
    internal val slowStartDowngradedEpisodes: AtomicRef<Set<String>>
    internal val reResolvedEpisodes: AtomicRef<Set<String>>
    internal val slowStartReturnQuality: AtomicRef<Pair<VideoQualityUi, VideoQualityUi>?>
    internal val decodeRetryPendingPreference: AtomicRef<String?>
    /**
     * Null until something is recorded. A set, so each quality string is stored at most once.
     */
    private val renderedQualities: AtomicRef<Pair<String, Set<String>>?>
    // 「切换失败，已保持…」提示的去重键。
    internal val qualitySwitchToastShownFor: AtomicRef<String?>
    /**
     * Atomic, so concurrent coroutines see one consistent value and compareAndSet can flip it
     * exactly once.
     */
    internal val preferenceTooHeavyNotified: AtomicBoolean
}
