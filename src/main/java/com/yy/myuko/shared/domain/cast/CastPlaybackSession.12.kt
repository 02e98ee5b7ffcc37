package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import kotlin.time.TimeSource
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock

// Leaving-episode progress recording, played-episode tracking, and the entitlement, playback
// position, prepared request and remaining-seconds refresh steps. Members used here that are
// declared elsewhere in the class:
//   private fun canPublishEntitlement(owner: CastAccountOwner?, l: Long): Boolean
//   private fun currentAccountOwner(): CastAccountOwner?
//   private fun isCurrentRequestEpoch(l: Long): Boolean
//   private fun isCurrentSeekCommand(info: DeviceInfo, l: Long, l1: Long): Boolean
//   private fun resetEntitlementAnchor()
//   private fun resolveDurationMillis(l: Long?, integer: Int?, l1: Long): Long
//   private fun unresolvedCastUrlErrorOrNull(media: CastMedia): CastError?
//   private fun updateConnectedPlayback(function: (CastRemotePlayback) -> CastRemotePlayback)
//   suspend fun refreshEntitlement(): CastEntitlement?
class CastPlaybackSession
    constructor(
        internal val controller: CastDeviceController,
        private val authRepository: AuthRepository? = null,
        private val entitlementRepository: CastEntitlementRepository? = null,
        private val events: CastEventReporter = NoopCastEventReporter,
        private val progressRecorder: (suspend (SavePlayHistoryInput) -> Unit)? = null,
        private val queueMediaResolver: CastQueueMediaResolver? = null,
        private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        internal val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
        internal val elapsedRealtimeMillis: () -> Long = TimeSource.Monotonic.markNow().let { start ->
            { start.elapsedNow().inWholeMilliseconds }
        },
    ) {
    internal var boundAccount: CastAccountOwner? = null
    internal val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())
    private val sessionPublicationLock = Any()
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    private var heartbeatObservedState: String? = null
    private val entitlementPublicationEpoch: AtomicLong = atomic(0L)

    // Played-episode keys, unique, kept in first-played order.
    private val playedEpisodes = linkedSetOf<String>()
    private val lastValidRemoteProgress: AtomicRef<CastEpisodeProgress?> = atomic(null)
    private var lastRecordedProgress: Pair<String, Long>? = null
    // The keys of recently recorded episodes, oldest first, with at most 64 kept.
    private val progressRecordedEpisodes = ArrayDeque<String>()
    private var entitlementTickElapsedMillis: Long? = null
    private var entitlementRefreshElapsedMillis: Long? = null
    private val progressRecordLock = Any()

    private fun recordLeavingEpisodeProgress(
        trigger: String,
        queue: CastPlaybackQueue?,
        playback: CastRemotePlayback,
    ) {
        val recorder = progressRecorder ?: return
        val input = castLeavingEpisodeProgressOrNull(
            queue,
            playback,
            lastValidRemoteProgress.value,
            nowMillis(),
        ) ?: return
        val historyKey = castProgressEpisodeId(
            input.videoId,
            input.episodeNum,
            input.episodeName,
        )
        // Moves the key to the newest end and trims to the 64 most recent. A save counts as a
        // duplicate only when it matches the very last recorded key and position. For example,
        // leaving episode A at 30_000 ms twice in a row saves once, but A, B, A saves three times.
        val duplicate = synchronized(progressRecordLock) {
            progressRecordedEpisodes.remove(historyKey)
            progressRecordedEpisodes.addLast(historyKey)
            while (progressRecordedEpisodes.size > 64) progressRecordedEpisodes.removeFirst()
            (lastRecordedProgress == (historyKey to input.positionMs)).also {
                lastRecordedProgress = historyKey to input.positionMs
            }
        }
        castDebugLogger.d {
            "投屏记进度: trigger=$trigger, " +
                "episodeNum=${input.episodeNum}, positionMs=${input.positionMs}, durationMs=${input.durationMs}, duplicate=$duplicate"
        }
        // The save is launched and not awaited. With the default SupervisorJob scope, a failing
        // save does not cancel other launched work.
        if (duplicate) return
        scope.launch { recorder(input) }
    }

    private fun recordPlayedEpisode(queue: CastPlaybackQueue) {
        // Two queues with the same video, player code, episode number and name count as one played
        // episode.
        playedEpisodes += queue.let {
            "${it.videoId}:${it.playerCode}:${it.episodeNum}:${it.episodeName}"
        }
    }

    private suspend fun refreshEntitlementLocked(): CastEntitlement? {
        val repository = entitlementRepository ?: return null
        val requestOwner = currentAccountOwner()
        val requestEpoch = entitlementPublicationEpoch.value
        if (authRepository != null && requestOwner == null) {
            // The epoch is taken before the check. Entitlement is cleared only if nothing was
            // published since and there is still no owner.
            synchronized(sessionPublicationLock) {
                if (
                    entitlementPublicationEpoch.value == requestEpoch &&
                    currentAccountOwner() == null
                ) {
                    _snapshot.value = _snapshot.value.copy(
                        entitlement = null,
                        remainingSeconds = null,
                        entitlementStale = true,
                    )
                }
            }
            return null
        }
        return repository.getEntitlement().fold(
            ifLeft = {
                val accepted = synchronized(sessionPublicationLock) {
                    // Results from an outdated request or for a different account are dropped
                    // without touching the snapshot or reporting.
                    if (!canPublishEntitlement(requestOwner, requestEpoch)) return@synchronized false
                    _snapshot.value = _snapshot.value.copy(entitlementStale = true)
                    true
                }
                if (accepted) {
                    events.report("cast_entitlement_check", mapOf("result" to "unavailable"))
                }
                null
            },
            ifRight = { entitlement ->
                val now = nowMillis()
                val remainingSeconds = entitlement.remainingSecondsAt(now)
                val accepted = synchronized(sessionPublicationLock) {
                    if (!canPublishEntitlement(requestOwner, requestEpoch)) return@synchronized false
                    // The account is bound only once an entitlement for it has been accepted.
                    requestOwner?.let { owner -> boundAccount = owner }
                    resetEntitlementAnchor()
                    val current = _snapshot.value
                    _snapshot.value = current.copy(
                        entitlement = entitlement,
                        remainingSeconds = remainingSeconds,
                        notice = if (
                            entitlement.canCast && current.notice is CastSessionNotice.EntitlementRequired
                        ) {
                            null
                        } else {
                            current.notice
                        },
                        entitlementStale = false,
                    )
                    true
                }
                if (accepted) {
                    events.report(
                        "cast_entitlement_check",
                        mapOf(
                            "result" to if (entitlement.canCast) "allowed" else "blocked",
                            "remainMinutes" to reportedRemainMinutes(entitlement),
                        ),
                    )
                    entitlement
                } else {
                    // A discarded result returns null, as if no entitlement were available.
                    null
                }
            },
        )
    }

    private suspend fun refreshPlaybackPosition(
        info: DeviceInfo,
        epoch: Long,
        seekCommandEpoch: Long,
        targetMillis: Long,
    ) {
        val result = controller.playbackProgress(info).getOrNull() ?: return
        // Seconds are converted to millis, so 12 becomes 12_000. A non-Available result leaves
        // both values null.
        val confirmedPositionMillis = (result as? CastDeviceQueryResult.Available)
            ?.value?.positionSeconds?.times(1_000L)
        val remoteDurationMillis = (result as? CastDeviceQueryResult.Available)
            ?.value?.durationSeconds?.times(1_000L)
        castDebugLogger.d {
            val cached = (
                    _snapshot.value.state as? CastSessionState.Connected
                )?.playback?.durationMillis
            "seek 回读: targetMillis=$targetMillis, confirmedPositionMillis=$confirmedPositionMillis, " +
                "remoteDurationMillis=$remoteDurationMillis, cachedDurationMillis=$cached, " +
                "monitorEpoch=$epoch, commandEpoch=$seekCommandEpoch, result=$result"
        }
        // Positions are reported in whole seconds, so the target is compared truncated to seconds.
        if (
            confirmedPositionMillis != null &&
            confirmedPositionMillis == (targetMillis / 1_000L * 1_000L) &&
            isCurrentSeekCommand(info, epoch, seekCommandEpoch)
        ) {
            updateConnectedPlayback { playback ->
                val castMediaDurationMillis = _snapshot.value.queue?.durationMillis
                // This cast holds because confirmedPositionMillis is non-null only for Available.
                val progress = (result as CastDeviceQueryResult.Available).value
                val durationMillis = resolveDurationMillis(
                    castMediaDurationMillis,
                    progress.durationSeconds,
                    playback.durationMillis,
                )
                val keptRemoteDurationMillis = remoteDurationMillisOrKeep(playback, progress.durationSeconds)
                playback.copy(
                    positionMillis = confirmedPositionMillis,
                    observedAtMillis = nowMillis(),
                    durationMillis = durationMillis,
                    remoteDurationMillis = keptRemoteDurationMillis,
                )
            }
        }
    }

    private suspend fun refreshPreparedRequest(
        request: PreparedCastRequest,
        allowReusePreparedMedia: Boolean,
    ): Either<CastError, PreparedCastRequest> {
        // Local media is reused as is and never re-resolved.
        if (allowReusePreparedMedia && request.media.isLocal) return request.right()
        // Without a queue, an unresolved URL is an error. Otherwise the request is returned
        // unchanged.
        val queue = request.queue ?: return unresolvedCastUrlErrorOrNull(request.media)?.left() ?: request.right()
        // A queue can only be re-resolved through the resolver, so without one the media counts as
        // unavailable.
        val resolver = queueMediaResolver ?: return CastError.MediaUnavailable.left()
        return resolver.resolve(
            queue,
            request.media.startPositionMillis,
        ).map { resolved ->
            PreparedCastRequest(resolved.media, resolved.queue, request.owner)
        }
    }

    private suspend fun refreshRemainingSecondsDisplay() {
        val nowElapsed = elapsedRealtimeMillis()
        val previousElapsed = entitlementTickElapsedMillis
        // The tick advances on every call, so time spent paused or stale is never deducted later.
        entitlementTickElapsedMillis = nowElapsed
        if (!_snapshot.value.entitlementStale && heartbeatObservedState == "PLAYING") {
            val elapsedSeconds = previousElapsed
                ?.let { ((nowElapsed - it).coerceAtLeast(0L) / 1_000L) }
                ?: 0L
            if (elapsedSeconds > 0L) {
                synchronized(sessionPublicationLock) {
                    val current = _snapshot.value
                    // Negative values are left as they are. Non-negative ones count down and stop
                    // at 0, so 30 s remaining minus 45 s elapsed shows 0.
                    val display = current.remainingSeconds
                        ?.let { remaining ->
                            remaining.takeIf { it >= 0L }
                                ?.let { (it - elapsedSeconds).coerceAtLeast(0L) }
                                ?: remaining
                        }
                    _snapshot.value = current.copy(remainingSeconds = display)
                }
            }
        }
        val lastRefresh = entitlementRefreshElapsedMillis
        // The first call always refreshes, and after that at most once per 60 s of elapsed time.
        if (lastRefresh == null || nowElapsed - lastRefresh >= 60_000L) {
            entitlementRefreshElapsedMillis = nowElapsed
            refreshEntitlement()
        }
    }

    private fun rememberPendingSwitchTarget(
        queue: CastPlaybackQueue,
        startPositionMillis: Long?,
        epoch: Long,
    ) {
        synchronized(sessionPublicationLock) {
            // A target from a superseded request epoch is ignored.
            if (isCurrentRequestEpoch(epoch)) {
                pendingSwitchTarget = PendingSwitchTarget(queue, startPositionMillis)
            }
        }
    }
}
