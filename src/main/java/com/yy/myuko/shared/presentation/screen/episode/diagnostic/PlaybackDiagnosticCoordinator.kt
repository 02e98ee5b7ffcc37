/*
 * Turns playback screen state and player events into playback diagnostic reports. The top-level
 * helpers derive a snapshot from EpisodeState (content identity, attempt id, playback key, startup
 * stage) and map player, network and ad values into diagnostic forms. Public methods of
 * PlaybackDiagnosticCoordinator only build a Command and queue it; a few first resolve a session
 * through the store on the caller's side. One coroutine on the main dispatcher applies the
 * commands in order to the coordinator's fields and to a PlaybackDiagnosticSessionTracker, which
 * yields reports. Each report passes a sampling filter in submit, gets device, network and request
 * context in enrich, and is sent through the report use case, while a second queue runs hold and
 * release calls for unfinished reports one at a time.
 */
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
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.rdic.maskAddressesForLog
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import kotlin.time.Duration
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import org.tallator.mediamp.MediampPlayer
import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import kotlin.collections.ArrayDeque
import org.tallator.mediamp.features.PlaybackSpeed
import com.yy.myuko.feature.videoplayer.data.EngineFallbackResult
import java.util.LinkedHashMap
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Instant

/** 引擎兜底中只上报一次的场景。 */
internal val SINGLE_SHOT_ENGINE_FALLBACK_SCENES = setOf(
    "first_frame_stall_no_fallback",
    "engine_pin_expired",
)

/**
 * Keys that only an engine fallback record may supply. engineFallbackExtra removes them from the
 * base extra, so the record's own values for these keys are the ones that survive.
 */
private val ENGINE_FALLBACK_EXTRA_KEYS = setOf(
    "fallbackTrigger", "fallbackFrom", "fallbackResult", "maoErrorCode",
    "deterministic", "engineSelectSource", "stall", "fallbackDetail",
)

/**
 * Keys that dispatch prints as separate fields in its log line. They are subtracted from the
 * trailing extra dump, so each value appears once.
 */
internal val LOGGED_EXTRA_KEYS = setOf("play", "stalls", "end", "req", "net")

/** 视为媒体分段的扩展名（小写）。 */
private val SegmentExtensions = setOf(
    "ts", "tsfile", "m4s", "m4v", "m4a", "mp4", "fmp4", "cmfv", "cmfa",
    "aac", "mp3",
)

/**
 * Used only to log host parse failures from toDiagnosticHostOrNull.
 */
private val PlaybackDiagnosticMapperLogger = logger("PlaybackDiagnosticMapper")

/** 合并引擎兜底记录与基础 extra（剔除兜底专用键及 req），最多保留 9 项。 */
fun engineFallbackExtra(record: EngineFallbackRecord, base: Map<String, String>): Map<String, String> =
    (record.extra() + (base - ENGINE_FALLBACK_EXTRA_KEYS - "req"))
        .entries.take(9).associate { (k, v) -> k to v }

/**
 * Key under which an unfinished engine fallback report is held and later released; record 42 gives
 * "engine_fallback_42". Abandonment holds use the bare session id as their key instead.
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
    // Only a Playing state has a session key; in every other state the second value of the pair is
    // null.
    val playing = playback as? PlaybackState.Playing
    // The identity pairs the attempt epoch with the session key, so a frame for a later attempt or
    // for another playable gives a different identity.
    return playbackAttemptEpoch to playing?.toPlaybackDiagnosticSessionKey()
}

/**
 * Builds the content identity that sessions are keyed by. Video "123" with episode 4 gives
 * "123:4"; an unknown episode gives "123:", which adoptResolvedEpisode later treats as a partial
 * identity.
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
    // A concrete kind from the caller wins; only a null or Other kind is refined from the address.
    if (kind != null && kind != PlaybackDiagnosticFailedResourceKind.Other) return kind
    // The fragment is cut first and then the query, so a dot in either cannot become the
    // extension. A null address keeps the given kind.
    val endpoint = rawValue?.substringBefore('#')?.substringBefore('?') ?: return kind
    // Drops the scheme and the host. Without "://" the result is empty, so an address without a
    // scheme yields no extension and keeps the given kind.
    val path = endpoint.substringAfter("://", "").substringAfter('/')
    val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
    return when {
        // Playlist and manifest files (HLS "m3u8", DASH "mpd") count as Manifest, whatever kind
        // the caller gave.
        extension == "m3u8" || extension == "mpd" -> PlaybackDiagnosticFailedResourceKind.Manifest
        extension == "key" -> PlaybackDiagnosticFailedResourceKind.Key
        // Any extension outside SegmentExtensions, including the empty one, falls through to the
        // kind the caller gave.
        extension in SegmentExtensions -> PlaybackDiagnosticFailedResourceKind.Segment
        else -> kind
    }
}

/**
 * 从 http(s) 播放地址中提取 host；解析失败或 host 为空时返回 null。
 */
