package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import arrow.core.Either

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.data.EngineFallbackRecord
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkOperation
import com.yy.myuko.feature.videoplayer.data.PlaybackNetworkSnapshot
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.getStableKey
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticNetworkSample
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticStallScene
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticTransferTiming
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSession
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.VideoDetailState
import com.yy.myuko.shared.presentation.screen.episode.getCurrentCatalog
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport

import io.ktor.http.Url

/** 引擎兜底中只上报一次的场景。 */
internal val SINGLE_SHOT_ENGINE_FALLBACK_SCENES = setOf(
    "first_frame_stall_no_fallback",
    "engine_pin_expired",
)

/**
 * These keys, and "req", are dropped from base, so they can only come from the record. For other
 * shared keys base overrides the record. The record's entries stay first in iteration order, so
 * they survive the cap of 9.
 */
private val ENGINE_FALLBACK_EXTRA_KEYS = setOf(
    "fallbackTrigger", "fallbackFrom", "fallbackResult", "maoErrorCode",
    "deterministic", "engineSelectSource", "stall", "fallbackDetail",
)

internal val LOGGED_EXTRA_KEYS = setOf("play", "stalls", "end", "req", "net")

/** 视为媒体分段的扩展名（小写）。 */
private val SegmentExtensions = setOf(
    "ts", "tsfile", "m4s", "m4v", "m4a", "mp4", "fmp4", "cmfv", "cmfa",
    "aac", "mp3",
)

private val PlaybackDiagnosticMapperLogger = logger("PlaybackDiagnosticMapper")

/** 合并引擎兜底记录与基础 extra（剔除兜底专用键及 req），最多保留 9 项。 */
fun engineFallbackExtra(record: EngineFallbackRecord, base: Map<String, String>): Map<String, String> =
    (record.extra() + (base - ENGINE_FALLBACK_EXTRA_KEYS - "req"))
        .entries.take(9).associate { (k, v) -> k to v }

/**
 * The hold key is per record id, for example 42 gives "engine_fallback_42".
 */
internal fun engineFallbackHoldKey(id: Long): String = "engine_fallback_$id"

/** 判断是否为冗余的频繁缓冲快照。 */
internal fun isRedundantFrequentBufferingSnapshot(
    report: PlaybackDiagnosticReport,
    session: PlaybackDiagnosticSession?,
): Boolean =
    report.eventType == PlaybackDiagnosticEventType.Stall &&
        report.sampleForced &&
        session != null &&
        session.sampled &&
        report.errorCode != "long_buffering"

/** 纯函数：计算首帧诊断幂等身份。 */
fun EpisodeState.Active.playbackDiagnosticFirstFrameIdentity(): Pair<Long, String?> {
    // The key is null unless the state is Playing. Pre-play states in the same epoch therefore
    // share one identity.
    val playing = playback as? PlaybackState.Playing
    return playbackAttemptEpoch to playing?.toPlaybackDiagnosticSessionKey()
}

/**
 * Video "123" with episode 2 gives "123:2". A null episode gives "123:", which keeps the
 * separator.
 */
fun playbackDiagnosticIdentity(
    videoId: String,
    episodeNum: Int?
): String = "$videoId:${episodeNum?.toString().orEmpty()}"

/** 按地址扩展名细化失败资源类型；大小写不敏感。 */
fun refinedFailedResourceKind(
    kind: PlaybackDiagnosticFailedResourceKind?,
    rawValue: String?,
): PlaybackDiagnosticFailedResourceKind? {
    // An explicit kind other than Other always wins. Only a null or Other kind is refined from the
    // address.
    if (kind != null && kind != PlaybackDiagnosticFailedResourceKind.Other) return kind
    // Fragment and query are cut first, so a dot inside "?name=x.ts" never counts as an extension.
    // A null rawValue returns kind unchanged.
    val endpoint = rawValue?.substringBefore('#')?.substringBefore('?') ?: return kind
    val path = endpoint.substringAfter("://", "").substringAfter('/')
    val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
    return when {
        extension == "m3u8" || extension == "mpd" -> PlaybackDiagnosticFailedResourceKind.Manifest
        extension == "key" -> PlaybackDiagnosticFailedResourceKind.Key
        extension in SegmentExtensions -> PlaybackDiagnosticFailedResourceKind.Segment
        else -> kind
    }
}

