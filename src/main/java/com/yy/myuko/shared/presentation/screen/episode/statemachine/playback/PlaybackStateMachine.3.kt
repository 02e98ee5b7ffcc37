package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.isUhdQuality
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.ad.SwitchAdTotalCap
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRetry
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.StartupResumeHintPlan
import com.yy.myuko.shared.presentation.screen.episode.component.decodeRetryAlternative
import com.yy.myuko.shared.presentation.screen.episode.component.smoothAlternative
import com.yy.myuko.shared.presentation.screen.episode.component.switchTargetFailureFallback
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUi
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.AtomicRef
import org.tallator.mediamp.features.AspectRatioMode

class PlaybackStateMachine : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction> {
    internal val toaster: Toaster
    internal val decodeCapabilityFailures: DecodeCapabilityFailureMemory
    internal val getCachedResolvedSource: (String, Int) -> ResolvedPlaySource?
    private val adGatePassedEpisodes: AtomicRef<Set<String>>
    internal val sourceRejectedDecidedFor: AtomicRef<Pair<String, Long>?>
    internal val qualityAutoDowngrade: QualityAutoDowngradeTracker
    internal val decodeRetryLedger: AtomicRef<DecodeRetryLedger>
    internal val slowStartDowngradedEpisodes: AtomicRef<Set<String>>
    internal val slowStartReturnQuality: AtomicRef<Pair<VideoQualityUi, VideoQualityUi>?>
    internal val qualitySwitchToastShownFor: AtomicRef<String?>

    init {
        spec {
            initializeWith { initialState() }
            // Matches every state, so handlers declared here apply alongside the state-specific
            // blocks below.
            inState<PlaybackState> { allStatesSpec(this) }
            inState<PlaybackState.Idle> { idleSpec(this) }
            inState<PlaybackState.AwaitingLogin> { awaitingLoginSpec(this) }
            inState<PlaybackState.AccessPending> { accessPendingSpec(this) }
            preparingSpec(this)
            playingSpec(this)
            inState<PlaybackState.Error> { errorSpec(this) }
            inState<PlaybackState.Error.AdRequired> { adRequiredSpec(this) }
            inState<PlaybackState.Error.VipRequired> { vipRequiredSpec(this) }
            inState<PlaybackState.AdPending> { adPendingSpec(this) }
        }
    }

    /**
     * For example, episodeName "Ep" with episodeNum 3 gives "Ep#3".
     */
    private fun adGateKey(selection: EpisodeSelection): String =
        "${selection.episodeName}#${selection.episodeNum}"