fun String.toDiagnosticHostOrNull(): String? {
    if (!startsWith("http://") && !startsWith("https://")) return null
    // A parse failure is logged as a warning and becomes null. A blank host also becomes null
    // through takeIf.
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
 * Copies the player's network snapshot into the domain sample field by field. Only the recent
 * operation and the latest transfer are converted into diagnostic types, and a missing transfer
 * stays null.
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

/**
 * The when has no else branch, so every PlaybackNetworkOperation value needs a stall scene here
 * before the code compiles.
 */
private fun PlaybackNetworkOperation.
toDiagnosticStallScene(): PlaybackDiagnosticStallScene =
    when (this) {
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
    // The selection is nullable. Without one, the episode number, player label and source tag
    // below all fall back to null.
    val selection = playback.selection
    // Only Playing and Preparing carry the quality and playable fields read below; other states
    // leave these values null.
    val playing = playback as? PlaybackState.Playing
    val preparing = playback as? PlaybackState.Preparing
    // Quality is taken from the loaded quality while playing, else the current quality while
    // preparing, else the target quality while idle. Any other state gives null.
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
    // The source tag combines player code, parse mode, URL expiry and remote URL. The parse mode,
    // expiry and URL are known only while playing.
    val playSource = PlaybackDiagnosticPlayExtra.sourceValue(
        playerCode = selection?.playerCode,
        parseMode = playing?.let { playbackSource ->
            when {
                // A playable that is not remote, or a selected quality that is local, is reported
                // as "local" whatever its parse mode says.
                playbackSource.currentPlayable !is Playable.Remote ||
                    playbackSource.selectedQuality?.isLocal() == true -> "local"

                else -> when (playbackSource.selectedQuality?.parseMode) {
                    // A remote playable with no selected quality, or without a parse mode, reports
                    // no mode at all.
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

    // The activity flag and the stage both come from the same playback state. AccessPending,
    // AdPending, Preparing and Playing are active and map to Access, PreRoll, Exchange and Player;
    // every other state is inactive and gets PageGate. The videoId becomes a Long only when it
    // parses as a positive number.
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
        isPlaybackAttemptActive =
            playback is PlaybackState.AccessPending ||
                playback is PlaybackState.AdPending ||
                playback is PlaybackState.Preparing ||
                playback is PlaybackState.Playing,
        attemptId = playbackAttemptEpoch,
        playbackKey = playing?.toPlaybackDiagnosticSessionKey(),
        stage = when {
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
                // Each ad error gets a fixed label. Both timeout variants share "timeout", so the
                // label alone cannot tell them apart.
                AdError.NotEnabled -> "not_enabled"
                AdError.Preparing -> "preparing"
                AdError.QuotaExhausted -> "quota_exhausted"
                is AdError.NoFill -> "no_fill"
                is AdError.LoadFailed -> "load_failed"
                is AdError.PlayFailed -> "play_failed"
                is AdError.UserClosed -> "user_closed"
                is AdError.NetworkError -> "network_error"
                is AdError.CredentialExpired -> "credential_expired"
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

/**
 * Routes every diagnostic input through one command queue, so its mutable fields and the tracker
 * are touched only by the processor coroutine. process applies each command, and
 * syncAbandonmentHold runs after it. Timers for slow start, long stall, engine fallback settling
 * and hold refresh are plain coroutines that post commands back to the same queue, so their
 * effects land in order with everything else.
 */
@OptIn(ExperimentalUuidApi::class)
class PlaybackDiagnosticCoordinator internal constructor(
    scope: CoroutineScope,
    reportUseCase: ReportPlaybackDiagnosticUseCase,
    sessionStore: PlaybackDiagnosticSessionStore,
    deviceProvider: DeviceProvider,
    activePlayer: () -> MediampPlayer,
    currentPositionMs: () -> Long,
    decodeModeProbe: PlaybackDecodeModeProbe,
    playerCore: String,
    slowStartThreshold: Duration,
    reportPlayEnd: Boolean = false,
    networkEnvironment: () -> String,
    activePlayerEpisodeId: () -> Long?,
    nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    timeSource: TimeSource = TimeSource.Monotonic,
    newSessionId: () -> String = { Uuid.random().toString().replace("-", "") },
    tracker: PlaybackDiagnosticSessionTracker,
    coordinatorLogger: Logger,
    longStallThresholdMs: Long,
    slowStartThresholdMs: Long,
    reportPlaybackDiagnosticUseCase: ReportPlaybackDiagnosticUseCase,
    providePlatformInfo: DeviceProvider,
    private val playbackContextKeyProvider: () -> Any?,
    private val mediaTimelineRevisionProvider: () -> Number?,
    private val reportWithoutSession: Boolean = true,
    private val playbackKeyProvider: () -> String? = { null },
    private val attemptIdProvider: () -> Long? = { null },
    private val wallClockMillisProvider: () -> Long = System::currentTimeMillis,
    private val nowProvider: () -> Instant = { Clock.System.now() },
    private val getState: () -> PlaybackRenderState,
    private val getSwitchState: () -> PlaybackQualitySwitchRuntimeState,
    private val getTuning: () -> PlaybackTuningSettings,
    private val updateState: (PlaybackRenderState) -> Unit,
) {

    // Runs the processor, the hold queue, every report send and every timer. All of them are
    // children of this scope, so cancelling it stops them all.
    private val scope: CoroutineScope = scope

    // Sends reports, holds and releases unfinished reports, and flushes the offline backlog (see
    // dispatch, holdAbandonment and the NetworkTypeChanged branch).
    private val reportUseCase: ReportPlaybackDiagnosticUseCase = reportUseCase

    // Resolves sessions by content identity. submit reads a session's sampling flags here, and the
    // sessions this coordinator began are removed from it when the processor ends.
    private val sessionStore: PlaybackDiagnosticSessionStore = sessionStore

    // Read on every enrich for the app version, OS version and device model.
    private val deviceProvider: DeviceProvider = deviceProvider

    // Read at enrich time, so the engine info, playback speed and decode mode describe whichever
    // player is active when the report is built.
    private val activePlayer: () -> MediampPlayer = activePlayer

    // Raw player position. sessionPositionMs wraps it so that a player showing another episode
    // reports 0.
    private val currentPositionMs: () -> Long = currentPositionMs

    private val decodeModeProbe: PlaybackDecodeModeProbe = decodeModeProbe

    // Copied as is into every enriched report.
    private val playerCore: String = playerCore

    // Passed to the tracker, which decides from it when a start counts as slow.
    private val slowStartThreshold: Duration = slowStartThreshold

    private val reportPlayEnd: Boolean = reportPlayEnd

    // Read for each enriched report and combined with the recent type changes into the "net"
    // extra.
    private val networkEnvironment: () -> String = networkEnvironment

    // Compared with the tracker's episode in sessionPositionMs.
    private val activePlayerEpisodeId: () -> Long? = activePlayerEpisodeId

    // Wall-clock epoch milliseconds for report timestamps and request-failure ages. Intervals use
    // elapsedRealtimeMs instead, which comes from the monotonic source.
    private val nowMs: () -> Long = nowMs

    // Source of elapsedRealtimeOrigin; the default is the monotonic clock.
    private val timeSource: TimeSource = timeSource

    // Called when the store has to create a session. The default gives a random UUID with its
    // dashes removed, 32 hex characters.
    private val newSessionId: () -> String = newSessionId

    // Tagged logger for every coordinator message; dispatch masks addresses in report summaries
    // before they are logged.
    private val coordinatorLogger: Logger =
        Logger
            .withTag("Playback")
            .withTag("PlaybackDiagnosticCoordinator")

    // The channel is unbounded, so trySend fails only after close has closed it. A command sent
    // after that is dropped without notice.
    private val commands = Channel<Command>(capacity = Channel.UNLIMITED)

    // Session state machine that turns inputs into reports. Its long-stall threshold comes from
    // longStallThresholdMs, so 8000 gives an 8 second threshold.
    private val tracker = PlaybackDiagnosticSessionTracker(slowStartThreshold = slowStartThreshold, longStallThreshold = longStallThresholdMs.milliseconds, reportPlayEnd = reportPlayEnd)

    // The last accepted snapshot. matchesLatestPlayback checks player events against its attempt
    // id and playback key, and handleEnsureRequestSession derives the next attempt id from it.
    private var latestSnapshot: PlaybackDiagnosticSnapshot? = null

    // The last ad and prompt flags are kept here so that a newly started session begins with them
    // instead of false.
    private var latestAdOnScreen = false

    private var latestUserPrompting = false

    // Elapsed-realtime mark of PageAdGateStarted. While it is set and no result exists, the gate
    // is open, and enrich reports it as "waiting".
    private var pageAdGateStartedAtMs: Long? = null

    // Outcome of the finished page-ad gate. It is attached to every later report until the gate
    // restarts or a session for other content begins.
    private var pageAdGateResult: PlaybackDiagnosticPlayExtra.PageAdGate? = null

    // Identity the gate belongs to. It stays null until beginSession binds it to the first
    // identity that starts after the gate.
    private var pageAdGateIdentity: Any? = null

    // The quality switch timeout shown in play extras, together with the identity it belongs to
    // and whether its result is final. recordPlaybackError no longer rewrites a settled result as
    // "error".
    private var qualitySwitchTimeout: PlaybackDiagnosticPlayExtra.QualitySwitchTimeout? = null

    private var qualitySwitchTimeoutIdentity: String? = null

    private var qualitySwitchTimeoutSettled = false

    // Last quality relay outcome and its identity; the count inside grows with each relay for the
    // same identity.
    private var qualityRelay: PlaybackDiagnosticPlayExtra.QualityRelay? = null

    private var qualityRelayIdentity: String? = null

    // Last type from NetworkTypeChanged. Both null and "none" count as offline.
    private var latestNetworkType: String? = null

    // Set when handleEnsureRequestSession made up an attempt id. While it is set, a snapshot of
    // the same identity with a lower attempt id is not dropped as stale.
    private var provisionalAttemptId = false

    // Origin for elapsedRealtimeMs. It is assigned in init before the processor starts.
    private val elapsedRealtimeOrigin: TimeMark

    // First-frame time kept across a session restart. A new session for the same identity and
    // attempt then reports the same first-frame duration instead of measuring again.
    private var resumableFirstFrameFact: ResumableFirstFrameFact? = null

    // Attempt id of the running session, null between sessions. The stale-snapshot check in
    // updateTrackerSnapshot compares against it.
    private var activeAttemptId: Long? = null

    // A first-frame event (attempt id, playback key, inferred flag) that arrived before a matching
    // snapshot. consumeEarlyFirstFrame replays it later.
    private var earlyFirstFrame: Triple<Long, String, Boolean>? = null

    // Pending slow-start check. It is replaced on every reschedule and cancelled once the first
    // frame is marked.
    private var slowStartJob: Job? = null

    // Recent network type changes, oldest first, capped at four entries.
    private val networkChanges = ArrayDeque<PlaybackDiagnosticPlayExtra.NetworkChange>()

    // Elapsed-realtime of the last foreground or resume; enrich reports the time since then.
    private var lastForegroundAtMs: Long? = null

    // Elapsed-realtime of the last line switch. An errored engine fallback result within 3 seconds
    // after it is marked as line switched.
    private var lastLineSwitchAtMs: Long? = null

    // Pending long-stall check, replaced on each reschedule.
    private var longStallJob: Job? = null

    // Session id and elapsed-realtime of the last player error, used to skip attempt errors that
    // follow within 3 seconds.
    private var lastPlayerError: Pair<String, Long>? = null

    // Coroutine that refreshes the hold for heldAbandonmentSessionId every 5 seconds.
    private var abandonmentJob: Job? = null

    // Session whose abandonment report is currently held, or null when no hold is active.
    private var heldAbandonmentSessionId: String? = null

    // Hold and release calls run here in queue order on their own coroutine, so a release is never
    // overtaken by the hold it undoes.
    private val abandonmentOps = Channel<suspend () -> Unit>(capacity = Channel.UNLIMITED)

    // Unfinished engine fallbacks by record id, enriched and held until their record finishes.
    // Insertion order decides which one is evicted first.
    private val openEngineFallbacks = LinkedHashMap<Long, PlaybackDiagnosticReport>()

    // Finished fallbacks with an error result, kept for up to 3 seconds in case a line switch
    // follows.
    private val erroredEngineFallbacks =
        LinkedHashMap<Long, Pair<EngineFallbackRecord, PlaybackDiagnosticReport>>()

    // Sessions begun by this coordinator; they are removed from the store when the processor ends.
    private val ownedSessionIds = mutableSetOf<String>()

    // The queue processor. close returns it so callers can wait for the cleanup.
    private val processor: Job

    // Moves the session from a partial identity to the full one when the episode becomes known
    // during start-up, instead of ending the session. Example: active "123:" and resolved "123:4"
    // count as partial. The move happens only before the first frame, and every field that stored
    // the old identity is rewritten.
    private fun adoptResolvedEpisode(snapshot: PlaybackDiagnosticSnapshot) {
        val active = tracker.activeIdentity ?: return
        val resolved = snapshot.context.identity
        val isPartial = active != resolved && active.endsWith(":") && resolved.startsWith(active)
        if (!isPartial || tracker.activeFirstFrameMs != null) return
        val sessionId = tracker.activeSessionId ?: return

        coordinatorLogger.i {
            "播放诊断会话改挂到补全的分集 old=$active new=$resolved sessionId=$sessionId"
        }
        sessionStore.adoptEpisode(sessionId, resolved)
        tracker.adoptIdentity(snapshot.context)

        // The identity-bound extras follow the move. Otherwise beginSession and the quality
        // branches would treat them as belonging to other content and discard them.
        if (pageAdGateIdentity == active) pageAdGateIdentity = resolved
        if (qualitySwitchTimeoutIdentity == active) qualitySwitchTimeoutIdentity = resolved
        if (qualityRelayIdentity == active) qualityRelayIdentity = resolved
        // The stored snapshot is rewritten as well, so finishCurrentSession and other readers of
        // latestSnapshot see the resolved identity.
        latestSnapshot = latestSnapshot?.let { it.copy(context = it.context.copy(identity = resolved)) }
    }

    // Starts a tracker session for the snapshot after carrying over or clearing per-identity
    // state. The tracker's start reports are submitted at once, the session id is recorded for
    // removal at close, and the slow-start timer is armed for the new session.
    private fun beginSession(
        snapshot: PlaybackDiagnosticSnapshot,
        session: PlaybackDiagnosticSession,
    ) {
        // A kept first-frame time is reused only for the same identity and attempt. The fact is
        // cleared either way, so it is used at most once.
        val resumedFirstFrameMs =
            resumableFirstFrameFact
                ?.takeIf { it.identity == snapshot.context.identity && it.attemptId == snapshot.attemptId }
                ?.firstFrameMs
        resumableFirstFrameFact = null
        provisionalAttemptId = false
        // Quality extras recorded for other content are dropped, so a new episode does not inherit
        // them.
        if (qualitySwitchTimeout != null && qualitySwitchTimeoutIdentity != snapshot.context.identity) {
            qualitySwitchTimeout = null
            qualitySwitchTimeoutIdentity = null
            qualitySwitchTimeoutSettled = false
        }
        if (qualityRelay != null && qualityRelayIdentity != snapshot.context.identity) {
            qualityRelay = null
            qualityRelayIdentity = null
        }
        // A pending page-ad gate only carries over to the same content identity.
        if (pageAdGateStartedAtMs != null) {
            val recordedContent = pageAdGateIdentity
            when {
                // A gate opened before any session is bound to the first identity that starts
                // after it.
                recordedContent == null -> pageAdGateIdentity = snapshot.context.identity
                recordedContent != snapshot.context.identity -> {
                    pageAdGateStartedAtMs = null
                    pageAdGateResult = null
                    pageAdGateIdentity = null
                }
            }
        }
        // The page-ad gate counts as active only while it has started and has no result yet.
        tracker
            .start(
                snapshot.context,
                session.sessionId,
                nowMs(),
                elapsedRealtimeMs(),
                sessionPositionMs(),
                currentSpeedBps = null,
                firstFrameDurationMs = resumedFirstFrameMs,
                initialStage = snapshot.stage,
                adOnScreen = latestAdOnScreen,
                userPromptingAccount = latestUserPrompting,
                pageAdGateActive = pageAdGateStartedAtMs?.let { pageAdGateResult == null } == true,
            ).forEach(::submit)
        // Network samples are keyed by playback key. An attempt that has no key yet gets one later
        // through updateTrackerSnapshot.
        snapshot.playbackKey?.let(tracker::updateNetworkSource)
        ownedSessionIds += session.sessionId
        activeAttemptId = snapshot.attemptId
        rescheduleSlowStart()
    }

    // Replays a first frame that arrived before the snapshot naming its attempt and key; on a
    // mismatch it stays parked for a later snapshot. Example: a frame for attempt 5 with key "k"
    // arrives while the latest snapshot is attempt 4; the snapshot for attempt 5 with key "k" then
    // marks the first frame.
    private fun consumeEarlyFirstFrame(snapshot: PlaybackDiagnosticSnapshot) {
        val (attemptId, playbackKey, resumed) = earlyFirstFrame ?: return
        if (snapshot.attemptId != attemptId || snapshot.playbackKey != playbackKey) return
        earlyFirstFrame = null
        // Once the first frame is marked, the slow-start check is no longer needed.
        slowStartJob?.cancel()
        tracker
            .markFirstFrame(nowMs(), elapsedRealtimeMs(), sessionPositionMs(), resumed)
            ?.let(::submit)
    }

    // Logs one masked summary line and sends the report without waiting; the result is only
    // logged. A rejected engine fallback is logged at info level, any other rejection as a
    // warning, and this method does not retry.
    private fun dispatch(report: PlaybackDiagnosticReport) {
        coordinatorLogger.i {
            (
                "播放诊断提交: event=${report.eventType.wireValue} session=${report.sessionId} " +
                    "firstFrameMs=${report.firstFrameMs} mediaHost=${report.mediaHost} " +
                    "entryHost=${report.context.playUrlHost} source=${report.context.sourceName} " +
                    "resourceUrl=${report.failedResourceUrl} cdnRequestId=${report.cdnRequestId} " +
                    "forced=${report.sampleForced} ttfbMs=${report.stallMaxTtfbMs} " +
                    "noDataMs=${report.stallMaxNoDataMs} errorCode=${report.errorCode} " +
                    "positionMs=${report.positionMs} " +
                    "engine=${PlaybackDiagnosticPlayExtra.engineOf(report.extra["play"])} " +
                    "play=${PlaybackDiagnosticPlayExtra.sceneOf(report.extra["play"])} " +
                    "src=${PlaybackDiagnosticPlayExtra.sourceOf(report.extra["net"])} " +
                    "stalls=${report.extra["stalls"]} " +
                    "end=${report.extra["end"]} " +
                    "req=${report.extra["req"]} " +
                    "net=${PlaybackDiagnosticPlayExtra.networkOf(report.extra["net"])} " +
                    "extra=${report.extra - LOGGED_EXTRA_KEYS}"
            ).maskAddressesForLog()
        }
        // Each send runs in its own coroutine, so the processor never waits on the network and
        // sends may finish out of order.
        scope.launch {
            when (val result = reportUseCase(report)) {
                is Either.Right ->
                    coordinatorLogger.i {
                        "播放诊断已受理: event=${report.eventType.wireValue}, reportId=${result.value.reportId}"
                    }
                is Either.Left ->
                    if (report.eventType == PlaybackDiagnosticEventType.EngineFallback) {
                        coordinatorLogger.i { "播放诊断 engine_fallback 未受理: reason=${result.value}" }
                    } else {
                        coordinatorLogger.w { "播放诊断上报失败: event=${report.eventType.wireValue}, reason=${result.value}" }
                    }
            }
        }
    }

    // Milliseconds since the coordinator was built, from the time source given to it.
    private fun elapsedRealtimeMs(): Long = elapsedRealtimeOrigin.elapsedNow().inWholeMilliseconds

    // Adds device, player and network context to a report. Values already in report.extra win over
    // the play, "net" and "req" extras computed here. When sampled is true the sampleRate is 1.0;
    // otherwise it is the session's rate, or 0.0 without a session. isFinal becomes sampleForced.
    private fun enrich(
        report: PlaybackDiagnosticReport,
        session: PlaybackDiagnosticSession?,
        sampled: Boolean,
        isFinal: Boolean,
    ): PlaybackDiagnosticReport {
        // Read once, so the engine info, the speed and the decode mode all come from the same
        // player.
        val player = activePlayer()
        val timestampMs = nowMs()
        // Null until the first foreground or resume command.
        val foregroundAgeMs = lastForegroundAtMs?.let { elapsedRealtimeMs() - it }
        // A finished gate reports its stored result. An open gate is reported as "waiting" with
        // its running time, clamped at zero.
        val playExtra = PlaybackDiagnosticPlayExtra.build(
            info = player.features[PlaybackEngineInfo],
            playbackSpeed = player.features[PlaybackSpeed]?.value,
            timestampMs = timestampMs,
            playedMs = report.playedMs,
            sessionAgeMs = report.sessionAgeMs,
            foregroundAgeMs = foregroundAgeMs,
            pageAdGate = pageAdGateResult ?: pageAdGateStartedAtMs?.let { startedAt ->
                PlaybackDiagnosticPlayExtra.PageAdGate(
                    totalMs = (elapsedRealtimeMs() - startedAt).coerceAtLeast(0L),
                    outcome = "waiting",
                )
            },
            errorAfterStall = report.longStallReported && report.eventType == PlaybackDiagnosticEventType.Error,
            qualitySwitchTimeout = qualitySwitchTimeout,
            qualityRelay = qualityRelay,
        )
        // The current environment plus up to four recent type changes, aged against the same
        // monotonic clock.
        val environment = PlaybackDiagnosticPlayExtra.networkValue(
            networkEnvironment = networkEnvironment(),
            networkChangesFromNewest = networkChanges,
            nowElapsedMs = elapsedRealtimeMs(),
        )
        // Null when there is nothing to report; no "net" key is then added.
        val networkAndSource = PlaybackDiagnosticPlayExtra.networkAndSourceValue(
            networkValue = environment,
            sourceTag = report.context.sourceTag,
        )
        // Attach the session's last request failure only to errors, and only while it is
        // at most 30 seconds old.
        val requestExtra = session?.lastRequestFailure
            ?.takeIf { report.eventType == PlaybackDiagnosticEventType.Error }
            ?.let { failure -> failure to (nowMs() - failure.atMs) }
            ?.takeIf { (_, age) -> age in 0L..30_000L }
            ?.let { (failure, age) ->
                "req" to PlaybackDiagnosticPlayExtra.requestValue(
                    failure = failure,
                    ageMs = age,
                )
            }
        // Request record age example: a failure at 1_000 and a report at 25_000 is 24_000 old and
        // attached; at 32_000 it is 31_000 old and left out. A negative age, from a wall clock
        // that moved back, is left out too.
        val correlatedExtra = playExtra + listOfNotNull(
            networkAndSource?.let { value -> "net" to value },
            requestExtra,
        )
        // Report keys are kept. Only correlated keys that the report lacks are added, so a report
        // that already has "play" keeps its own value.
        val extraWithSource = report.extra + correlatedExtra
            .filterKeys { key -> !report.extra.containsKey(key) }
        val extra = if (report.eventType == PlaybackDiagnosticEventType.EngineFallback) {
            // Engine fallback reports carry no request record.
            extraWithSource - "req"
        } else {
            extraWithSource
        }
        return report.copy(
            appVersion = deviceProvider.getAppVersion(),
            osVersion = deviceProvider.getOsVersion(),
            deviceModel = deviceProvider.getDeviceModel(),
            decodeMode = decodeModeProbe.current(player),
            playerCore = playerCore,
            networkType = latestNetworkType,
            sampleRate = if (sampled) 1.0 else session?.sampleRate ?: 0.0,
            sampleForced = isFinal,
            serverTraceIds = session?.serverTraceIds.orEmpty(),
            extra = extra,
        )
    }

    // Ends the active session. Timers are cancelled, the tracker's closing reports are submitted
    // with the given reason, and the session is deactivated in the store. With
    // reportPartialFirstFrame and an attempt that is still active, the first-frame time is kept
    // for a restart of the same identity and attempt.
    private fun finishCurrentSession(reportPartialFirstFrame: Boolean = false, reason: String = "stop") {
        val sessionId = tracker.activeSessionId
        val snapshot = latestSnapshot
        // Keep the first-frame fact only for the same identity and attempt; otherwise clear it.
        resumableFirstFrameFact = if (
            reportPartialFirstFrame &&
            snapshot?.isPlaybackAttemptActive() == true
        ) {
            // Prefers the running session's first-frame time. Without one, an older fact is kept
            // only if it still matches this identity and attempt.
            tracker.activeFirstFrameMs?.let {
                ResumableFirstFrameFact(
                    identity = snapshot.context.identity,
                    attemptId = snapshot.attemptId,
                    firstFrameMs = it,
                )
            } ?: resumableFirstFrameFact?.takeIf {
                it.identity == snapshot.context.identity &&
                    it.attemptId == snapshot.attemptId
            }
        } else {
            null
        }
        // Both timers are cancelled so no check command is queued for the session that is ending.
        slowStartJob?.cancel()
        slowStartJob = null
        longStallJob?.cancel()
        longStallJob = null
        tracker.finish(
            reportedAtEpochMs = nowMs(),
            elapsedRealtimeMs = elapsedRealtimeMs(),
            wallClockBootElapsedRealtimeMs = sessionPositionMs(),
            endReason = reason,
        ).forEach(::submit)
        // With no attempt id, the stale-snapshot check stays off until the next session begins.
        activeAttemptId = null
        // The id was read before tracker.finish ran, so the session deactivated is the one that
        // just ended.
        sessionId?.let { sessionStore.deactivate(it) }
    }

    // Called only from the processor's cleanup, so no engine fallback stays unsent once the queue
    // closes.
    private fun flushOpenEngineFallbacks() {
        // Resend fallbacks that already saw an error, then release and dispatch every
        // still-open fallback.
        erroredEngineFallbacks.values.toList().forEach { (record, report) -> sendEngineFallback(record, report) }
        openEngineFallbacks.forEach { (attemptId, report) ->
            abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(attemptId)) }
            dispatch(report.copy(timestampMs = nowMs()))
        }
        openEngineFallbacks.clear()
    }

    // A command for one attempt and playback key; matchesLatestPlayback compares both with the
    // latest snapshot.
    interface PlaybackBoundCommand : PlaybackAttemptBoundCommand { val expectedPlaybackKey: String }

    // A command for one session id; matchesLatestAttempt compares it with the tracker's active
    // session.
    interface PlaybackSessionBoundCommand { val expectedSessionId: String }

    // An unfinished record opens a held report, and its finished record settles it later. An error
    // result waits up to 3 seconds for a line switch unless one happened in the 3 seconds before.
    // A finished record with nothing open is reported only for single-shot scenes, and then
    // through submit.
    private fun handleEngineFallback(record: EngineFallbackRecord) {
        if (record.finished) {
            val pending = openEngineFallbacks.remove(record.id)
            if (pending != null) {
                // 结果到达前 3 秒内切过线路
                val lastLineSwitchAtMs = this.lastLineSwitchAtMs
                // Example: a switch at elapsed 10_000 and a result at 12_500 are 2_500 apart,
                // within 3_000, so the result is marked as line switched.
                val lineSwitched = lastLineSwitchAtMs != null && elapsedRealtimeMs() - lastLineSwitchAtMs <= 3000L
                if (record.result != EngineFallbackResult.Error) {
                    sendEngineFallback(record, pending)
                    return
                }
                if (lineSwitched) {
                    sendEngineFallback(record.withLineSwitched(), pending)
                    return
                }
                // 失败结果先挂起，3 秒后再结算
                erroredEngineFallbacks[record.id] = record to pending
                // The timer is not kept. If LineSwitched sends the record first, the settle
                // command later finds nothing and does nothing.
                scope.launch {
                    delay(3000.milliseconds)
                    commands.trySend(Command.SettleEngineFallback(record.id))
                }
                return
            }
            if (record.scene !in SINGLE_SHOT_ENGINE_FALLBACK_SCENES) {
                coordinatorLogger.i { "播放诊断内核降级结果没有对应的回落记录，不报: id=${record.id} ${record.extra()}" }
                return
            }
        }
        // The record's own position is used here, not the player's. The tracker returns null when
        // no session is active.
        val report = tracker.recordEngineFallback(
            nowMs(),
            elapsedRealtimeMs(),
            record.positionMs,
            record.scene,
            record.lastErrorMessage,
            record.extra()
        )
        if (report != null) {
            if (record.finished) {
                submit(report)
                return
            }
            // A held report is enriched now as sampled and forced, because it bypasses submit when
            // it is later sent.
            val held = enrich(report, sessionStore.session(report.sessionId), true, true)
            openEngineFallbacks[record.id] = held
            abandonmentOps.trySend { reportUseCase.holdUnfinished(engineFallbackHoldKey(record.id), held) }
            // 未完结记录最多保留 8 条，超出的按当前时间直接上报
            while (openEngineFallbacks.size > 8) {
                // The first entry is the oldest open record. For example, a ninth open record
                // evicts the first one, whose hold is released before it is sent with the current
                // time.
                val (orphanId, orphan) = openEngineFallbacks.entries.first()
                openEngineFallbacks.remove(orphanId)
                abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(orphanId)) }
                dispatch(orphan.copy(timestampMs = nowMs()))
            }
            return
        }
        coordinatorLogger.i { "播放诊断没有活动会话，内核降级不报: id=${record.id} ${record.extra()}" }
    }

    // Makes sure a session exists for a request made before any snapshot names an attempt. If that
    // session is already active, only its context is refreshed. Otherwise a made-up snapshot
    // starts the session: active, at Access, with no playback key and an attempt id one past the
    // latest (1 when there is none).
    private fun handleEnsureRequestSession(context: PlaybackDiagnosticContext, session: PlaybackDiagnosticSession) {
        if (tracker.activeSessionId == session.sessionId) {
            tracker.updateContext(context)
            return
        }
        val snapshot = PlaybackDiagnosticSnapshot(
            context,
            true,
            1L + (latestSnapshot?.attemptId ?: 0L),
            null,
            PlaybackStartupStage.Access
        )
        latestSnapshot = snapshot
        beginSession(snapshot, session)
        // Set after beginSession, which clears it, so the made-up attempt id does not make the
        // real snapshot that follows look stale.
        provisionalAttemptId = true
    }

    // A repeated start for the same session, identity and attempt only refreshes context and stage
    // and re-arms the slow-start timer; anything else begins a new session. The snapshot is stored
    // first in both cases, so later player events are checked against it.
    private fun handleStartRequested(snapshot: PlaybackDiagnosticSnapshot, session: PlaybackDiagnosticSession) {
        latestSnapshot = snapshot
        val sameLiveAttempt = tracker.activeSessionId == session.sessionId &&
            tracker.activeIdentity == snapshot.context.identity &&
            activeAttemptId == snapshot.attemptId
        if (sameLiveAttempt) {
            tracker.updateContext(snapshot.context)
            tracker.updateStage(snapshot.stage, elapsedRealtimeMs())
            rescheduleSlowStart()
            return
        }
        beginSession(snapshot, session)
    }

    // Hands the use case a ready probe report to hold under the session id. Returns false when the
    // session is not the active one, is not awaiting a first-frame result, or the tracker gives no
    // probe. The probe is enriched as sampled but not forced.
    private fun holdAbandonment(sessionId: String): Boolean {
        if (tracker.activeSessionId != sessionId || !tracker.awaitingFirstFrameResult) return false
        val probe = tracker.abandonmentSnapshot(nowMs(), elapsedRealtimeMs(), sessionPositionMs()) ?: return false
        val held = enrich(probe, sessionStore.session(probe.sessionId), true, false)
        abandonmentOps.trySend { reportUseCase.holdUnfinished(sessionId, held) }
        return true
    }

    // Example: a player error at elapsed 20_000 on session "s". An attempt error for "s" at 22_000
    // is 2_000 later and is skipped; one at 23_500 is recorded.
    private fun isFollowUpOfPlayerError(e: Command.PlaybackAttemptError): Boolean {
        val (errSessionId, errTimeMs) = lastPlayerError ?: return false
        return errSessionId == e.expectedSessionId &&
            elapsedRealtimeMs() - errTimeMs <= 3000L
    }

    private fun matchesLatestAttempt(command: PlaybackSessionBoundCommand): Boolean =
        tracker.activeSessionId == command.expectedSessionId

    private fun matchesLatestPlayback(command: PlaybackBoundCommand): Boolean {
        val latest = latestSnapshot ?: return false
        return latest.attemptId == command.expectedAttemptId &&
            latest.playbackKey == command.expectedPlaybackKey
    }

    // 未绑定尝试或播放键的命令一律放行
    private fun matchesLatestPlaybackOrUnbound(command: Command.FinishSession): Boolean {
        // A missing attempt id or a missing key alone makes the command unbound, even when the
        // other value is set.
        val attemptId = command.expectedAttemptId ?: return true
        val playbackKey = command.expectedPlaybackKey ?: return true
        // A bound command arriving before any snapshot never matches.
        val latest = latestSnapshot ?: return false
        return latest.attemptId == attemptId && latest.playbackKey == playbackKey
    }

    // Applies one command to the coordinator's state on the processor coroutine. Player-event
    // commands are ignored when they name another attempt, playback key or session.
    private fun process(command: Command) {
        when (command) {
            is Command.UpdateSnapshot -> updateTrackerSnapshot(command.snapshot, command.session)
            is Command.StartRequested -> handleStartRequested(command.snapshot, command.session)
            is Command.EnsureRequestSession -> handleEnsureRequestSession(command.context, command.session)
            is Command.FirstFrameRendered -> {
                if (!matchesLatestPlayback(command)) {
                    // A first frame for an attempt the snapshot has not reached yet is parked, not
                    // dropped; only the newest such frame is kept.
                    earlyFirstFrame = Triple(command.expectedAttemptId, command.expectedPlaybackKey, command.inferredFromState)
                    return
                }
                // A switch that restarted playback is final once a frame renders, so a later error
                // no longer rewrites its result.
                if (qualitySwitchTimeout?.result == "restarted") {
                    qualitySwitchTimeoutSettled = true
                }
                earlyFirstFrame = null
                slowStartJob?.cancel()
                val report = tracker.markFirstFrame(nowMs(), elapsedRealtimeMs(), sessionPositionMs(), command.inferredFromState)
                if (report != null) {
                    submit(report)
                }
            }
            is Command.BufferingChanged -> {
                if (matchesLatestPlayback(command)) {
                    val elapsedRealtimeMs = elapsedRealtimeMs()
                    val networkSnapshot = command.networkSnapshot
                    // The sample is recorded before the buffering change, so a report produced by
                    // this change already includes the snapshot that came with it.
                    if (networkSnapshot != null) {
                        tracker.updateNetworkSample(networkSnapshot.toDiagnosticNetworkSample(), elapsedRealtimeMs, command.expectedPlaybackKey)
                    }
                    val report = tracker.updateBuffering(command.buffering, nowMs(), elapsedRealtimeMs, sessionPositionMs())
                    if (report != null) {
                        submit(report)
                    }
                    // Re-armed after every buffering change, because the time left until a long
                    // stall depends on the buffering state.
                    rescheduleLongStall()
                }
            }
            is Command.DownloadSpeedChanged -> {
                if (matchesLatestPlayback(command)) {
                    tracker.updateDownloadSpeed(command.speedBps, elapsedRealtimeMs())
                }
            }
            is Command.NetworkSnapshotChanged -> {
                if (matchesLatestPlayback(command)) {
                    tracker.updateNetworkSample(command.snapshot.toDiagnosticNetworkSample(), elapsedRealtimeMs(), command.expectedPlaybackKey)
                }
            }
            is Command.RefreshAbandonmentHold -> {
                // Refreshes queued for a session that is no longer held are ignored.
                if (heldAbandonmentSessionId == command.sessionId) {
                    holdAbandonment(command.sessionId)
                }
            }
            is Command.PageAdGateFinished -> {
                val startedAtMs = pageAdGateStartedAtMs
                // Without a start mark no result is stored, but the tracker is still told the gate
                // has ended.
                if (startedAtMs != null) {
                    pageAdGateResult = PlaybackDiagnosticPlayExtra.PageAdGate(
                        (elapsedRealtimeMs() - startedAtMs).coerceAtLeast(0L),
                        command.outcome,
                        command.waitMs,
                    )
                }
                tracker.updatePageAdGateActive(false, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.NetworkTypeChanged -> {
                val wasOffline = latestNetworkType == null || latestNetworkType == "none"
                val previousType = latestNetworkType
                val newType = command.networkType
                // Only a change between two known types is recorded. Example: "wifi" to "cellular"
                // is recorded; null to "wifi" or "wifi" to null is not.
                if (previousType != null && newType != null && newType != previousType) {
                    networkChanges.addLast(PlaybackDiagnosticPlayExtra.NetworkChange(previousType, newType, elapsedRealtimeMs()))
                    // 只保留最近 4 次切换
                    while (networkChanges.size > 4) {
                        networkChanges.removeFirst()
                    }
                }
                latestNetworkType = newType
                // 从离线恢复联网时补发积压的报告
                if (wasOffline && newType != null && newType != "none") {
                    // Example: null to "wifi" or "none" to "wifi" triggers a flush; "wifi" to
                    // "cellular" does not.
                    scope.launch { reportUseCase.flushPending() }
                }
            }
            is Command.AdOnScreenChanged -> {
                latestAdOnScreen = command.onScreen
                tracker.updateAdOnScreen(command.onScreen, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.UserPromptChanged -> {
                latestUserPrompting = command.prompting
                tracker.updateUserPrompting(command.prompting, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.PreRollGateFinished -> tracker.recordPreRollOutcome(command.sessionId, command.outcome)
            is Command.QualitySwitchTimeout -> {
                val activeIdentity = tracker.activeIdentity
                // A timeout recorded for other content is not continued, so the count starts again
                // from 0.
                val previous = qualitySwitchTimeout?.takeIf { qualitySwitchTimeoutIdentity == activeIdentity }
                val result = when (command.stage) {
                    PlaybackQualitySwitchTimeoutStage.Reverting -> "pending"
                    PlaybackQualitySwitchTimeoutStage.Reverted -> "reverted"
                    PlaybackQualitySwitchTimeoutStage.Restarted -> "restarted"
                }
                // 新一轮超时（进入还原或首次登记）才计一次
                val increment = if (command.stage == PlaybackQualitySwitchTimeoutStage.Reverting || previous == null) 1 else 0
                // Example: Reverting gives count 1 and "pending", Reverted keeps 1 with
                // "reverted", and a second Reverting gives 2 and "pending". A Restarted or
                // Reverted with nothing before it starts at 1.
                qualitySwitchTimeout = PlaybackDiagnosticPlayExtra.QualitySwitchTimeout(
                    command.from,
                    command.to,
                    command.waitMs,
                    result,
                    (previous?.count ?: 0) + increment,
                )
                qualitySwitchTimeoutIdentity = activeIdentity
                // Only Reverted settles here. Restarted settles on the next first frame, and a
                // pending result stays open to an error.
                qualitySwitchTimeoutSettled = command.stage == PlaybackQualitySwitchTimeoutStage.Reverted
            }
            is Command.QualityRelayFinished -> {
                val activeIdentity = tracker.activeIdentity
                // Each relay for the same identity adds one to the count; a different identity
                // starts again at 1.
                val previous = qualityRelay?.takeIf { qualityRelayIdentity == activeIdentity }
                qualityRelay = PlaybackDiagnosticPlayExtra.QualityRelay(
                    command.outcome,
                    command.reason,
                    command.waitMs,
                    (previous?.count ?: 0) + 1,
                    command.thenSoft,
                )
                qualityRelayIdentity = activeIdentity
            }
            Command.PageAdGateStarted -> {
                // A new gate discards the previous result and its identity.
                pageAdGateStartedAtMs = elapsedRealtimeMs()
                pageAdGateResult = null
                pageAdGateIdentity = null
                tracker.updatePageAdGateActive(true, elapsedRealtimeMs())
                rescheduleSlowStart()
            }
            is Command.PlaybackError -> {
                if (matchesLatestPlayback(command)) {
                    // Remembered so attempt errors for this session in the next 3 seconds count as
                    // follow-ups; it is null when no session is active.
                    lastPlayerError = tracker.activeSessionId?.let { it to elapsedRealtimeMs() }
                    recordPlaybackError(
                        command.errorCode,
                        command.errorMessage,
                        command.httpStatusCode,
                        errorCauseClass = command.errorCauseClass,
                        failedResourceKind = refinedFailedResourceKind(command.failedResourceKind, command.failedResourceUrl),
                        failedResourceUrl = command.failedResourceUrl,
                        requestAttempt = command.requestAttempt,
                        requestDurationMs = command.requestDurationMs,
                        requestTtfbMs = command.requestTtfbMs,
                        requestBytesLoaded = command.requestBytesLoaded,
                        mediaStartTimeMs = command.mediaStartTimeMs,
                        mediaEndTimeMs = command.mediaEndTimeMs,
                        trackBitrateBps = command.trackBitrateBps,
                        trackWidth = command.trackWidth,
                        trackHeight = command.trackHeight,
                        cdnRequestId = command.cdnRequestId,
                    )
                }
            }
            is Command.PlaybackAttemptError -> {
                if (matchesLatestAttempt(command)) {
                    if (isFollowUpOfPlayerError(command)) {
                        coordinatorLogger.i {
                            "播放诊断跳过播放器报错后的连带失败: errorCode=${command.errorCode} session=${command.expectedSessionId}"
                        }
                    } else {
                        val failedHost = command.failedHost
                        // Attempt errors are always recorded as forced, which makes submit send
                        // them whatever the sampling.
                        recordPlaybackError(
                            command.errorCode,
                            command.errorMessage,
                            command.httpStatusCode,
                            true,
                            command.errorCauseClass,
                            if (command.failedHost != null) PlaybackDiagnosticFailedResourceKind.Other else null,
                            if (failedHost != null) "https://$failedHost" else null,
                            requestDurationMs = command.requestDurationMs,
                        )
                    }
                }
            }
            is Command.EngineFallback -> handleEngineFallback(command.record)
            Command.LineSwitched -> {
                lastLineSwitchAtMs = elapsedRealtimeMs()
                // 先拷贝一份：发送时会改动待结算表
                for ((record, report) in erroredEngineFallbacks.values.toList()) {
                    // Each one is sent marked as line switched, which also removes it from the
                    // pending table.
                    sendEngineFallback(record.withLineSwitched(), report)
                }
            }
            is Command.SettleEngineFallback -> {
                // Nothing is found when a line switch already sent the record.
                val pending = erroredEngineFallbacks[command.id]
                if (pending != null) {
                    sendEngineFallback(pending.first, pending.second)
                }
            }
            is Command.CheckSlowStart -> {
                // The check runs against the session the timer was armed for. A null report means
                // the start is not yet slow, so the timer is armed again.
                val report = tracker.checkSlowStart(command.sessionId, nowMs(), elapsedRealtimeMs(), sessionPositionMs())
                if (report != null) {
                    submit(report)
                } else {
                    rescheduleSlowStart()
                }
            }
            is Command.CheckLongStall -> {
                val report = tracker.checkLongStall(command.sessionId, nowMs(), elapsedRealtimeMs(), sessionPositionMs())
                if (report != null) {
                    submit(report)
                } else {
                    rescheduleLongStall()
                }
            }
            is Command.FinishSession -> {
                if (matchesLatestPlaybackOrUnbound(command)) {
                    // 未绑定到具体播放的结束视为离开页面
                    val leaving = command.expectedAttemptId == null && command.expectedPlaybackKey == null
                    // Example: finishSession() with no arguments ends with "leave" and keeps the
                    // first-frame fact; finishSession(5, "k") ends with "stop", and only when the
                    // latest snapshot is attempt 5 with key "k".
                    finishCurrentSession(leaving, if (leaving) "leave" else "stop")
                }
            }
            Command.AppForegrounded -> lastForegroundAtMs = elapsedRealtimeMs()
            Command.ResumeSessionIfNeeded -> {
                val snapshot = latestSnapshot
                // Counts as a foreground for the age reported in later extras.
                lastForegroundAtMs = elapsedRealtimeMs()
                // Restarts a session only when the last snapshot is mid-attempt and no session is
                // running, for example after an unbound finish while the attempt went on.
                if (snapshot != null && snapshot.isPlaybackAttemptActive && tracker.activeSessionId == null) {
                    beginSession(snapshot, sessionStore.ensureEpisode(snapshot.context.identity, newSessionId))
                }
            }
        }
    }

    // Marks an open quality switch timeout as "error" once, then records the error in the tracker
    // and submits the report it returns, if any.
    private fun recordPlaybackError(
        errorCode: String,
        errorDetail: String,
        errorStatus: Int? = null,
        forced: Boolean = false,
        source: String? = null,
        resourceKind: PlaybackDiagnosticFailedResourceKind? = null,
        resourceUrl: String? = null,
        resourceStatus: Int? = null,
        primaryAssetFailed: Long? = null,
        primaryPlaylistFailed: Long? = null,
        backupAssetFailed: Long? = null,
        backupPlaylistFailed: Long? = null,
        switchRequestId: Long? = null,
        targetBandwidth: Long? = null,
        targetHeight: Int? = null,
        audioLevel: Int? = null,
        reason: String? = null,
    ) {
        val pendingQualitySwitch = qualitySwitchTimeout
        if (pendingQualitySwitch != null) {
            // A settled timeout keeps its result. An unsettled one becomes "error" and is settled,
            // so later errors leave it alone.
            val diagnosticOutcome =
                if (qualitySwitchTimeoutSettled) {
                    null
                } else {
                    pendingQualitySwitch
                }
            if (diagnosticOutcome != null) {
                qualitySwitchTimeout = diagnosticOutcome.copy(result = "error")
                qualitySwitchTimeoutSettled = true
            }
        }
        val report = tracker.recordError(
            nowMs(),
            elapsedRealtimeMs(),
            sessionPositionMs(),
            errorCode,
            errorDetail,
            errorStatus,
            source,
            resourceKind,
            resourceUrl,
            resourceStatus,
            primaryAssetFailed,
            primaryPlaylistFailed,
            backupAssetFailed,
            backupPlaylistFailed,
            switchRequestId,
            targetBandwidth,
            targetHeight,
            audioLevel,
            reason,
            forced,
        )
        if (report != null) submit(report)
    }

    /**
     * Records a player or attempt error under the report's field names (see
     * PlaybackDiagnosticErrorDetails). A missing code or message is recorded as empty.
     */
    @JvmName("recordPlaybackErrorFields")
    private fun recordPlaybackError(
        errorCode: String?,
        errorMessage: String?,
        httpStatusCode: Int?,
        forced: Boolean = false,
        errorCauseClass: String? = null,
        failedResourceKind: PlaybackDiagnosticFailedResourceKind? = null,
        failedResourceUrl: String? = null,
        requestAttempt: Int? = null,
        requestDurationMs: Long? = null,
        requestTtfbMs: Long? = null,
        requestBytesLoaded: Long? = null,
        mediaStartTimeMs: Long? = null,
        mediaEndTimeMs: Long? = null,
        trackBitrateBps: Long? = null,
        trackWidth: Int? = null,
        trackHeight: Int? = null,
        cdnRequestId: String? = null,
    ) = recordPlaybackError(
        errorCode.orEmpty(),
        errorMessage.orEmpty(),
        httpStatusCode,
        forced,
        errorCauseClass,
        failedResourceKind,
        failedResourceUrl,
        requestAttempt,
        requestDurationMs,
        requestTtfbMs,
        requestBytesLoaded,
        mediaStartTimeMs,
        mediaEndTimeMs,
        trackBitrateBps,
        trackWidth,
        trackHeight,
        cdnRequestId,
    )

    // Replaces the long-stall timer with one for the time the tracker says is left; a null
    // remaining time leaves no timer. The session id is captured now, so a check that fires after
    // a switch still runs against that session.
    private fun rescheduleLongStall() {
        longStallJob?.cancel()
        longStallJob = null
        val sid = tracker.activeSessionId ?: return
        tracker.longStallRemainingMs(elapsedRealtimeMs())?.let { remainingMs ->
            longStallJob = scope.launch {
                delay(remainingMs)
                commands.trySend(Command.LongStallElapsed(sid))
            }
        }
    }

    // Same pattern for slow start. It is called whenever a gate, an ad, a prompt or a stage change
    // may move the deadline.
    private fun rescheduleSlowStart() {
        slowStartJob?.cancel()
        slowStartJob = null
        val sid = tracker.activeSessionId ?: return
        tracker.slowStartRemainingMs(elapsedRealtimeMs())?.let { remainingMs ->
            slowStartJob = scope.launch {
                delay(remainingMs)
                commands.trySend(Command.SlowStartElapsed(sid))
            }
        }
    }

    // Sends a settled engine fallback with the current time and at most 9 extra entries from
    // engineFallbackExtra. It leaves the errored table and its hold is released first.
    private fun sendEngineFallback(
        record: EngineFallbackRecord,
        report: PlaybackDiagnosticReport,
    ) {
        erroredEngineFallbacks.remove(record.id)
        abandonmentOps.trySend { reportUseCase.releaseUnfinished(engineFallbackHoldKey(record.id)) }
        dispatch(
            report.copy(
                timestampMs = nowMs(),
                extra = engineFallbackExtra(record, report.extra),
            ),
        )
    }

    // Example: the tracker is on episode 7 while the player already shows episode 8, which gives 0
    // rather than the new episode's position. If either id is unknown, the player position is
    // used.
    private fun sessionPositionMs(): Long {
        val active = tracker.activeEpisodeId
        val current = activePlayerEpisodeId()
        return if (active != null && current != null && active != current) 0L else currentPositionMs()
    }

    // Filters by sampling before enrich. A forced stall in a sampled session without
    // "long_buffering" is dropped as redundant, and a stall with perceived count 0 in an unsampled
    // session is dropped. An error always passes and goes out with sampleRate 1.0 and sampleForced
    // true.
    private fun submit(report: PlaybackDiagnosticReport) {
        val currentSession = sessionStore.session(report.sessionId)
        if (isRedundantFrequentBufferingSnapshot(report, currentSession)) return
        val isForced = report.sampleForced || report.eventType == PlaybackDiagnosticEventType.Error
        val isSignificant = isForced ||
            report.sessionEnd ||
            (report.eventType == PlaybackDiagnosticEventType.Stall && (report.perceivedStallCount ?: 0) > 0)
        if (!isSignificant && currentSession?.sampled != true) {
            return
        }
        // A missing session only logs a warning. Only significant reports get this far without
        // one, and they go out with no server trace ids.
        if (currentSession == null) {
            coordinatorLogger.w {
                "播放诊断会话快照缺失: event=${report.eventType.wireValue}, session=${report.sessionId}"
            }
        }
        val enriched = enrich(
            report,
            currentSession,
            isSignificant,
            isForced,
        )
        dispatch(enriched)
    }

    // Runs after every command. The held session is the active one while it awaits a first-frame
    // result, otherwise none. On a change the refresher stops, the old hold is released and a new
    // one is taken. The refresher re-holds 24 times at 5 second intervals, so refreshes cover up
    // to 120 seconds.
    private fun syncAbandonmentHold() {
        val heldSessionId = tracker.activeSessionId.takeIf {
            tracker.awaitingFirstFrameResult
        }
        if (heldSessionId != heldAbandonmentSessionId) {
            abandonmentJob?.cancel()
            abandonmentJob = null
            heldAbandonmentSessionId?.let { old ->
                abandonmentOps.trySend { reportUseCase.releaseUnfinished(old) }
            }
            heldAbandonmentSessionId = null
            if (heldSessionId != null) {
                // The session is marked as held only if the tracker produced a probe. Otherwise
                // the next sync tries again.
                if (holdAbandonment(heldSessionId)) {
                    heldAbandonmentSessionId = heldSessionId
                    abandonmentJob = scope.launch {
                        repeat(24) {
                            delay(5_000.milliseconds)
                            commands.trySend(
                                Command.RefreshAbandonmentHold(
                                    heldSessionId
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    // Reconciles the tracker with a new snapshot in a fixed order. It adopts a completed episode
    // identity, drops stale snapshots, ends the session on an identity change or inactivity,
    // starts or updates a session, and finally replays an early first frame.
    private fun updateTrackerSnapshot(
        snapshot: PlaybackDiagnosticSnapshot,
        previousSession: PlaybackDiagnosticSession?,
    ) {
        val previousAttemptId = activeAttemptId
        adoptResolvedEpisode(snapshot)

        val sameIdentity = tracker.activeIdentity == snapshot.context.identity
        // Ignore stale snapshots from an older attempt of the same identity
        if (previousAttemptId != null &&
            sameIdentity &&
            snapshot.attemptId < previousAttemptId &&
            !provisionalAttemptId
        ) {
            // Example: the session runs attempt 6 and a snapshot for attempt 5 of the same
            // identity arrives. It is ignored, unless attempt 6 was made up by
            // handleEnsureRequestSession.
            return
        }
        // The first real snapshot for the identity ends the provisional state.
        if (sameIdentity) provisionalAttemptId = false

        latestSnapshot = snapshot
        val activeIdentity = tracker.activeIdentity
        if (activeIdentity != null && activeIdentity != snapshot.context.identity) {
            val activeSessionId = tracker.activeSessionId
            coordinatorLogger.i {
                "播放诊断会话因身份变化结束 old=$activeIdentity new=${snapshot.context.identity} sessionId=$activeSessionId"
            }
            // The old content ends with reason "next" before a session for the new identity can
            // start below.
            finishCurrentSession(
                reason = "next",
            )
        }

        // An inactive state, such as PageGate, ends any session with reason "stop".
        if (!snapshot.isPlaybackAttemptActive()) {
            finishCurrentSession()
            return
        }

        if (tracker.activeSessionId == null && snapshot.isPlaybackAttemptActive()) {
            // Prefers the session the caller resolved and falls back to the store.
            val session = previousSession
                ?: sessionStore.ensureEpisode(snapshot.context.identity, newSessionId)
            beginSession(snapshot, session)
        } else {
            activeAttemptId = snapshot.attemptId
            snapshot.playbackKey?.let { tracker.updateNetworkSource(it) }
            tracker.updateContext(snapshot.context)
            tracker.updateStage(snapshot.stage, elapsedRealtimeMs())
            rescheduleSlowStart()
        }

        // Runs last, so a parked first frame is marked on the session this snapshot just started
        // or updated.
        consumeEarlyFirstFrame(snapshot)
    }

    fun adOnScreenChanged(onScreen: Boolean) {
        commands.trySend(Command.AdOnScreenChanged(onScreen))
    }

    // Builds the snapshot for the next attempt, with the attempt id plus one and no playback key
    // yet, and resolves its session on the caller's side before queueing. Example: identity
    // "123:4" at attempt 5 gives attempt 6 and the key "123:4:6" for startOrReuse.
    fun startRequested(snapshot: PlaybackDiagnosticSnapshot) {
        val nextAttemptId = snapshot.attemptId + 1
        val startedSnapshot = snapshot.copy(attemptId = nextAttemptId, playbackKey = null)
        val attemptKey = "${startedSnapshot.context.identity}:${startedSnapshot.attemptId}"
        val session = sessionStore.startOrReuse(
            startedSnapshot.context.identity,
            attemptKey,
            newSessionId,
        )
        commands.trySend(Command.StartRequested(startedSnapshot, session))
    }

    // A session is resolved only for an active attempt; otherwise the command carries null.
    fun updateSnapshot(snapshot: PlaybackDiagnosticSnapshot) {
        val activeSession = snapshot.takeIf { it.isPlaybackAttemptActive }?.let {
            sessionStore.ensureEpisode(it.context.identity, newSessionId)
        }
        commands.trySend(Command.UpdateSnapshot(snapshot, activeSession))
    }

    // Resolves or creates the episode session on the caller's side, so a request can be attributed
    // before any attempt snapshot exists.
    fun ensureRequestSession(context: PlaybackDiagnosticContext) {
        val session = sessionStore.ensureEpisode(context.identity, newSessionId)
        commands.trySend(Command.EnsureRequestSession(context, session))
    }

    fun userPromptChanged(shown: Boolean) {
        commands.trySend(Command.UserPromptChanged(shown))
    }

    fun pageAdGateStarted() {
        commands.trySend(Command.PageAdGateStarted)
    }

    // Negative waits are clamped to 0; null means the wait was not measured.
    fun pageAdGateFinished(outcome: String, durationMs: Long?) {
        commands.trySend(Command.PageAdGateFinished(outcome, durationMs?.coerceAtLeast(0L)))
    }

    /** The gate ended without a measured wait (for example when it was cancelled). */
    fun pageAdGateFinished(outcome: String) = pageAdGateFinished(outcome, null)

    fun lineSwitched() {
        commands.trySend(Command.LineSwitched)
    }

    // Without a session id the outcome cannot be attributed, so nothing is queued.
    fun preRollGateFinished(sessionId: String?, outcome: String) {
        if (sessionId == null) return
        commands.trySend(Command.PreRollGateFinished(sessionId, outcome))
    }

    // Queued as an attempt error bound to the session. It is ignored later if that session is no
    // longer the tracker's active one.
    fun playbackAttemptError(
        expectedSessionId: String,
        errorCode: String?,
        errorMessage: String?,
        httpStatus: Int?,
        url: String?,
        detail: String?,
        downloadSpeedBytesPerSecond: Long?,
    ) {
        commands.trySend(
            Command.PlaybackAttemptError(
                expectedSessionId = expectedSessionId,
                errorCode = errorCode,
                errorMessage = errorMessage,
                httpStatusCode = httpStatus,
                errorCauseClass = url,
                failedHost = detail,
                requestDurationMs = downloadSpeedBytesPerSecond,
            ),
        )
    }

    fun resumeSessionIfNeeded() {
        commands.trySend(Command.ResumeSessionIfNeeded)
    }

    // Without arguments the finish is unbound and treated as leaving the page. With both arguments
    // it applies only to that attempt and key.
    fun finishSession(expectedAttemptEpoch: Long? = null, expectedKey: String? = null) {
        commands.trySend(Command.FinishSession(expectedAttemptEpoch, expectedKey))
    }

    fun appForegrounded() {
        commands.trySend(Command.AppForegrounded)
    }

    fun networkTypeChanged(networkType: String?) {
        commands.trySend(Command.NetworkTypeChanged(networkType))
    }

    // The first argument is used as the expected attempt id. A frame for an attempt the snapshots
    // have not reached yet is parked until its snapshot arrives.
    fun firstFrameRendered(episodeId: Long, expectedPlaybackKey: String, enabled: Boolean) {
        commands.trySend(Command.FirstFrameRendered(episodeId, expectedPlaybackKey, enabled))
    }

    // Bound to an attempt and playback key, and ignored if they do not match the latest snapshot.
    fun bufferingChanged(
        attemptEpoch: Long,
        sessionKey: String,
        isBuffering: Boolean,
        snapshot: PlaybackNetworkSnapshot?,
    ) {
        commands.trySend(
            Command.BufferingChanged(attemptEpoch, sessionKey, isBuffering, snapshot),
        )
    }

    fun downloadSpeedChanged(
        episodeId: Long,
        expectedPlaybackKey: String,
        bytesPerSecond: Long,
    ) {
        commands.trySend(Command.DownloadSpeedChanged(episodeId, expectedPlaybackKey, bytesPerSecond))
    }

    fun engineFallback(record: EngineFallbackRecord) {
        commands.trySend(Command.EngineFallback(record))
    }

    // The stage decides the recorded result and whether the count grows (see the
    // QualitySwitchTimeout branch of process).
    fun qualitySwitchTimeout(
        from: String,
        to: String,
        elapsedMs: Long,
        stage: PlaybackQualitySwitchTimeoutStage,
    ) {
        commands.trySend(
            Command.QualitySwitchTimeout(from, to, elapsedMs, stage),
        )
    }

    fun qualityRelayFinished(
        outcome: String,
        targetQuality: String?,
        elapsedMs: Long,
        timedOutBeforeSwitch: Boolean,
    ) {
        // Negative elapsed times are clamped to 0.
        commands.trySend(Command.QualityRelayFinished(outcome, targetQuality, elapsedMs.coerceAtLeast(0L), timedOutBeforeSwitch))
    }

    fun playbackError(
        episodeId: Long,
        expectedPlaybackKey: String,
        errorCode: String?,
        errorMessage: String?,
        httpStatus: Int?,
        url: String?,
        failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
        detail: String?,
        currentLineIndex: Int?,
        availableBytesPerSecond: Long?,
        localSpeedKbps: Long?,
        systemBandwidthKbps: Long?,
        preRollBufferedMs: Long?,
        requiredPreRollMs: Long?,
        playerBufferedPositionMs: Long?,
        videoWidth: Int?,
        videoHeight: Int?,
        stage: String?,
    ) {
        commands.trySend(
            Command.PlaybackError(
                episodeId,
                expectedPlaybackKey,
                errorCode,
                errorMessage,
                httpStatus,
                url,
                failedResourceKind,
                detail,
                currentLineIndex,
                availableBytesPerSecond,
                localSpeedKbps,
                systemBandwidthKbps,
                preRollBufferedMs,
                requiredPreRollMs,
                playerBufferedPositionMs,
                videoWidth,
                videoHeight,
                stage,
            ),
        )
    }

    /**
     * A player error under the names of [PlaybackDiagnosticErrorDetails], for the attempt
     * [attemptEpoch] of the playback [sessionKey].
     */
    @JvmName("playbackErrorDetails")
    fun playbackError(
        attemptEpoch: Long,
        sessionKey: String,
        errorCode: String,
        message: String,
        httpStatusCode: Int?,
        causeClass: String?,
        failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
        failedResourceUrl: String?,
        requestAttempt: Int?,
        requestDurationMs: Long?,
        requestTtfbMs: Long?,
        requestBytesLoaded: Long?,
        mediaStartTimeMs: Long?,
        mediaEndTimeMs: Long?,
        trackBitrateBps: Long?,
        trackWidth: Int?,
        trackHeight: Int?,
        cdnRequestId: String?,
    ) {
        commands.trySend(
            Command.PlaybackError(
                attemptEpoch,
                sessionKey,
                errorCode,
                message,
                httpStatusCode,
                causeClass,
                failedResourceKind,
                failedResourceUrl,
                requestAttempt,
                requestDurationMs,
                requestTtfbMs,
                requestBytesLoaded,
                mediaStartTimeMs,
                mediaEndTimeMs,
                trackBitrateBps,
                trackWidth,
                trackHeight,
                cdnRequestId,
            ),
        )
    }

    fun networkSnapshotChanged(
        attemptEpoch: Long,
        sessionKey: String,
        snapshot: PlaybackNetworkSnapshot,
    ) {
        commands.trySend(Command.NetworkSnapshotChanged(attemptEpoch, sessionKey, snapshot))
    }

    // Closes the queue. Commands already queued are still processed, and later ones are dropped.
    // The returned job completes after the cleanup in init's finally block, so callers can join it
    // to wait until the final reports have been handed to dispatch.
    fun close(): Job {
        commands.close()
        return processor
    }

    // Every input to the processor. Player events implement PlaybackBoundCommand or
    // PlaybackSessionBoundCommand and are checked against the latest snapshot or the active
    // session before use.
    internal interface Command {
        data class NetworkSnapshotChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val snapshot: PlaybackNetworkSnapshot,
        ) : Command, PlaybackBoundCommand

        data class DownloadSpeedChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val speedBps: Long,
        ) : Command, PlaybackBoundCommand

        data class BufferingChanged(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val buffering: Boolean,
            val networkSnapshot: PlaybackNetworkSnapshot?,
        ) : Command, PlaybackBoundCommand

        data class AdOnScreenChanged(
            val onScreen: Boolean,
        ) : Command

        data object LineSwitched : Command
        data object AppForegrounded : Command
        /**
         * Timer results. Each carries the session its timer was armed for.
         */
        data class CheckSlowStart(val sessionId: String) : Command
        data class CheckLongStall(val sessionId: String) : Command

        data class EngineFallback(val record: EngineFallbackRecord) : Command

        data class EnsureRequestSession(
            val context: PlaybackDiagnosticContext,
            val session: PlaybackDiagnosticSession,
        ) : Command

        /**
         * Both values null means unbound (see matchesLatestPlaybackOrUnbound).
         */
        data class FinishSession(
            val expectedAttemptId: Long?,
            val expectedPlaybackKey: String?,
        ) : Command

        data class FirstFrameRendered(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val inferredFromState: Boolean,
        ) : Command, PlaybackBoundCommand

        /** A new snapshot of the screen; [session] is the episode session when the attempt is active. */
        data class UpdateSnapshot(
            val snapshot: PlaybackDiagnosticSnapshot,
            val session: PlaybackDiagnosticSession?,
        ) : Command

        /** The user asked to play; [session] was resolved on the caller's thread. */
        data class StartRequested(
            val snapshot: PlaybackDiagnosticSnapshot,
            val session: PlaybackDiagnosticSession,
        ) : Command

        data class UserPromptChanged(val prompting: Boolean) : Command

        data class NetworkTypeChanged(val networkType: String?) : Command

        data class PreRollGateFinished(val sessionId: String, val outcome: String) : Command

        data object PageAdGateStarted : Command

        data class PageAdGateFinished(val outcome: String, val waitMs: Long?) : Command

        data class QualitySwitchTimeout(
            val from: String,
            val to: String,
            val waitMs: Long,
            val stage: PlaybackQualitySwitchTimeoutStage,
        ) : Command

        data class QualityRelayFinished(
            val outcome: String,
            val reason: String?,
            val waitMs: Long,
            val thenSoft: Boolean,
        ) : Command

        /** A player error, with the fields of [PlaybackDiagnosticErrorDetails]. */
        data class PlaybackError(
            override val expectedAttemptId: Long,
            override val expectedPlaybackKey: String,
            val errorCode: String?,
            val errorMessage: String?,
            val httpStatusCode: Int?,
            val errorCauseClass: String?,
            val failedResourceKind: PlaybackDiagnosticFailedResourceKind?,
            val failedResourceUrl: String?,
            val requestAttempt: Int?,
            val requestDurationMs: Long?,
            val requestTtfbMs: Long?,
            val requestBytesLoaded: Long?,
            val mediaStartTimeMs: Long?,
            val mediaEndTimeMs: Long?,
            val trackBitrateBps: Long?,
            val trackWidth: Int?,
            val trackHeight: Int?,
            val cdnRequestId: String?,
        ) : Command, PlaybackBoundCommand

        /** A failed start attempt, with the fields of PlaybackDiagnosticFailure. */
        data class PlaybackAttemptError(
            override val expectedSessionId: String,
            val errorCode: String?,
            val errorMessage: String?,
            val httpStatusCode: Int?,
            val errorCauseClass: String?,
            val failedHost: String?,
            val requestDurationMs: Long?,
        ) : Command, PlaybackSessionBoundCommand

        /** Settles an errored engine fallback that saw no line switch within its grace time. */
        data class SettleEngineFallback(val id: Long) : Command

        /**
         * Posted every 5 seconds while a hold is active.
         */
        data class RefreshAbandonmentHold(val sessionId: String) : Command

        data object ResumeSessionIfNeeded : Command

        /**
         * Names used by the timers; each returns the matching Check command.
         */
        companion object {
            /** The slow-start timer elapsed for [sessionId]: the check runs against that session. */
            fun SlowStartElapsed(sessionId: String): Command = CheckSlowStart(sessionId)

            /** The long-stall timer elapsed for [sessionId]: the check runs against that session. */
            fun LongStallElapsed(sessionId: String): Command = CheckLongStall(sessionId)
        }
    }

    // The attempt half of PlaybackBoundCommand.
    interface PlaybackAttemptBoundCommand {
        val expectedAttemptId: Long
    }

    private var runtimeActive: Boolean = false

    private var promptActive: Boolean = false

    private var resumeSessionId: String = ""

    private var resumeAttemptId: Long = 0L

    private var lastResumableFirstFrameFact: ResumableFirstFrameFact? = null

    // The resume bookkeeping that the helpers below read: the marks recorded for resumed sessions,
    // the running and prompt flags, and the session resumed last (a blank resumeSessionId: none).
    private val ticks = ArrayDeque<PlaybackDiagnosticTick>()

    private val running: Boolean get() = runtimeActive

    private val promptVisible: Boolean get() = promptActive

    private val resumedSessionId: String? get() = resumeSessionId.ifBlank { null }

    /** The session resumed last, when it was resumed for this snapshot's attempt. */
    private val PlaybackDiagnosticSnapshot.resumedSessionId: String?
        get() = this@PlaybackDiagnosticCoordinator.resumedSessionId?.takeIf { attemptId == resumeAttemptId }

    private fun ResumableFirstFrameFact.describes(state: PlaybackRenderState): Boolean =
        identity == state.playbackIdentity &&
            attemptId == state.playingAttemptId

    private fun PlaybackRenderState.hasDistinctResumableFactFor(): Boolean {
        val identity = resumableFirstFrameFactIdentity()
        val firstFrameMs = playbackDiagnosticPlaybackAttemptEntryMs
        if (identity.isBlank() || firstFrameMs == null) return false
        val fact = lastResumableFirstFrameFact
        return fact == null || !fact.describes(this)
    }

    private fun ResumableFirstFrameFact.resumeInputWatched(state: PlaybackRenderState): Boolean =
        PlaybackDiagnosticLogic.shouldResumeWatchedRatio(
            durationMs = state.durationMs,
            positionMs = firstFrameMs,
        )

    private fun PlaybackDiagnosticSnapshot.startsResumeFor(state: PlaybackRenderState): Boolean =
        state.recoveryGraceActive == null &&
            state.userAttemptId != null &&
            identity.isNotBlank() &&
            attemptId == state.playingAttemptId &&
            !running &&
            !promptVisible &&
            resumedSessionId == null &&
            ticks.none { it.phase == PlaybackDiagnosticPhase.USER_ATTEMPT_ENTERED }

    private fun PlaybackDiagnosticClock.relativeFromFirstFrame(
        sessionId: String,
        durationMs: Long,
        label: String,
    ): PlaybackDiagnosticTick? {
        if (startUptimeMs <= 0L) return null
        val elapsedSinceResume = PlaybackDiagnosticLogic.positiveElapsedMs(
            startMs = resumableFirstFrameFact?.firstFrameMs,
            nowMs = nowUptimeMs,
        ) ?: return null
        return PlaybackDiagnosticLogic.relativeTick(
            sessionId = sessionId,
            sequence = 0,
            elapsedMs = (startUptimeMs + elapsedSinceResume).coerceAtMost(nowUptimeMs),
            nowUptimeMs = nowUptimeMs,
            startUptimeMs = startUptimeMs,
            durationMs = durationMs,
            phase = PlaybackDiagnosticPhase.RESUMED_FROM_IDLE,
            label = label,
        )
    }

    private fun PlaybackDiagnosticSession.resumedEventTimeMs(): Long? =
        resumedSessionId
            ?.let { id -> ticks.firstOrNull { it.sessionId == id }?.elapsedMs }
            ?.takeIf { it > 0L }

    private fun PlaybackDiagnosticClock.usesResumedEventClock(
        snapshot: PlaybackDiagnosticSnapshot,
        currentAttemptId: Long,
    ): Boolean =
        snapshot.identity.isNotBlank() &&
            snapshot.attemptId == currentAttemptId &&
            resumeAttemptId == currentAttemptId &&
            resumeSessionId.isNotBlank() &&
            snapshot.resumedSessionId == resumeSessionId

    private fun ResumeScheduleContext.resumableFirstFrameFact(): ResumableFirstFrameFact? {
        val identity = state.resumableFirstFrameFactIdentity()
        val firstFrameMs = state.playbackDiagnosticPlaybackAttemptEntryMs
            ?.takeIf { identity.isNotBlank() && it > 0L }
            ?: return null
        val fact = ResumableFirstFrameFact(
            identity = identity,
            attemptId = state.playingAttemptId,
            firstFrameMs = firstFrameMs,
        )
        if (lastResumableFirstFrameFact?.describes(state) == true) return null
        if (!fact.resumeInputWatched(state)) return null
        return fact
    }

    // First-frame time kept for one identity and attempt so that a restarted session can report
    // it; finishCurrentSession creates it and beginSession consumes it.
    data class ResumableFirstFrameFact(
        val identity: String,
        val attemptId: Long,
        val firstFrameMs: Long,
    )

    // Marks the time origin, then starts the processor on the main dispatcher, running at once if
    // already on it. The loop ends once close has closed the channel and the queue is drained, or
    // when the scope is cancelled. In both cases the finally block ends the session with "leave",
    // releases the hold, flushes engine fallbacks and closes the hold queue.
    init {
        this.elapsedRealtimeOrigin = timeSource.markNow()
        this.processor = scope.launch(Dispatchers.Main.immediate) {
            try {
                for (command in commands) {
                    process(command)
                    // Re-synced after every command, because any command may start or end a
                    // session or mark its first frame.
                    syncAbandonmentHold()
                }
            } finally {
                // The nested finally blocks let each cleanup step run even if an earlier one
                // throws. Owned sessions are removed next, and the decode probe is closed last.
                try {
                    finishCurrentSession(reason = "leave")
                    syncAbandonmentHold()
                    flushOpenEngineFallbacks()
                    // Closing lets the op loop below end once the queued holds and releases have
                    // run.
                    abandonmentOps.close()
                } finally {
                    try {
                        ownedSessionIds.forEach(sessionStore::remove)
                    } finally {
                        decodeModeProbe.close()
                    }
                }
            }
        }
        // Holds and releases run one at a time, in the order they were queued.
        scope.launch {
            for (op in abandonmentOps) op()
        }
    }
}