/**
 * 从 http(s) 播放地址中提取 host；解析失败或 host 为空时返回 null。
 */
fun String.toDiagnosticHostOrNull(): String? {
    // The prefix check is case-sensitive. Other schemes return null without parsing or logging.
    if (!startsWith("http://") && !startsWith("https://")) return null
    // A parse failure is logged as a warning and yields null rather than throwing.
    return runCatching { Url(this).host }
        .onFailure { throwable ->
            PlaybackDiagnosticMapperLogger.w(throwable) {
                "播放诊断无法解析播放地址 host"
            }
        }
        .getOrNull()
        ?.takeIf { it.isNotBlank() }
}

/**
 * Fields copy one to one. A null latestTransfer stays null.
 */
internal fun PlaybackNetworkSnapshot.
toDiagnosticNetworkSample(): PlaybackDiagnosticNetworkSample =
    PlaybackDiagnosticNetworkSample(
        sourceGeneration = sourceGeneration,
        throughputBps = throughputBps,
        noDataDurationMs = noDataDurationMs,
        requestTtfbMs = requestTtfbMs,
        requestDurationMs = requestDurationMs,
        bufferAheadMs = bufferAheadMs,
        mediaBitrateBps = mediaBitrateBps,
        stallScene = recentOperation.toDiagnosticStallScene(),
        activeResourceHost = activeResourceHost,
        activeResourceUrl = activeResourceUrl,
        activeResourceRequestId = activeResourceRequestId,
        activeTransferId = activeTransferId,
        latestTransfer = latestTransfer?.let { transfer ->
            PlaybackDiagnosticTransferTiming(
                elapsedMs = transfer.elapsedMs,
                responseMs = transfer.responseMs,
                firstByteMs = transfer.firstByteMs,
                ongoing = transfer.ongoing,
            )
        },
    )

private fun PlaybackNetworkOperation.
toDiagnosticStallScene(): PlaybackDiagnosticStallScene =
    when (this) {
        // This is an exhaustive when without else, so a new operation value fails compilation
        // until it is mapped here.
        PlaybackNetworkOperation.Normal -> PlaybackDiagnosticStallScene.Normal
        PlaybackNetworkOperation.Seek -> PlaybackDiagnosticStallScene.Seek
        PlaybackNetworkOperation.SourceSwitch -> PlaybackDiagnosticStallScene.SourceSwitch
    }

/**
 * 选播会话标识：播放器码、集名、集数与当前播放源稳定键。
 */
fun PlaybackState.Playing.toPlaybackDiagnosticSessionKey(): String =
    listOf(
        selection.playerCode,
        selection.episodeName,
        selection.episodeNum,
        currentPlayable.getStableKey(),
    ).joinToString(":")

/**
 * 生成播放诊断快照。
 */
