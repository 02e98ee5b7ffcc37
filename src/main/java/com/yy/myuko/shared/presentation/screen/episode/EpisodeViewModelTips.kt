package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.DecodeLagSignal
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticFirstFrame
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.toPlaybackDiagnosticSessionKey
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.SlowStartStepLedger
import org.tallator.mediamp.MediampPlayer

/*
 * The page's playback tips kept with its view model: the slow-start ledger that the playback
 * machine and the first-frame toast observer share, and the slow-network / decode-lag hints that
 * offer a lower quality once per episode.
 */

/** Keeps a page-scoped value with its view model (one per key, gone with the view model). */
internal class PageScoped<T : Any>(val value: T) : AutoCloseable {
    override fun close() = Unit
}

private const val SLOW_START_LEDGER_KEY = "episode.slowStartStepLedger"
private const val SPEED_HINT_TRACKER_KEY = "episode.networkInsufficientSpeedHint"

@Suppress("UNCHECKED_CAST")
internal fun <T : Any> EpisodeViewModel.pageScoped(key: String, create: () -> T): T = synchronized(this) {
    (getCloseable<PageScoped<*>>(key) ?: PageScoped(create()).also { addCloseable(key, it) }).value as T
}

/** The slow-start ledger of this page: the playback machine records its steps, the toast observer marks first frames. */
val EpisodeViewModel.slowStartStepLedger: SlowStartStepLedger
    get() = pageScoped(SLOW_START_LEDGER_KEY) { SlowStartStepLedger() }

private val EpisodeViewModel.speedHintTracker: NetworkInsufficientSpeedHintTracker
    get() = pageScoped(SPEED_HINT_TRACKER_KEY) { NetworkInsufficientSpeedHintTracker() }

/** [session] plays the episode that [playing] selects. */
fun EpisodeViewModel.isBoundToPlayback(session: ActivePlayerSession, playing: PlaybackState.Playing): Boolean =
    session.episodeTag == EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum)

/** Hands a first frame of [playing] to the playback diagnostics of attempt [snapshot]. */
internal fun EpisodeViewModel.collectDiagnostic(
    snapshot: EpisodeState.Active,
    playing: PlaybackState.Playing,
    diagnostic: PlaybackDiagnosticFirstFrame,
) {
    playbackDiagnosticCoordinator.firstFrameRendered(
        snapshot.playbackAttemptEpoch,
        playing.toPlaybackDiagnosticSessionKey(),
        diagnostic.inferredFromState,
    )
}

private fun EpisodeViewModel.decodeCapability(): DecodeCapability =
    getKoin().getOrNull<DecodeCapability>() ?: DecodeCapability.Unlimited

/** The lower quality that plays smoothly here, or null when [playing] has none. */
private fun EpisodeViewModel.smootherQuality(playing: PlaybackState.Playing): VideoQualityUi? =
    networkInsufficientDowngrade(
        playing.loadedQuality,
        playing.qualityOptions.map { it.quality },
        decodeCapability(),
    )

private fun EpisodeViewModel.showQualityHint(text: String, target: VideoQualityUi) {
    playerTips.show(
        text,
        actionLabel = "切换",
        onAction = { dispatchAction(EpisodeAction.SelectQuality(target)) },
    )
}

/**
 * A buffering start of [player] while [playing] plays fast with no quality the user asked for:
 * once the tracker sees it repeat, the page offers the smoother quality.
 */
internal fun EpisodeViewModel.maybeShowNetworkInsufficientHint(
    player: MediampPlayer,
    playing: PlaybackState.Playing,
    snapshot: PlaybackNetworkSnapshot,
) {
    val key = EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum)
    val prompt = synchronized(speedHintTracker) {
        speedHintTracker.onBufferingStarted(
            key = key,
            speed = playing.playbackSpeed,
            nowMs = System.currentTimeMillis(),
            qualityIsAuto = playing.qualitySelectionRequest == null && playing.queuedQualityRequest == null,
        )
    }
    if (!prompt) return
    val target = smootherQuality(playing) ?: return
    EpisodeViewModel.playbackLogger.i {
        "event=network_insufficient_hint tag=$key player=${player.hashCode()} to=${target.code} snapshot=$snapshot"
    }
    showQualityHint(networkInsufficientHintText(target), target)
}

/** Decode lag of [playing] at the signal's speed: lasting lag offers the smoother quality once. */
internal fun EpisodeViewModel.maybeShowDecodeLagHint(playing: PlaybackState.Playing, signal: DecodeLagSignal) {
    val key = EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum)
    val prompt = synchronized(speedHintTracker) {
        speedHintTracker.onDecodeLagging(key = key, speed = signal.speed, nowMs = System.currentTimeMillis())
    }
    if (!prompt) return
    val target = smootherQuality(playing) ?: return
    EpisodeViewModel.playbackLogger.i { "event=decode_lag_hint tag=$key dropRatePct=${signal.dropRatePct} to=${target.code}" }
    showQualityHint(decodeLagHintText(target), target)
}

/** How long a retry waits for the codecs of released players to come back. */
private const val DECODER_RECLAIM_DELAY_MS = 500L

/**
 * Before a retry after a decoder-resource failure of [tag]: the other pooled players and the
 * standby one give back their decoders; the retry waits the returned delay for them.
 */
internal fun EpisodeViewModel.reclaimDecodersForRetry(tag: String): Long? {
    playerPool.releaseStandby()
    playerPool.releaseAllExcept(tag)
    EpisodeViewModel.playbackLogger.i { "event=decoder_reclaim tag=$tag delayMs=$DECODER_RECLAIM_DELAY_MS" }
    return DECODER_RECLAIM_DELAY_MS
}
