/*
 * The call forms that PlaybackDiagnosticCoordinator uses, handing on to the declarations of the
 * playback model and of PlaybackDiagnosticPlayExtra under their declared names.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.feature.videoplayer.data.PlaybackTransferTiming
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticNetworkSample
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticStallScene
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

/**
 * The diagnostic context of an episode: [sourceId] is its identity, [playerCode] the line's display
 * name, [hostBucket] the play address host and [source] the source tag.
 */
internal fun PlaybackDiagnosticContext(
    sourceId: String,
    videoId: Long?,
    episodeNum: Long?,
    playerCode: String?,
    quality: String?,
    hostBucket: String?,
    source: String?,
): PlaybackDiagnosticContext =
    PlaybackDiagnosticContext(
        identity = sourceId,
        videoId = videoId,
        episodeId = episodeNum,
        sourceName = playerCode,
        quality = quality,
        playUrlHost = hostBucket,
        sourceTag = source,
    )

/** A network sample under the player snapshot's names (the active resource and transfer). */
internal fun PlaybackDiagnosticNetworkSample(
    sourceGeneration: Long,
    throughputBps: Long?,
    noDataDurationMs: Long?,
    requestTtfbMs: Long?,
    requestDurationMs: Long?,
    bufferAheadMs: Long?,
    mediaBitrateBps: Long?,
    stallScene: PlaybackDiagnosticStallScene,
    activeResourceHost: String?,
    activeResourceUrl: String?,
    activeResourceRequestId: String?,
    activeTransferId: Long?,
    latestTransfer: PlaybackDiagnosticTransferTiming?,
): PlaybackDiagnosticNetworkSample =
    PlaybackDiagnosticNetworkSample(
        sourceGeneration = sourceGeneration,
        throughputBps = throughputBps,
        noDataDurationMs = noDataDurationMs,
        requestTtfbMs = requestTtfbMs,
        requestDurationMs = requestDurationMs,
        bufferAheadMs = bufferAheadMs,
        mediaBitrateBps = mediaBitrateBps,
        scene = stallScene,
        resourceHost = activeResourceHost,
        resourceUrl = activeResourceUrl,
        resourceRequestId = activeResourceRequestId,
        resourceTransferId = activeTransferId,
        transfer = latestTransfer,
    )

/** Time the transfer has taken so far. */
internal val PlaybackTransferTiming.elapsedMs: Long get() = totalMs

/** The transfer is still running. */
internal val PlaybackTransferTiming.ongoing: Boolean get() = isActive

/** The current catalog of [state], in the plain call form. */
internal fun getCurrentCatalog(state: EpisodeState): PlayCatalogUiModel? = state.getCurrentCatalog()

/** The option plays a downloaded copy. */
internal fun QualityOptionUiModel.isLocal(): Boolean = isLocal

internal fun PlaybackDiagnosticSnapshot.isPlaybackAttemptActive(): Boolean = isPlaybackAttemptActive

/** The identity of the snapshot's content (video and episode). */
internal val PlaybackDiagnosticSnapshot.identity: String get() = context.identity

/** The report re-stamped at [timestampMs], optionally with other extras. */
internal fun PlaybackDiagnosticReport.copy(
    timestampMs: Long,
    extra: Map<String, String> = this.extra,
): PlaybackDiagnosticReport = copy(reportedAt = timestampMs, extra = extra)

/** The "play" extra under the report's names: [errorAfterStall] is the long-buffering flag. */
internal fun PlaybackDiagnosticPlayExtra.build(
    info: PlaybackEngineInfo?,
    playbackSpeed: Float?,
    timestampMs: Long,
    playedMs: Long?,
    sessionAgeMs: Long?,
    foregroundAgeMs: Long?,
    pageAdGate: PlaybackDiagnosticPlayExtra.PageAdGate?,
    errorAfterStall: Boolean,
    qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout?,
    qualityRelay: PlaybackDiagnosticPlayExtra.QualityRelay?,
): Map<String, String> =
    build(
        engine = info,
        speed = playbackSpeed,
        sentAtMs = timestampMs,
        playedMs = playedMs,
        ageMs = sessionAgeMs,
        fgMs = foregroundAgeMs,
        pageAd = pageAdGate,
        looping = errorAfterStall,
        qualitySwitch = qualitySwitchTimeout,
        qualityRelay = qualityRelay,
    )

internal fun PlaybackDiagnosticPlayExtra.networkValue(
    networkEnvironment: String?,
    networkChangesFromNewest: List<PlaybackDiagnosticPlayExtra.NetworkChange>,
    nowElapsedMs: Long,
): String? = networkValue(backgroundEnv = networkEnvironment, changes = networkChangesFromNewest, baseElapsedMs = nowElapsedMs)

internal fun PlaybackDiagnosticPlayExtra.networkAndSourceValue(
    networkValue: String?,
    sourceTag: String?,
): String? = networkAndSourceValue(network = networkValue, source = sourceTag)

internal fun PlaybackDiagnosticPlayExtra.sourceValue(
    playerCode: String?,
    parseMode: String?,
    urlExpiresAtEpochMs: Long?,
    sourceUrl: String?,
): String? = sourceValue(line = playerCode, mode = parseMode, expMs = urlExpiresAtEpochMs, url = sourceUrl)