    internal fun avoidSlowStartUhd(
        selection: EpisodeSelection,
        ui: VideoQualityUi?,
        source: PreparedPlaySource?,
    ): VideoQualityUi? {
        // Only a UHD target for an episode marked as slow-starting, with a remote source, can be
        // replaced. In every other case, including when no smoother alternative exists, ui is
        // returned unchanged.
        if (ui != null && isUhdQuality(ui.code, ui.label)) {
            if (slowStartDowngradedEpisodes.value.contains(decodeRetryKey(selection))) {
                val remote = source as? PreparedPlaySource.Remote
                if (remote != null) {
                    val alternative = smoothAlternative(
                        ui,
                        remote.qualityResult.qualities.map { it.toUi() },
                        decodeCapability(),
                    )
                    logger.i {
                        "event=uhd_slow_start_avoid episode=${decodeRetryKey(selection)} target=${ui.code} -> ${alternative?.code}"
                    }
                    if (alternative != null) {
                        // The toast is shown only when a substitute is actually returned.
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
        // The same substitution is applied per player line: a quality code that this line failed
        // to decode is swapped for an alternative not in its failed codes.
        if (ui != null && decodeCapabilityFailures.isFailed(lineKey(playerCode), ui.code)) {
            val remote = source as? PreparedPlaySource.Remote
            if (remote != null) {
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

    internal fun canRecoverySkipAdGate(selection: EpisodeSelection): Boolean =
        adGatePassedEpisodes.value.contains(adGateKey(selection))

    internal fun claimQualitySwitchToast(key: String?): Boolean {
        if (key == null) {
            return true
        }
        // Swaps in the new key and returns true unless the previously stored key matches it
        // ignoring case, so a repeat of "HD" after "hd" gets false. A null key always gets true
        // and leaves the stored key unchanged.
        return !qualitySwitchToastShownFor.getAndSet(key).equals(key, ignoreCase = true)
    }

    // Only the first caller that records a given decision gets true.
    internal fun claimSourceRejectedDecision(decision: Pair<String, Long>): Boolean {
        // A failed compareAndSet means another thread changed the value after it was read, so the
        // loop re-reads and retries. A different decision overwrites the stored one, so an earlier
        // decision can win a claim again later.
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

    private fun decidePrefetch(
        key: String,
        number: Int,
        selection: EpisodeSelection,
        ui: VideoQualityUi?,
        outcome: SwitchGateOutcome,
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

    private fun decodeRetryQualityOf(playing: PlaybackState.Playing): VideoQualityUi? {
        // Codes that failed for this episode and codes that failed on this player line are both
        // excluded.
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
        // The fallback from the failed switch target comes first. Other quality options are
        // considered only when it yields nothing.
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

    private fun episodeSwitchQuality(playerCode: String, ui: VideoQualityUi?): VideoQualityUi? {
        // The pair's second value is the quality reached by the slow-start downgrade, and its
        // first is the quality to return to.
        val returnQuality = slowStartReturnQuality.value
        // Set when the tracker's current downgrade target has the same code as the chosen quality,
        // which blocks the slow-start return below.
        var quality = qualityAutoDowngrade.qualityForEpisodeSwitch(ui)
        val isAutoDowngradeTarget =
            quality != null && qualityAutoDowngrade.current?.to?.sameCodeAs(quality) == true
        // Go back to the quality held before a slow-start downgrade, unless the tracker itself downgraded to it.
        if (returnQuality != null && quality != null && quality === ui &&
            quality.sameCodeAs(returnQuality.second) && !isAutoDowngradeTarget
        ) {
            quality = returnQuality.first
        }
        // Only a quality that differs from the one passed in is checked here. If this line has
        // failed to decode it, the caller's quality is kept instead.
        if (quality != null && quality !== ui && decodeCapabilityFailures.isFailed(lineKey(playerCode), quality.code)) {
            logger.i {
                "episode switch skips undecodable ${quality.code}, stays on ${ui?.code} failed=$decodeCapabilityFailures"
            }
            return ui
        }
        return quality
    }

    companion object {
        internal val logger: Logger

        private val noOpDiagnosticFailure: (String, PlaybackDiagnosticFailure) -> Unit = { _, _ -> }

        private val noOpDiagnosticContext: (PlaybackDiagnosticContext) -> Unit = {}

        private val noOpFlagCallback: (Boolean) -> Unit = {}

        private val noOpAspectRatioChange: (Float, AspectRatioMode) -> Unit = { _, _ -> }

        private val noOpStartupResumeHint: (EpisodeSelection, StartupResumeHintPlan) -> Unit = { _, _ -> }

        private val noOpSecondFlagCallback: (Boolean) -> Unit = {}

        private val noOpQualitySwitchTimeout: (String, String, Long, PlaybackQualitySwitchTimeoutStage) -> Unit =
            { _, _, _, _ -> }

        /**
         * Reads SwitchAdTotalCap.currentMs on each call rather than once.
         */
        private val currentSwitchAdTotalMs: () -> Long = { SwitchAdTotalCap.currentMs }

        private val noOpEpisodeIndex: (String, Int) -> Unit = { _, _ -> }

        private val noOpQualityChange: (VideoQualityUi) -> Unit = {}

        private val noOpLoginRetry: (PlaybackLoginRetry) -> Unit = {}

        private val noOpLoginRequest: (PlaybackLoginRequest) -> Unit = {}

        private val noOpAction: () -> Unit = {}

        private val noOpCode: (String) -> Unit = {}

        /**
         * Drops the Long argument so a single-argument callback fits the (String, Long?) shape.
         */
        private fun forwardCode(onCode: (String) -> Unit): (String, Long?) -> Unit = { code, _ ->
            onCode(code)
        }

        private val noOpOfflineRoute: (OfflineCachedRoute) -> Unit = {}

        private val noOpLineBrokenReport: (LineBrokenReport) -> Unit = {}
    }
}