fun EpisodeState.Active.toPlaybackDiagnosticSnapshot(): PlaybackDiagnosticSnapshot {
    val selection = playback.selection
    val playing = playback as? PlaybackState.Playing
    val preparing = playback as? PlaybackState.Preparing
    // Precedence is loaded quality, then the preparing quality, then the idle target. Any other
    // state gives null.
    val quality = playing?.loadedQuality?.code
        ?: preparing?.currentQuality?.code
        ?: (playback as? PlaybackState.Idle)?.targetQuality?.code
    // 播放器显示名（playerCodeToName → catalog 显示名 → 原始码）
    val playerLabel = selection?.playerCode?.let { code ->
        (videoDetail as? VideoDetailState.Success)
            ?.detail
            ?.playerCodeToName
            ?.get(code)
            ?: getCurrentCatalog(this)?.getPlayer(code)?.playerName
            ?: code
    }
    val playSource = PlaybackDiagnosticPlayExtra.sourceValue(
        playerCode = selection?.playerCode,
        parseMode = playing?.let { playbackSource ->
            when {
                // A non-remote playable or a local quality reports "local" before parseMode is
                // consulted.
                playbackSource.currentPlayable !is Playable.Remote ||
                    playbackSource.selectedQuality?.isLocal() == true -> "local"

                else -> when (playbackSource.selectedQuality?.parseMode) {
                    // A remote source with no known parse mode reports null, not a guess.
                    null -> null
                    ResolvedParseMode.Direct -> "direct"
                    ResolvedParseMode.ClientScript -> "script"
                    ResolvedParseMode.ClientInject -> "inject"
                    ResolvedParseMode.ServerSide -> "server"
                    ResolvedParseMode.Local -> "local"
                }
            }
        },
        urlExpiresAtEpochMs = playing?.selectedQuality?.urlExpiresAtEpochMs,
        sourceUrl =
            (playing?.currentPlayable as? Playable.Remote)
                ?.url,
    )

    // sourceId keeps the raw videoId string. The numeric videoId is null when the id is not a
    // positive Long.
    return PlaybackDiagnosticSnapshot(
        context =
            PlaybackDiagnosticContext(
                sourceId = playbackDiagnosticIdentity(videoId, selection?.episodeNum),
                videoId = videoId.toLongOrNull()?.takeIf { it > 0L },
                episodeNum = selection?.episodeNum?.toLong(),
                playerCode = playerLabel,
                quality = quality,
                hostBucket = (playing?.currentPlayable as? Playable.Remote)?.url?.toDiagnosticHostOrNull(),
                source = playSource,
            ),
        userRequestedPlay =
            playback is PlaybackState.AccessPending ||
                playback is PlaybackState.AdPending ||
                playback is PlaybackState.Preparing ||
                playback is PlaybackState.Playing,
        playbackAttemptEpoch = playbackAttemptEpoch,
        playbackDiagnosticSessionKey = playing?.toPlaybackDiagnosticSessionKey(),
        currentStage = when {
            // Pending and startup states map to their startup stage. Every other state, including
            // Idle, counts as PageGate.
            playback is PlaybackState.AccessPending -> PlaybackStartupStage.Access
            playback is PlaybackState.AdPending -> PlaybackStartupStage.PreRoll
            playback is PlaybackState.Preparing -> PlaybackStartupStage.Exchange
            playback is PlaybackState.Playing -> PlaybackStartupStage.Player
            else -> PlaybackStartupStage.PageGate
        },
    )
}

/** 把插屏结果映射为稳定的诊断分类。 */
fun Either<AdError, AdSuccess>.toPreRollDiagnosticOutcome(): String =
    when (this) {
        is Either.Right -> "completed"
        is Either.Left ->
            when (value) {
                AdError.NotEnabled -> "not_enabled"
                AdError.Preparing -> "preparing"
                AdError.QuotaExhausted -> "quota_exhausted"
                is AdError.NoFill -> "no_fill"
                is AdError.LoadFailed -> "load_failed"
                is AdError.PlayFailed -> "play_failed"
                is AdError.UserClosed -> "user_closed"
                is AdError.NetworkError -> "network_error"
                is AdError.CredentialExpired -> "credential_expired"
                // Both timeout variants collapse to one "timeout" category.
                AdError.Timeout -> "timeout"
                is AdError.TimedOutWithSignature -> "timeout"
                AdError.AnotherAdActive -> "another_ad_active"
                AdError.InitNotReady -> "init_not_ready"
                is AdError.PreparedRejected -> "prepared_rejected"
                is AdError.ClaimResultUncertain -> "claim_uncertain"
                is AdError.ClaimNoNetwork -> "claim_no_network"
                is AdError.ClaimRejected -> "claim_rejected"
            }
    }
