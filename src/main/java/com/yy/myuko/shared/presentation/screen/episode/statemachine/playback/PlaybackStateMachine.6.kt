package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.domain.playback.model.isUhdQuality
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.flow.flow

internal class PlaybackStateMachine(
    private val toaster: Toaster,
    private val decodeCapabilityFailures: DecodeCapabilityFailureMemory,
    private val resolveOfflineCachedPlayer: suspend (String, Int) -> OfflineCachedRoute?,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {
    private val decodeRetryLedger: AtomicRef<DecodeRetryLedger> = atomic(DecodeRetryLedger())
    private val decodeRetryPendingPreference: AtomicRef<String?> = atomic<String?>(null)
    private val renderedQualities = atomic<Pair<String, Set<String>>?>(null)

    private suspend fun prefetchPrecheck(
        url: String,
        resumePositionMs: Int,
        selection: EpisodeSelection,
        ui: VideoQualityUi,
    ): String? {
        // A refetch decision blocks prefetch with its reason, and null means neither check
        // applied.
        val decision = decidePrefetch(url, resumePositionMs, selection, ui, null).first
        if (decision is PrefetchReuseDecision.Refetch) {
            return "prefetch-${decision.reason}"
        }
        // An offline cached route also blocks prefetch, checked only after the reuse decision.
        if (resolveOfflineCachedPlayer(selection.playerCode, resumePositionMs) != null) {
            return "prefetch-offline-route"
        }
        return null
    }

    private fun FlowReduxBuilder<PlaybackState, PlaybackAction>.preparingSpec() {
        inState<PlaybackState.Preparing> {
            on<PlaybackAction.SetPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                override { copy(playbackSpeed = action.speed) }
            }
            on<PlaybackAction.SyncPlaybackSpeed>(ExecutionPolicy.CancelPrevious) { action ->
                if (snapshot.playbackSpeed == action.speed) {
                    noChange()
                } else {
                    override { copy(playbackSpeed = action.speed) }
                }
            }
            on<PlaybackAction.SetAspectRatioMode>(ExecutionPolicy.CancelPrevious) { action ->
                override { copy(aspectRatioMode = action.mode) }
            }
            on<PlaybackAction.StopForBrowse>(ExecutionPolicy.CancelPrevious) {
                // Replaces the whole state, dropping preparation progress.
                override { PlaybackState.Browsing }
            }
            on<PlaybackAction.ResolveLineSwitchRejected>(ExecutionPolicy.CancelPrevious) {
                noChange()
            }
            on<PlaybackAction.LineSwitchFallbackFailed>(ExecutionPolicy.CancelPrevious) {
                noChange()
            }
            // Restart the preparation work whenever the episode or the player line changes.
            untilIdentityChanges({ it.selection.episodeName to it.selection.playerCode }) {
                onEnter {
                    noChange()
                }
                collectWhileInState({ flow<Unit> { } }) {
                    noChange()
                }
            }
        }
    }

    internal fun recordRenderedQuality(
        state: PlaybackState.Playing,
        initResume: String,
    ) {
        val key = decodeRetryKey(state.selection)
        // Lowercased so the same quality in a different case is not recorded twice.
        val code = initResume.lowercase()
        // Keeps the rendered set only while the episode key is unchanged, so a new episode starts
        // fresh: ("a", {"1080p"}) then key "b" with "720p" gives ("b", {"720p"}).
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
            // Series memory is keyed by the player line, not by the episode.
            decodeCapabilityFailures.record(lineKey(state.selection.playerCode), ui)
        }
    }

    internal fun recordStaleOwnerError(
        playing: PlaybackState.Playing,
        ui: VideoQualityUi,
        e: PlaybackAction.ReportPlaybackError,
    ) {
        // This is the quality now playing, while ui is the quality of the earlier owner that
        // reported the error.
        val quality = playing.selectedQuality.quality
        if (e.kind == PlayerErrorKind.Decode && e.decodeCapabilityExceeded) {
            // The ledger is moved to this episode's key before the failure is added.
            decodeRetryLedger.update { it.forEpisode(decodeRetryKey(playing.selection)).withFailed(ui.code) }
            recordSeriesDecodeFailure(playing, ui.code)
            // Clears the pending retry preference only when it names the quality that just failed,
            // ignoring case.
            if (decodeRetryPendingPreference.value.equals(ui.code, ignoreCase = true)) {
                decodeRetryPendingPreference.value = null
            }
            Logger.w {
                "event=decode_capability_failed quality=${ui.code} from=${quality.code} source=stale_owner ledger=${decodeRetryLedger.value} seriesFailed=$decodeCapabilityFailures"
            }
            // The toast appears only for a UHD quality whose switch toast has not been claimed
            // yet, and it names the quality still playing.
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

    companion object {
        private val Logger = co.touchlab.kermit.Logger.withTag("PlaybackStateMachine")
    }
}
