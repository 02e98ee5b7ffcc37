/*
 * Runs one cast session against a device controller: pushes media, polls the device for progress,
 * transport, volume and media URI, and publishes every change as a CastSessionSnapshot state flow
 * alongside events, progress records and entitlement heartbeats. Public commands go through
 * runContentRequest or runAutomaticContentRequest, which reserve a content request epoch and
 * serialize on contentCommandMutex before reaching the push paths. Atomic generation counters for
 * content requests, monitoring, seeks, entitlement publication and recovery expiry let stale
 * coroutines notice they were superseded and give up. Snapshot commits re-check the generation
 * under sessionPublicationLock, and contentRequestDecisionMutex orders the disconnect flag against
 * new reservations.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import arrow.core.left
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.withTimeoutOrNull
import arrow.core.raise.either
import com.yy.myuko.feature.cast.upnp.inferMediaType
import com.yy.myuko.feature.cast.upnp.TransportState
import arrow.core.getOrElse
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.TimeSource
import kotlinx.atomicfu.AtomicRef
import kotlinx.datetime.Clock
import kotlin.uuid.Uuid
import app.dispatch.getExceptionSimpleName
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.cast.usecase.ResolvedCastQueueMedia
import androidx.compose.runtime.internal.StabilityInferred
import arrow.core.flatMap
import com.yy.myuko.shared.domain.playback.PlayUrlShape
import kotlinx.coroutines.cancel
import arrow.core.Either.Left
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlin.uuid.ExperimentalUuidApi
import kotlinx.atomicfu.locks.SynchronizedObject
import kotlinx.atomicfu.locks.synchronized
import kotlinx.coroutines.flow.update
import app.dispatch.PlatformInteropUtils
import com.yy.myuko.core.platform.logger
import kotlin.math.abs

/**
 * nowMillis is the wall clock used for recovery deadlines, entitlement remaining time and progress
 * timestamps, while elapsedRealtimeMillis is the monotonic clock behind the auto-play countdown
 * deadline, heartbeat play-time sampling and the entitlement tick and refresh intervals. With no
 * entitlementRepository, heartbeats and the entitlement ticker never run, and with no
 * authRepository the account checks let every request through.
 */
class CastPlaybackSession internal constructor(
    private val controller: CastDeviceController,
    private val memory: CastDeviceMemory,
    private val queueMediaResolver: CastQueueMediaResolver?,
    events: CastEventReporter,
    private val entitlementRepository: CastEntitlementRepository?,
    private val authRepository: AuthRepository?,
    private val nowMillis: () -> Long,
    internal val elapsedRealtimeMillis: () -> Long,
    private val phoneDevice: String?,
    scope: CoroutineScope,
    private val progressRecorder: (suspend (SavePlayHistoryInput) -> Unit)?,
    deviceMemory: CastDeviceMemory = InMemoryCastDeviceMemory(),
    private val mediaResolver: CastQueueMediaResolver? = null,
    private val eventReporter: CastEventReporter = NoOpCastEventReporter,
    private val now: () -> Time = { NowProvider.nowMillis() },
    private val newOperationId: () -> String = { PlatformInteropUtils.generateUuidString() },
    private val sourceId: String? = null,
    sessionScope: CoroutineScope = CoroutineScope(SupervisorJob()),
    private val connectivitySignal: ((Any?, Any?) -> Any?)? = null,
) {
    // Every coroutine the session launches (monitor, ownership watch, heartbeat, ticker, reconnect
    // loop, countdown, recovery expiry, account observer and progress recording) is started in
    // this scope, so cancelling it in close stops all of them.
    private val scope: CoroutineScope = scope
    private val events: CastEventReporter = events

    /** The form the DI module builds: wall clock, a monotonic clock and a session scope of its own. */
    internal constructor(
        controller: CastDeviceController,
        memory: CastDeviceMemory,
        mediaResolver: CastQueueMediaResolver?,
        eventReporter: CastEventReporter,
        entitlements: CastEntitlementRepository?,
        authRepository: AuthRepository?,
        deviceId: String?,
        recorder: (suspend (SavePlayHistoryInput) -> Unit)?,
    ) : this(
        controller = controller,
        memory = memory,
        queueMediaResolver = mediaResolver,
        events = eventReporter,
        entitlementRepository = entitlements,
        authRepository = authRepository,
        nowMillis = { NowProvider.nowMillis() },
        elapsedRealtimeMillis = monotonicMillisClock(),
        phoneDevice = deviceId,
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        progressRecorder = recorder,
        deviceMemory = memory,
        mediaResolver = mediaResolver,
        eventReporter = eventReporter,
    )

    // Prepared requests keyed by the random id that prepare returns; prepare keeps only the 16
    // newest entries and onAccountChanged empties the map, so an id can stop resolving before it
    // is used.
    private val preparedById = MutableStateFlow<Map<String, PreparedCastRequest>>(emptyMap())

    // The polling loop from startMonitoring; replacePlaybackMonitoring, beginRecovery,
    // onRemoteExit, endSessionLocked and onAccountChanged cancel it, and the loop also stops by
    // itself once its monitor epoch is no longer current.
    private var monitorJob: Job? = null
    // Periodic heartbeat loop; startHeartbeatReporting only launches a new one when this job is
    // not active.
    private var heartbeatJob: Job? = null
    // Once-a-second loop from startEntitlementTicker that deducts displayed remaining seconds and
    // refreshes the entitlement every 60 seconds.
    private var entitlementTickerJob: Job? = null
    // The retry loop launched by beginRecovery; cancelled when a new recovery starts, when the
    // session ends and on account change.
    private var reconnectJob: Job? = null
    private var accountObserverJob: Job? = null
    // Auto-play countdown launched by onNaturalCompletion; cancelling it does not by itself clear
    // the countdown shown in the snapshot.
    private var countdownJob: Job? = null
    // Loop from startMediaOwnershipMonitoring that polls the device's media URI every 2 seconds to
    // detect another source taking over.
    private var mediaOwnershipJob: Job? = null
    // Account the entitlement was last published for, set by gateContentPushLocked and
    // refreshEntitlementLocked and cleared only by onAccountChanged. While it is set and an auth
    // repository exists, isCurrentRequestEpoch fails for any other logged-in account, so every
    // in-flight request stops at its next check.
    internal var boundAccount: CastAccountOwner? = null

    // 投屏会话心跳状态。
    private var heartbeatSessionId: String? = null
    // Playing time in milliseconds accumulated since the last heartbeat call returned;
    // sendHeartbeat adds to it only for intervals whose previous sample was PLAYING and resets it
    // after each success or failure.
    private var heartbeatPlayingMillisSinceLastReport: Long = 0L
    // Monotonic time of the last heartbeat sample; null until a heartbeat session starts and again
    // after stopHeartbeat, in which case the next sample adds no playing time.
    private var heartbeatLastSampleElapsedMillis: Long? = null
    // Last clientTsMs sent; the next heartbeat uses at least this value plus one, so timestamps
    // keep rising even if the wall clock repeats or steps back.
    private var heartbeatLastClientTsMs: Long = 0L
    // State seen at the previous heartbeat sample; decides whether the interval up to the next
    // sample counts as playing time.
    private var heartbeatObservedState: String? = null
    // State last reported; a non-forced heartbeat with the same state is skipped, and a failed
    // call clears it so the next call reports again.
    private var heartbeatLastReportedState: String? = null
    // Once an end heartbeat has gone out, later non-end heartbeats of the same heartbeat session
    // are dropped.
    private var heartbeatEndReported: Boolean = false
    // URL the device was last told to play; ownership checks treat it and previousCastTargetUrl as
    // this session's own content.
    private var lastCastTargetUrl: String? = null
    // The target URL before the latest push, kept so a device that still reports the old address
    // right after a switch is not taken for a takeover.
    private var previousCastTargetUrl: String? = null
    // Playback rate that restorePlaybackSpeed could not apply; consumeSpeedFallbackNotice hands it
    // out once.
    private var pendingSpeedFallback: Float? = null

    // Next episode chosen when a countdown starts; retryAutoPlay takes it and puts it back when
    // the switch fails, and new manual requests and remote exits clear it.
    internal var pendingAutoPlayEpisode: CastQueueEpisode? = null

    // Set by endSessionLocked only for a user disconnect with known playback, and handed to
    // consumePlaybackReturn once for the matching video id.
    private var pendingPlaybackReturn: CastPlaybackReturn? = null

    // A connect, prepared push or content switch blocked by EntitlementRequired, kept with its
    // account owner for retryPendingEntitlementRequest; runContentRequest clears it whenever a new
    // manual request starts.
    private var pendingEntitlementRequest: PendingCastEntitlementRequest? = null
    // Details of the last detected remote exit; reportRemoteExitChoice sends them with the user's
    // choice and then clears them, so each exit reports one choice at most.
    private var remoteExitTelemetry: CastRemoteExitTelemetry? = null
    // Guarded by contentRequestDecisionMutex; while true, runContentRequest and automatic requests
    // are refused and a second disconnect or recovery expiry backs off.
    private var disconnectInProgress = false
    // Last device a connect, switch or resume was published for; it outlives the Connected state
    // so heartbeats, reconnect and best-effort stops still know the device.
    private var lastConnectedDevice: DeviceInfo? = null
    // Device a push is currently addressed to; finishDisconnect prefers it as the stop target
    // because a push may reach the device before the state says Connected.
    private var contentCommandDevice: DeviceInfo? = null
    // Mirror of the connected playback that updateConnectedPlayback keeps current; it survives
    // leaving Connected, so progress records, heartbeats and reconnect still have the last known
    // values.
    private var lastRemotePlayback: CastRemotePlayback? = null
    // Episode key and position of the last progress submission, used to drop an identical repeat.
    private var lastRecordedProgress: Pair<String, Long>? = null
    // Episode the user picked whose push has not been published yet; a Reconnect with
    // restoreInFlight pushes it instead of the queue's current episode.
    private var pendingSwitchTarget: PendingSwitchTarget? = null
    // Device rejections in a row on non-reconnect switches; the second one starts recovery, and
    // any successful publish or session end resets it to 0.
    private var consecutiveSwitchFailures = 0
    // Timer that ends the session once the RecoveryAvailable window runs out.
    private var recoveryExpiryJob: Job? = null
    // Monotonic time of the last full entitlement refresh; with resetEntitlementAnchor it keeps
    // the 60-second refresh interval.
    private var entitlementRefreshElapsedMillis: Long? = null
    // Monotonic time of the last remaining-seconds tick; the next tick deducts the whole seconds
    // elapsed since then.
    private var entitlementTickElapsedMillis: Long? = null

    // Wall-clock start of the session, set by the first successful connect and kept across later
    // connects; used for the duration in cast_session_end.
    private var sessionStartedAtMillis: Long? = null

    // All published state lives here; most writers loop on compareAndSet over its flow and then
    // call logTransition, and the others replace the value under sessionPublicationLock.
    internal val _snapshot = LoggedCastSnapshotState(CastSessionSnapshot())
    val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.asStateFlow()
    // Bumped by cancelRecoveryExpiry and scheduleRecoveryExpiry so an expiry job that already woke
    // up sees a different value and does nothing.
    private val recoveryExpiryEpoch = atomic(0L)

    // Main generation token: every content request captures it, and any later increment makes that
    // request fail with RequestSuperseded at its next isCurrentRequestEpoch check.
    private val contentRequestEpoch = atomic(0L)
    // Incremented by every manual reservation; a countdown remembers the value it started with, so
    // a manual request made during the countdown cancels the automatic switch.
    internal val manualContentRequestVersion = atomic(0L)
    // Epoch of the running manual request, 0 when none; executeManualContentRequest resets it only
    // if it still holds its own epoch, so a newer reservation survives.
    internal val activeManualContentRequestEpoch = atomic(0L)
    // Generation of the monitoring loops; loops and polled results carrying an older value stop or
    // are discarded.
    private val playbackMonitorEpoch = atomic(0L)
    // Lets onRemoteExit handle only one exit until monitoring is replaced or playback resumes.
    private val remoteExitReported = atomic(false)
    // Every seek increments it; progress sampled while a seek was sent is thrown away and a stale
    // seek is reported as superseded.
    private val seekCommandEpoch = atomic(0L)
    // Bumped on session end and account change so an entitlement refresh started earlier does not
    // publish its result.
    private val entitlementPublicationEpoch = atomic(0L)
    // tryEmit never suspends; with one buffer slot and no replay, a refresh request made while
    // another is still buffered is dropped, and one made with no collector is lost.
    private val _systemControlRefreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val systemControlRefreshRequests: SharedFlow<Unit> = _systemControlRefreshRequests.asSharedFlow()
    // URLs handed to the device during the current push; ownership checks treat them as own
    // content, and they are cleared after each manual request and each switch.
    private val inFlightCastTargetUrls = mutableSetOf<String>()
    // Serializes content commands: manual and automatic requests, the automatic reconnect
    // attempts, disconnect, recovery expiry, speed changes and the stop on account change.
    private val contentCommandMutex = Mutex()
    // Monitor for commits: epoch checks and the writes that depend on them happen together under
    // it so a superseded request cannot publish halfway. Where both are taken,
    // contentRequestDecisionMutex is taken first.
    private val sessionPublicationLock = Any()

    /** 守护 [disconnectInProgress] 的置位与内容请求纪元的递增。 */
    internal val contentRequestDecisionMutex = Any()

    // True while stopAndVerify polls the device after a stop; the monitor loops skip their rounds
    // and onRemoteExit ignores exits, so the session's own stop is not reported as a remote exit.
    private val exitStopVerifying = atomic(false)
    // Wait before the next periodic heartbeat; the server's nextHeartbeatSeconds replaces it after
    // each accepted call.
    private var heartbeatNextDelayMillis: Long = 30_000L
    // Serializes sendHeartbeat and is also held while switches and resumes publish, so a heartbeat
    // never interleaves with a heartbeat session restart.
    private val heartbeatMutex = Mutex()
    // Serializes gateContentPush with refreshEntitlement so two repository reads cannot publish
    // out of order.
    private val entitlementRequestMutex = Mutex()

    // Distinct keys of the episodes played this session; only the count goes into
    // cast_session_end.
    private val playedEpisodes = mutableSetOf<String>()

    // Last progress sample trusted while the device was playing or paused; it backs progress
    // records and the position written back on a takeover.
    private val lastValidRemoteProgress = atomic<CastEpisodeProgress?>(null)

    // Guards progressRecordedEpisodes and lastRecordedProgress, which recordLeavingEpisodeProgress
    // updates from several coroutines.
    private val progressRecordLock = Any()
    // Keys of recently recorded episodes, oldest first, capped at 64; hasRecordedEpisodeProgress
    // reads it.
    private val progressRecordedEpisodes = ArrayDeque<String>()
    private val remainingReminder = CastRemainingReminder()

    /**
     * Marks the session as disconnecting and captures what the disconnect needs. Returns null when a
     * disconnect is already in progress.
     */
    private fun beginDisconnect(): DisconnectRequest? {
        // The flag check and the epoch increment share one lock, so a racing runContentRequest
        // either sees disconnectInProgress or gets its freshly reserved epoch superseded by this
        // increment.
        castAutoPlayLogger.d { "用户退出投屏" }
        val epoch = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress) {
                null
            } else {
                disconnectInProgress = true
                contentRequestEpoch.incrementAndGet()
            }
        } ?: return null
        // A pending recovery expiry is cancelled so a RecoveryAvailable window cannot end the
        // session while this disconnect runs; finishDisconnect re-arms it afterwards if the state
        // still allows.
        synchronized(sessionPublicationLock) {
            cancelRecoveryExpiry()
        }
        return synchronized(sessionPublicationLock) {
            val current = _snapshot.value
            val remoteExited = current.notice as? CastSessionNotice.RemoteExited
            // takenOver is read before reportRemoteExitChoice, which clears remoteExitTelemetry
            // and would hide a takeover seen only there.
            val takenOver = remoteExited?.reason == CastRemoteExitReason.TakenOver ||
                remoteExitTelemetry?.reason == CastRemoteExitReason.TakenOver
            if (remoteExited != null) {
                reportRemoteExitChoice("play_on_phone")
            }
            // Any seek still in flight becomes stale and will not update the snapshot.
            seekCommandEpoch.incrementAndGet()
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            // Retries until no other writer changed the snapshot between read and compareAndSet,
            // so the disconnecting flag is never lost.
            do {
                previous = state.flow.value
                next = previous.copy(disconnecting = true)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            val connectedDevice = (current.state as? CastSessionState.Connected)?.device
            val recovering = current.state is CastSessionState.Reconnecting ||
                current.state is CastSessionState.RecoveryAvailable
            // The fourth argument is true after a remote exit or while reconnecting or awaiting
            // recovery, and the sixth only in the last two states; finishDisconnect uses them to
            // decide whether the local view of the device can be trusted.
            DisconnectRequest(
                epoch,
                connectedDevice,
                lastConnectedDevice,
                remoteExited != null || recovering,
                takenOver,
                recovering,
            )
        }
    }

    private companion object

    private fun beginRecovery(info: DeviceInfo, monitorEpoch: Long) {
        // Recovery claims the next monitor generation; the compareAndSet fails when the generation
        // already moved, so only one caller per generation enters recovery. Example: the loop on
        // epoch 7 moves it to 8, and every loop still holding 7 stops.
        val recoveryEpoch = monitorEpoch + 1
        if (!playbackMonitorEpoch.compareAndSet(monitorEpoch, recoveryEpoch)) return
        castAutoPlayLogger.w { "进入投屏自动恢复: device=${info.friendlyName}, monitorEpoch=$monitorEpoch" }
        // Also supersedes any content request in flight, so an older push cannot publish over the
        // recovery.
        val requestEpoch = contentRequestEpoch.incrementAndGet()
        reconnectJob?.cancel()
        synchronized(sessionPublicationLock) { cancelRecoveryExpiry() }
        monitorJob?.cancel()
        mediaOwnershipJob?.cancel()
        mediaOwnershipJob = null
        remoteExitReported.value = false
        heartbeatJob?.cancel()
        heartbeatJob = null
        // One forced DISCONNECTED heartbeat, launched so this function does not suspend;
        // heartbeatJob is cancelled first, while the heartbeat session id stays set so the call
        // still goes out.
        scope.launch { sendHeartbeat("DISCONNECTED", true) }
        // Recovery window of 300 000 ms, five minutes, on the wall clock; the same deadline ends
        // the retries and is shown in RecoveryAvailable.
        val recoveryDeadlineMs = nowMillis() + 300_000L
        reconnectJob = scope.launch {
            // RECONNECT_DELAYS has two entries, so there are at most two attempts:
            // Reconnecting(1), wait 3 s, try; Reconnecting(2), wait 10 s, try.
            for ((index, delayMs) in RECONNECT_DELAYS.withIndex()) {
                // Stops without changing state when a newer monitor or request generation exists
                // or the deadline passed.
                if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch) || nowMillis() > recoveryDeadlineMs) return@launch
                var current: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                    current = _snapshot.flow.value
                    next = current.copy(state = CastSessionState.Reconnecting(info.friendlyName, index + 1))
                } while (!_snapshot.flow.compareAndSet(current, next))
                _snapshot.logTransition(current, next)
                delay(delayMs)
                if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch)) return@launch
                // Without a queue there is nothing to re-push, and the loop ends leaving the state
                // as Reconnecting.
                val queue = _snapshot.value.queue ?: return@launch
                val reconnectEpisode = CastQueueEpisode(queue.episodeName, queue.episodeNum)
                // The epoch is checked again after taking the mutex because a manual command may
                // have run while this attempt waited for it.
                val result = contentCommandMutex.withLock {
                    if (!isCurrentRequestEpoch(requestEpoch)) return@withLock CastError.RequestSuperseded.left()
                    // restoreInFlight lets an episode the user picked but never saw published be
                    // pushed instead of the queue's current one.
                    switchContentCurrent(
                        reconnectEpisode,
                        queue.quality,
                        CastSwitchReason.Reconnect,
                        info,
                        requestEpoch,
                        restoreInFlight = true
                    )
                }
                // Each automatic attempt reports its own result, so one recovery can report
                // several failures before a success.
                events.report(
                    "cast_reconnect",
                    mapOf("trigger" to "auto", "result" to if (result.isRight()) "success" else "failure")
                )
                // A successful switch publishes Connected and starts monitoring under a new
                // generation, so the loop just ends.
                if (result.isRight()) return@launch
                // EntitlementRequired stops further attempts at once and falls through to
                // RecoveryAvailable; other errors move on to the next delay.
                if (result.leftOrNull() is CastError.EntitlementRequired) break
            }
            // A manual reconnect or disconnect during the attempts moves an epoch, and then the
            // state is left for that command to set.
            if (!isCurrentMonitorEpoch(recoveryEpoch) || !isCurrentRequestEpoch(requestEpoch)) return@launch
            var current: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                current = _snapshot.flow.value
                // The window keeps the deadline computed before the attempts, so the five minutes
                // count from entering recovery rather than from the last attempt.
                next = current.copy(
                    state = CastSessionState.RecoveryAvailable(info.friendlyName, recoveryDeadlineMs),
                )
            } while (!_snapshot.flow.compareAndSet(current, next))
            _snapshot.logTransition(current, next)
            // Arms the expiry timer for the RecoveryAvailable state just published.
            scheduleRecoveryExpiry()
        }
    }

    // Auto-play may go on only while the monitor generation still matches, no manual request runs
    // and no manual request was reserved since the countdown started.
    internal fun canAutoPlayProceed(monitorEpoch: Long, manualExecutionVersion: Long): Boolean =
        isCurrentMonitorEpoch(monitorEpoch) &&
            activeManualContentRequestEpoch.value == 0L &&
            manualContentRequestVersion.value == manualExecutionVersion

    // A refresh may publish only if no session end or account change bumped the publication epoch,
    // the logged-in owner is the one it asked for, and it matches the bound account when one is
    // set.
    private fun canPublishEntitlement(owner: CastAccountOwner?, publicationEpoch: Long): Boolean =
        entitlementPublicationEpoch.value == publicationEpoch && currentAccountOwner() == owner &&
            boundAccount.let { it == null || it == owner }

    // Bumping the epoch first makes an expiry job that already woke up from its delay back off
    // even if the cancel comes too late to interrupt it.
    private fun cancelRecoveryExpiry() {
        recoveryExpiryEpoch.incrementAndGet()
        recoveryExpiryJob?.cancel()
        recoveryExpiryJob = null
    }

    // Pushes a prepared request with two attempts. forceQueueRefetch is passed on as
    // refreshPreparedRequest's allowReusePreparedMedia, so when true local media is pushed as
    // prepared without resolving it again.
    private suspend fun castPreparedWithRetry(
        info: DeviceInfo,
        request: PreparedCastRequest,
        requestEpoch: Long,
        forceQueueRefetch: Boolean = false,
    ): Either<CastError, PreparedCastRequest> {
        // A request superseded before it starts never calls the resolver.
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        var lastError: CastError = CastError.DeviceRejected
        // The request is refreshed once before any push, so a queued request always casts freshly
        // resolved media; a resolution error ends the push without touching the device.
        var currentRequest = when (
            val refreshed = refreshPreparedRequest(request, forceQueueRefetch)
        ) {
            is Either.Left -> return refreshed.value.left()
            is Either.Right -> refreshed.value
        }
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        // Two attempts; after a failed first attempt a queued request is refreshed before retrying.
        repeat(2) { attempt ->
            val sessionStillCurrent = synchronized(sessionPublicationLock) {
                when {
                    !isCurrentRequestEpoch(requestEpoch) -> false
                    else -> {
                        contentCommandDevice = info
                        true
                    }
                }
            }
            if (!sessionStillCurrent) return CastError.RequestSuperseded.left()
            // Uses castTo directly, without the push timeout that castResolvedWithTimeout applies.
            when (val result = castTo(info, currentRequest.media, requestEpoch)) {
                is Either.Left -> lastError = result.value
                is Either.Right -> return currentRequest.right()
            }
            // Only the request that still owns the session clears the device, so a newer request's
            // value is left alone.
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(requestEpoch)) {
                    contentCommandDevice = null
                }
            }
            if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
            // Only queued requests are resolved again before the second attempt; a request without
            // a queue retries with the same media.
            if (attempt == 0 && request.queue != null) {
                when (val refetched = refreshPreparedRequest(request, forceQueueRefetch)) {
                    is Either.Left -> return refetched.value.left()
                    is Either.Right -> currentRequest = refetched.value
                }
                if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
            }
        }
        return lastError.left()
    }

    private suspend fun castResolvedWithTimeout(
        info: DeviceInfo,
        media: CastMedia,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // CastPushTimeoutTiming.current supplies the limit; a push that runs out of time becomes
        // DeviceRejected, which switchContentCurrentInFlight then probes with
        // confirmTimedOutPushPlaying.
        val timeout = CastPushTimeoutTiming.current.pushTimeoutMillis
        return withTimeoutOrNull(timeout) {
            castTo(info, media, requestEpoch)
        } ?: CastError.DeviceRejected.left()
    }

    // A null requestEpoch skips every generation check; otherwise each step re-checks it and fails
    // with RequestSuperseded once it moved.
    private suspend fun castTo(
        info: DeviceInfo,
        media: CastMedia,
        requestEpoch: Long?,
    ): Either<CastError, Unit> = either {
        ensureRequestCurrent(requestEpoch).bind()
        val targetMedia: CastTargetMedia
        // A remote URL needing no headers goes to the device as is, with its MIME type inferred
        // from the URL.
        if (!media.isLocal && media.headers.isEmpty()) {
            targetMedia = CastTargetMedia(url = media.url, mimeType = inferMediaType(media.url))
        } else {
            // A failed lookup and a null address both become RouteUnavailable.
            val lanIp = controller.selectLanIp(info)
                .mapLeft { CastError.RouteUnavailable }
                .bind() ?: raise(CastError.RouteUnavailable)
            ensureRequestCurrent(requestEpoch).bind()
            // Local media and media that needs request headers is registered with the
            // controller under a LAN address the device can reach.
            targetMedia = controller.registerForCast(media, lanIp)
                .mapLeft { CastError.ProxyUnavailable }
                .bind()
            ensureRequestCurrent(requestEpoch).bind()
        }
        ensureRequestCurrent(requestEpoch).bind()
        // The target URL is registered as in flight before the device is told, so ownership checks
        // that see it first do not take it for a takeover.
        val accepted = synchronized(sessionPublicationLock) {
            if (requestEpoch != null && !isCurrentRequestEpoch(requestEpoch)) return@synchronized false
            inFlightCastTargetUrls.add(targetMedia.url)
            true
        }
        if (!accepted) raise(CastError.RequestSuperseded)

        // Remote media only reports accepted or not; local media is cast with mediaTypeFallback
        // and its detailed result is mapped to a distinct error for each outcome.
        when {
            !media.isLocal -> {
                if (!controller.cast(info, targetMedia, media.title)
                        .mapLeft { CastError.DeviceRejected }
                        .bind()
                ) {
                    raise(CastError.DeviceRejected)
                }
            }
            else -> {
                when (controller.cast(info, targetMedia, media.title, mediaTypeFallback = true)
                    .mapLeft { CastError.DeviceRejected }
                    .bind()
                ) {
                    CastDeviceResult.Accepted, CastDeviceResult.Started -> Unit
                    CastDeviceResult.UnsupportedMedia -> raise(CastError.UnsupportedMedia)
                    CastDeviceResult.Rejected -> raise(CastError.DeviceRejected)
                    CastDeviceResult.NotStarted -> raise(CastError.PlaybackNotStarted)
                    CastDeviceResult.StatusUnavailable -> raise(CastError.PlaybackStatusUnavailable)
                }
            }
        }
        // The start position is applied by a separate seek after the cast; milliseconds become
        // whole seconds clamped to Int, so 95 500 ms seeks to 95 s.
        if (media.startPositionMillis > 0) {
            val positionSeconds = (media.startPositionMillis.coerceAtLeast(0) / 1000L)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()
            if (!controller.seekTo(info, positionSeconds).mapLeft { CastError.DeviceRejected }.bind()) {
                raise(CastError.DeviceRejected)
            }
        }
        ensureRequestCurrent(requestEpoch).bind()

        // Committed under the lock only while current: the old target becomes
        // previousCastTargetUrl and the new URL becomes the owned one.
        val published = synchronized(sessionPublicationLock) {
            if (requestEpoch != null && !isCurrentRequestEpoch(requestEpoch)) return@synchronized false
            previousCastTargetUrl = lastCastTargetUrl
            lastCastTargetUrl = targetMedia.url
            true
        }
        if (!published) raise(CastError.RequestSuperseded)
    }

    // Clears the countdown under the decision mutex so it cannot race runAutomaticContentRequest's
    // own check of the countdown.
    private fun clearAutoPlayCountdown() {
        synchronized(contentRequestDecisionMutex) {
            clearAutoPlayCountdownLocked()
        }
        castAutoPlayLogger.d { "清除自动连播倒计时" }
    }

    // 调用方需持有 contentRequestDecisionMutex。
    private fun clearAutoPlayCountdownLocked() {
        // When no countdown is shown the loop writes the same snapshot back, so only the job is
        // cancelled.
        countdownJob?.cancel()
        countdownJob = null
        val state = _snapshot
        var value: CastSessionSnapshot
        var snapshot: CastSessionSnapshot
        do {
            value = state.flow.value
            snapshot = if (value.countdown == null) value else value.copy(countdown = null)
        } while (!state.flow.compareAndSet(value, snapshot))
        state.logTransition(value, snapshot)
    }

    /**
     * 清空推片中的候选地址集。
     */
    private fun clearInFlightCastTarget() {
        // Called after every manual request and every switch, success or failure, so URLs of a
        // finished push stop counting as own content.
        synchronized(sessionPublicationLock) {
            inFlightCastTargetUrls.clear()
        }
    }

    /**
     * 电视那头已经在放本次推的目标（[candidateUrls] 里任一地址），就按"成功"收尾：接管 lastCastTargetUrl，
     * 返回 true。查不到地址、不是本次推的地址或播放状态查不到就返 false（调用方按真失败收尾）。
     * [requestEpoch] 跟推片一个代次：探测期间代次变了就返 false，旧推别把新 session 的状态覆盖掉。
     */
    private suspend fun confirmTimedOutPushPlaying(
        info: DeviceInfo,
        candidateUrls: Set<String>,
        media: CastMedia,
        reason: CastSwitchReason,
        requestEpoch: Long,
    ): Boolean {
        // No URLs were registered, so nothing can match the device's report.
        if (candidateUrls.isEmpty()) return false
        val timing = CastPushTimeoutTiming.current
        // The first probe runs at once and later ones wait probeIntervalMillis; probeAttempts
        // bounds how many run.
        repeat(timing.probeAttempts) { attempt ->
            if (attempt > 0) delay(timing.probeIntervalMillis)
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            val remoteUri = queryRemoteMediaUri(info)
            // An unknown or different URI ends probing at once with false; only our own URI that
            // is not playing yet waits for another probe.
            if (remoteUri == null || remoteUri !in candidateUrls) {
                castDebugLogger.d {
                    "推片失败后核对电视: 查不到或不是本次推的地址，按失败处理: reason=$reason, probe=${attempt + 1}, uriKnown=${!remoteUri.isNullOrBlank()}"
                }
                return false
            }
            // The transport query gets one second; a timeout or error yields null, which is not
            // Available and ends probing.
            val transport = withTimeoutOrNull(1_000) { controller.transportState(info).getOrNull() }
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            if (transport !is CastDeviceQueryResult.Available) {
                castDebugLogger.d {
                    "推片失败后核对电视: 播放状态查不到，按失败处理: reason=$reason, probe=${attempt + 1}, result=$transport"
                }
                return false
            }
            if (transport.value != TransportState.Playing) {
                // 地址是本次推的，但电视还没进播放：等下一次探测。
                castDebugLogger.d {
                    "推片失败后核对电视: 地址是本次推的，电视还没进播放中: reason=$reason, probe=${attempt + 1}, transport=${transport.value}"
                }
                return@repeat
            }
            // The reported URI becomes the owned target so the monitors started by the caller
            // accept it.
            val permitted = synchronized(sessionPublicationLock) {
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    false
                } else {
                    previousCastTargetUrl = lastCastTargetUrl
                    lastCastTargetUrl = remoteUri
                    true
                }
            }
            if (!permitted) return false
            castDebugLogger.w {
                "推片超时但电视已在放本次推的地址，按推成功接上: reason=$reason, probe=${attempt + 1}, startPositionMillis=${media.startPositionMillis}"
            }
            // 补定位起播位置；seek 限时 1s，不会把已接住的成功结果挂死。
            if (media.startPositionMillis > 0L) {
                // Same conversion as in castTo: 95 500 ms becomes a seek to 95 s.
                val positionSeconds = (media.startPositionMillis / 1_000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                val seekResult = withTimeoutOrNull(1_000) { controller.seekTo(info, positionSeconds) }
                castDebugLogger.d {
                    "推片超时接上后补定位起播位置: positionSeconds=$positionSeconds, result=$seekResult"
                }
            }
            // The seek result does not matter; only a change of generation during it turns the
            // success into false.
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            return true
        }
        // Reached when every probe saw our own URI but never Playing.
        return false
    }

    private suspend fun control(
        operation: suspend (DeviceInfo) -> Either<DomainError, Boolean>,
        applySnapshot: () -> Unit,
    ): Either<CastError, Unit> {
        val request = operation
        val onConfirmed = applySnapshot
        // Controls are refused while the notice says another source took over the device.
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val session = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val device = session.device
        // The monitor generation is captured before the command, so a reply that arrives after
        // monitoring was replaced is reported as superseded and not applied.
        val epoch = playbackMonitorEpoch.value
        // A transport error maps to ControlUnavailable at once; a false reply is only turned into
        // ControlUnavailable after the supersede check.
        val accepted = request(device).getOrElse { return CastError.ControlUnavailable.left() }
        // The snapshot change runs inside the lock, only after confirming the same device is still
        // connected under the same generation.
        return synchronized(sessionPublicationLock) {
            val current = _snapshot.value.state as? CastSessionState.Connected
            if (!isCurrentMonitorEpoch(epoch) || current == null || current.device != device) {
                CastError.RequestSuperseded.left()
            } else if (accepted) {
                onConfirmed()
                Unit.right()
            } else {
                CastError.ControlUnavailable.left()
            }
        }
    }

    // Null when there is no auth repository, no login, or a blank user id. The owner includes
    // sessionGeneration, so a new login of the same user compares unequal when its generation
    // differs.
    private fun currentAccountOwner(): CastAccountOwner? {
        val login = authRepository?.loginState?.value as? LoginState.LoggedIn
        val userId = login?.userId?.takeIf(String::isNotBlank) ?: return null
        return CastAccountOwner(userId, login.sessionGeneration)
    }

    // Returns a copy so callers can test membership without holding the lock.
    private fun currentInFlightCastTargetUrls(): Set<String> = synchronized(sessionPublicationLock) {
        inFlightCastTargetUrls.toSet()
    }

    // Both callers, finishDisconnect and expireRecovery, hold contentCommandMutex while calling
    // this, which keeps other content commands out during the teardown.
    private suspend fun endSessionLocked(reason: String, progressReason: String, keepPlaybackReturn: Boolean) {
        synchronized(sessionPublicationLock) {
            // Bumping all three generations at once makes every request, monitor loop and
            // entitlement refresh still in flight give up at its next check.
            contentRequestEpoch.incrementAndGet()
            playbackMonitorEpoch.incrementAndGet()
            entitlementPublicationEpoch.incrementAndGet()
            // Progress is recorded before any state is cleared; lastRemotePlayback comes first
            // because it outlives the Connected state.
            recordLeavingEpisodeProgress(
                progressReason,
                _snapshot.value.queue,
                lastRemotePlayback ?: (_snapshot.value.state as? CastSessionState.Connected)?.playback,
            )
            // Cleared only after recording, because the recorder reads it as a fallback.
            lastValidRemoteProgress.value = null
            // Only a user disconnect passes keepPlaybackReturn; without known playback nothing is
            // kept.
            pendingPlaybackReturn = lastRemotePlayback?.takeIf { keepPlaybackReturn }?.let {
                CastPlaybackReturn(it.videoId, it.episodeName, it.episodeNum, it.positionMillis)
            }
            monitorJob?.cancel()
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            countdownJob?.cancel()
            reconnectJob?.cancel()
            remoteExitReported.value = false
            consecutiveSwitchFailures = 0
            pendingSwitchTarget = null
            pendingEntitlementRequest = null
            val current = _snapshot.value
            // State becomes Disconnected and the queue stays, capabilities come from a fresh
            // default snapshot, and the other positional values reset the remaining fields in
            // constructor order.
            _snapshot.value = current.copy(
                CastSessionState.Disconnected,
                current.queue,
                CastSessionSnapshot().capabilities,
                null,
                null,
                null,
                null,
                true,
                false,
            )
        }
        val startedAt = sessionStartedAtMillis
        events.report(
            "cast_session_end",
            mapOf(
                "reason" to reason,
                "durationMillis" to (startedAt?.let { (nowMillis() - it).coerceAtLeast(0L).toString() } ?: ""),
                "episodeCount" to playedEpisodes.size.toString(),
            ),
        )
        // Best-effort stop notification; the session is torn down even if it times out.
        withTimeoutOrNull(2000L) {
            // Sent before the clean-up below because stopHeartbeat clears the heartbeat session
            // id, without which sendHeartbeat does nothing.
            sendHeartbeat("STOPPED", true, true)
        }
        // The fields heartbeats, stops and ownership checks read are cleared only after the final
        // heartbeat has had its chance.
        synchronized(sessionPublicationLock) {
            lastRemotePlayback = null
            lastCastTargetUrl = null
            previousCastTargetUrl = null
            inFlightCastTargetUrls.clear()
            pendingEntitlementRequest = null
            sessionStartedAtMillis = null
            playedEpisodes.clear()
            stopHeartbeat()
            stopEntitlementTicker()
            contentCommandDevice = null
            remoteExitTelemetry = null
        }
    }

    // A null epoch means the caller does not track a generation and always passes.
    private fun ensureRequestCurrent(epoch: Long?): Either<CastError, Unit> =
        if (epoch == null || isCurrentRequestEpoch(epoch)) Unit.right() else CastError.RequestSuperseded.left()

    // Runs the request under the content command mutex only while its epoch is still current.
    private suspend fun executeManualContentRequest(
        epoch: Long,
        block: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        // The outer finally releases the manual marker even when waiting for the mutex is
        // cancelled.
        try {
            return contentCommandMutex.withLock {
                try {
                    // The epoch is checked after acquiring the mutex because another request may
                    // have superseded this one while it waited.
                    if (isCurrentRequestEpoch(epoch)) block(epoch) else CastError.RequestSuperseded.left()
                } finally {
                    clearInFlightCastTarget()
                }
            }
        } finally {
            // The compareAndSet only clears the marker if it still names this request, so a manual
            // request reserved meanwhile stays active.
            activeManualContentRequestEpoch.compareAndSet(epoch, 0L)
        }
    }

    private suspend fun expireRecovery(
        recoveryState: CastSessionState.RecoveryAvailable,
        expiryEpoch: Long,
    ) {
        // Claims disconnectInProgress so manual requests are refused during the teardown; it backs
        // off when a disconnect already runs, when the expiry was rescheduled or cancelled, or
        // when the state is no longer this recovery.
        val shouldHandle = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress || recoveryExpiryEpoch.value != expiryEpoch || _snapshot.value.state != recoveryState) {
                false
            } else {
                disconnectInProgress = true
                true
            }
        }
        if (!shouldHandle) return
        try {
            contentCommandMutex.withLock {
                // Checked again under the mutex, because a reconnect may have published Connected
                // while this job waited for the lock.
                if (recoveryExpiryEpoch.value != expiryEpoch || _snapshot.value.state != recoveryState) {
                    castAutoPlayLogger.d { "投屏恢复窗口到期: 会话已变化，不处理: state=${_snapshot.value.state::class.simpleName}" }
                    return@withLock
                }

                castAutoPlayLogger.w {
                    "投屏恢复窗口到期，结束会话: device=${recoveryState.deviceName}, recoverUntil=${recoveryState.recoverUntilMillis}"
                }
                // With mediaProgressReady false the stop is fire-and-forget here; its result is
                // not used.
                sendBestEffortStop(
                    info = lastConnectedDevice,
                    s = "RecoveryExpired",
                    mediaProgressReady = false,
                )
                // keepPlaybackReturn is false, so an expired recovery leaves no playback return.
                endSessionLocked(reason = "recovery_expired", progressReason = "recovery_expired", false)
            }
        } finally {
            // Released in finally so a failed or cancelled expiry does not block later requests.
            synchronized(contentRequestDecisionMutex) {
                disconnectInProgress = false
            }
        }
    }

    // Example: 60 000 ms sampled 4 000 ms ago at speed 1.5 gives 66 000 ms, capped at the
    // normalized duration when that is positive; paused playback or a missing sample time returns
    // the stored position.
    private fun extrapolateCachedPositionMillis(playback: CastRemotePlayback?): Long {
        if (playback == null) return 0L
        val basePositionMs = playback.positionMillis
        val sampledAt = playback.positionSampledAtMillis ?: return basePositionMs
        if (!playback.isPlaying) return basePositionMs
        val elapsedMs = (nowMillis() - sampledAt).coerceAtLeast(0L).toFloat()
        val progressedMs = basePositionMs + (playback.playbackSpeed * elapsedMs).toLong()
        val durationMs = normalizeCastDurationMillis(playback.durationMillis)
        return if (durationMs > 0L) {
            progressedMs.coerceAtMost(durationMs)
        } else {
            progressedMs
        }
    }

    private val snapshotState =
        _snapshot

    private var contentCommandDeviceInfo: DeviceInfo? = null

    private suspend fun finishDisconnect(
        request: DisconnectRequest,
    ): Either<CastError, CastDisconnectOutcome> = try {
        // Runs under contentCommandMutex so no push can start between choosing the stop target and
        // ending the session.
        contentCommandMutex.withLock {
            val currentSnapshot = snapshotState.value
            // In these cases the local state cannot tell whether the device really stopped.
            val uncertainRemoteState = request.terminalDeviceLoss ||
                remoteExitReported.value ||
                currentSnapshot.notice is CastSessionNotice.RemoteExited ||
                currentSnapshot.state is CastSessionState.Reconnecting ||
                currentSnapshot.state is CastSessionState.RecoveryAvailable
            // beginDisconnect set the epoch; a newer request aborts the disconnect, except when
            // the remote state is uncertain, where the session is ended anyway.
            if (contentRequestEpoch.value != request.epoch && !uncertainRemoteState) {
                return@withLock CastError.RequestSuperseded.left()
            }
            // A device still being pushed to wins over the device the state showed as connected.
            val stopTarget = contentCommandDevice ?: request.connectedDevice
            val outcome = when {
                // 电视已被其他来源接管 — 不发停止。
                request.takenOver || isRemotePlaybackTakenOver() -> {
                    castAutoPlayLogger.d { "用户退出投屏: 电视已被其他来源接管，不发停止" }
                    CastDisconnectOutcome.Stopped
                }

                // 电视是否真的停了在本地看不到——远端宣布过退出 / 正在重连 / 待恢复都意味着音画很可能还在播
                !uncertainRemoteState -> stopTarget?.let { stopAndVerify(it) } ?: CastDisconnectOutcome.Stopped
                else -> {
                    // Passed as mediaProgressReady: true only when the device was not flagged
                    // unreachable and no reconnect or recovery is shown.
                    val braveStop = !request.deviceUnreachable &&
                        currentSnapshot.state !is CastSessionState.Reconnecting &&
                        currentSnapshot.state !is CastSessionState.RecoveryAvailable
                    val phase = "${currentSnapshot.state::class.simpleName}/${(currentSnapshot.notice as? CastSessionNotice.RemoteExited)?.reason}/remoteExitReported=${remoteExitReported.value}"
                    // sendBestEffortStop returns true when the device may still be playing, which
                    // becomes TvMayStillBePlaying.
                    if (sendBestEffortStop(stopTarget ?: request.lastKnownDevice, phase, braveStop)) {
                        CastDisconnectOutcome.TvMayStillBePlaying
                    } else {
                        CastDisconnectOutcome.Stopped
                    }
                }
            }
            // The session ends whatever the stop outcome, so the phone never stays attached to a
            // device the user left.
            endSessionLocked(
                "user",
                "user_exit",
                true,
            )
            outcome.right()
        }
    } finally {
        // 无论成功、失败还是取消，都复位退出中的状态。
        exitStopVerifying.value = false
        synchronized(sessionPublicationLock) {
            if (snapshotState.value.isExiting) {
                val state = snapshotState
                var value: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                    value = state.flow.value
                    next = value.copy(isExiting = false)
                } while (!state.flow.compareAndSet(value, next))
                state.logTransition(value, next)
            }
        }
        // The flag is released before re-arming expiry; when the disconnect was superseded and the
        // state is still RecoveryAvailable, this restores the timer that beginDisconnect
        // cancelled.
        synchronized(contentRequestDecisionMutex) { disconnectInProgress = false }
        scheduleRecoveryExpiry()
    }

    private fun finishSwitchFailure(
        info: DeviceInfo,
        reason: CastSwitchReason,
        error: CastError,
        epoch: Long,
    ): Either<CastError, Unit> {
        // A superseded switch leaves failure counting and notices to the request that replaced it.
        if (!isCurrentRequestEpoch(epoch)) return CastError.RequestSuperseded.left()
        // 接收端拒收：连续失败达阈值 → 待恢复，否则透出命令失败通知。
        updateConnectedPlayback { it.copy(isSwitchInFlight = false) }
        events.report("cast_episode_switch", mapOf("reason" to reason.name, "result" to "failure"))
        // Only a device rejection on a non-reconnect switch counts; the first one shows
        // CommandFailed, the second in a row starts recovery with the current monitor generation.
        // Any successful publish resets the count.
        if (error == CastError.DeviceRejected && reason != CastSwitchReason.Reconnect) {
            consecutiveSwitchFailures++
            if (consecutiveSwitchFailures >= 2) {
                beginRecovery(info, playbackMonitorEpoch.value)
            } else {
                val state = snapshotState
                var value: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                    value = state.flow.value
                    next = value.publishNotice(CastSessionNotice.CommandFailed)
                } while (!state.flow.compareAndSet(value, next))
                state.logTransition(value, next)
            }
        }
        return error.left()
    }

    private suspend fun gateContentPush(
        targetUri: String,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // Holding entitlementRequestMutex keeps this gate and refreshEntitlement from publishing
        // over each other.
        return entitlementRequestMutex.withLock {
            gateContentPushLocked(targetUri = targetUri, requestEpoch = requestEpoch)
        }
    }

    private suspend fun gateContentPushLocked(
        targetUri: String,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // 多账号收口：已接入鉴权却无当前账号、或与已绑定账号不一致时 fail-closed。
        val currentAccount = currentAccountOwner()
        // Fail-closed: with auth wired and no usable login the push is refused before reading the
        // repository.
        if (authRepository != null && currentAccount == null) {
            return CastError.EntitlementUnknown.left()
        }
        val bound = boundAccount
        if (bound != null && bound != currentAccount) {
            return CastError.EntitlementUnknown.left()
        }
        val repository = entitlementRepository
        if (repository == null) {
            // 无仓储时：未接入鉴权的 session（authRepository 也为空）保持原放行；已接入却不可知 fail-closed。
            return if (authRepository == null) Unit.right()
            else CastError.EntitlementUnknown.left()
        }
        // A failed read hides the old quota and returns EntitlementUnknown, or RequestSuperseded
        // when the request or the account changed meanwhile.
        val entitlement = repository.getEntitlement()
            .getOrElse {
                if (synchronized(sessionPublicationLock) {
                        // 读取失败时隐藏旧额度，且必须仍是同一账号与 epoch。
                        if (isCurrentRequestEpoch(requestEpoch) && currentAccountOwner() == currentAccount) {
                            _snapshot.value = _snapshot.value.copy(
                                entitlement = null,
                                remainingCastSeconds = null,
                                entitlementUnavailable = true,
                            )
                            true
                        } else {
                            false
                        }
                    }) {
                    events.report(
                        "cast_entitlement_check",
                        mapOf("result" to "unavailable"),
                    )
                    return CastError.EntitlementUnknown.left()
                }
                return CastError.RequestSuperseded.left()
            }
        // Remaining seconds are computed at the current wall-clock time, before the lock.
        val remainingSeconds = entitlement.remainingSecondsAt(nowMillis())
        // The first successful read binds the account, and later reads for another account are
        // refused by the checks above.
        val canCast = synchronized(sessionPublicationLock) {
            if (isCurrentRequestEpoch(requestEpoch) && currentAccountOwner() == currentAccount) {
                if (currentAccount != null) {
                    boundAccount = currentAccount
                }
                // Both ticker anchors restart from now, so the next tick deducts nothing for time
                // spent before this read.
                resetEntitlementAnchor()
                val current = _snapshot.value
                // Callers in this class pass the device's friendly name as targetUri, and it is
                // stored in the EntitlementRequired notice.
                _snapshot.value = if (!entitlement.canCast) {
                    current.copy(
                        notice = CastSessionNotice.EntitlementRequired(entitlement, targetUri),
                        entitlement = entitlement,
                        remainingCastSeconds = remainingSeconds,
                        entitlementUnavailable = false,
                    )
                } else {
                    current.copy(
                        entitlement = entitlement,
                        remainingCastSeconds = remainingSeconds,
                        entitlementUnavailable = false,
                    )
                }
                entitlement.canCast
            } else {
                null
            }
        } ?: return CastError.RequestSuperseded.left()
        // The ticker starts even when casting is blocked, so the remaining time keeps being
        // refreshed.
        startEntitlementTicker()
        if (!canCast) {
            events.report(
                "cast_entitlement_check",
                mapOf(
                    "result" to "blocked",
                    "remainMinutes" to reportedRemainMinutes(entitlement),
                ),
            )
            return CastError.EntitlementRequired(entitlement).left()
        }
        events.report("cast_entitlement_check", mapOf("result" to "allowed"))
        return Unit.right()
    }

    /** 将 snapshot 播放快照归一为心跳 playState（PLAYING/PAUSED/BUFFERING）。 */
    private fun heartbeatStateFromSnapshot(): String {
        // Without a connected playback the state reads as PLAYING; preparing is tested first, so a
        // preparing playback reports BUFFERING even if its playing flag is set.
        val playback = (_snapshot.value.state as? CastSessionState.Connected)?.playback
            ?: return "PLAYING"
        return when {
            playback.isPreparing() -> "BUFFERING"
            playback.isPlaying() -> "PLAYING"
            else -> "PAUSED"
        }
    }

    /** 无底层异常的 Unknown 错误视为设备自身的回复。 */
    private fun isCastDeviceReply(error: DomainError): Boolean =
        error is DomainError.Unknown && error.cause == null

    internal fun isCurrentMonitorEpoch(epochMillis: Long): Boolean =
        playbackMonitorEpoch.value == epochMillis

    // Besides the epoch, a request is stale after an account switch even before onAccountChanged
    // runs, when auth is wired and the bound account differs from the logged-in one.
    private fun isCurrentRequestEpoch(epochMillis: Long): Boolean =
        contentRequestEpoch.value == epochMillis && boundAccount.let { bound ->
            authRepository == null || bound == null || bound == currentAccountOwner()
        }

    /**
     * 复核监控 epoch、seek 命令 epoch 与当前连接设备是否仍一致。
     */
    private fun isCurrentSeekCommand(
        device: DeviceInfo,
        monitorEpoch: Long,
        commandEpoch: Long,
    ): Boolean {
        val connected = _snapshot.value.state as? CastSessionState.Connected ?: return false
        return isCurrentMonitorEpoch(monitorEpoch) &&
            seekCommandEpoch.value == commandEpoch &&
            connected.device == device
    }

    /**
     * 既不是最近下发的目标 URL、也不在进行中集合里的 URL 视作外部目标。
     */
    private fun isForeignCastTargetUri(targetUri: String): Boolean {
        // With no owned target at all nothing counts as foreign, so sendBestEffortStop still sends
        // its stop.
        val activeTarget = lastCastTargetUrl ?: return false
        return targetUri != activeTarget &&
            targetUri != previousCastTargetUrl &&
            targetUri !in currentInFlightCastTargetUrls()
    }

    // observedSeconds is the count of stationary samples near the end; both position and duration
    // must be known, with duration positive.
    private fun isNaturalCompletion(
        progress: PlaybackProgress?,
        lastObservedState: TransportState?,
        observedSeconds: Int,
    ): Boolean {
        val position = progress?.positionSeconds?.takeIf { it >= 0 } ?: return false
        val duration = progress.durationSeconds?.takeIf { it > 0 } ?: return false
        // Example: duration 1440 s makes 1437 s or later near the end; a duration of 2 s makes
        // every non-negative position near the end.
        val nearEnd = position >= (duration - 3).coerceAtLeast(0)
        return when {
            // A Stopped device near the end counts at once, while playing or paused needs at least
            // two stationary samples.
            lastObservedState == TransportState.Stopped && nearEnd -> true
            observedSeconds >= 2 &&
                lastObservedState in setOf(
                TransportState.Playing,
                TransportState.PausedPlayback,
            ) && nearEnd -> true
            else -> false
        }
    }

    // A remembered entry matches either the device id or its location URL.
    private fun isRemembered(device: DeviceInfo): Boolean =
        rememberedDevices().any { remembered ->
            remembered.id == device.id || remembered.id == device.locationUrl
        }

    /** 当前提示是否为远端被其他端接管而退出。 */
    private fun isRemotePlaybackTakenOver(): Boolean {
        val notice = _snapshot.value.notice as? CastSessionNotice.RemoteExited
        return notice?.reason == CastRemoteExitReason.TakenOver
    }

    // Errors and exceptions count as not playing, so a failed query ends the verification loop.
    private suspend fun isStillPlayingAfterStop(device: DeviceInfo, round: Int): Boolean {
        val observed = Either.catch { controller.transportState(device) }.getOrNull()?.getOrNull()
        castAutoPlayLogger.d {
            "停止后复查: device=${device.friendlyName}, round=$round, " +
                "state=${(observed as? CastDeviceQueryResult.Available)?.value ?: observed ?: "failed"}"
        }
        return (observed as? CastDeviceQueryResult.Available)?.value == TransportState.Playing
    }

    // 账号切换: 作废所有代次与进行中的任务, 清空会话状态, 再停止电视端播放。
    internal suspend fun onAccountChanged() {
        var device: DeviceInfo? = null
        synchronized(sessionPublicationLock) {
            // All generations move together so every coroutine of the old account stops at its
            // next check.
            device = (_snapshot.value.state as? CastSessionState.Connected)?.device ?: contentCommandDevice
            contentRequestEpoch.incrementAndGet()
            playbackMonitorEpoch.incrementAndGet()
            seekCommandEpoch.incrementAndGet()
            entitlementPublicationEpoch.incrementAndGet()
            monitorJob?.cancel()
            monitorJob = null
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            countdownJob?.cancel()
            reconnectJob?.cancel()
            cancelRecoveryExpiry()
            remoteExitReported.value = false
            stopHeartbeat()
            stopEntitlementTicker()
            pendingEntitlementRequest = null
            pendingAutoPlayEpisode = null
            pendingSwitchTarget = null
            pendingPlaybackReturn = null
            preparedById.value = emptyMap()
            lastRemotePlayback = null
            lastCastTargetUrl = null
            previousCastTargetUrl = null
            inFlightCastTargetUrls.clear()
            contentCommandDevice = null
            remoteExitTelemetry = null
            sessionStartedAtMillis = null
            playedEpisodes.clear()
            boundAccount = null
            // The snapshot returns to its default, dropping the queue as well as the state.
            _snapshot.value = CastSessionSnapshot()
        }
        // The stop waits for any running content command and its result is not checked.
        contentCommandMutex.withLock {
            if (device != null) {
                controller.stop(device)
            }
        }
    }

    // Returns true when the completion was handled, as series finished or a started countdown,
    // which ends the monitor loop; false leaves the loop polling.
    private fun onNaturalCompletion(monitorEpoch: Long): Boolean {
        if (!isCurrentMonitorEpoch(monitorEpoch)) {
            castAutoPlayLogger.d { "自然完播被忽略: 监控代次已过期 monitorEpoch=$monitorEpoch" }
            return false
        }
        val manualVersion = manualContentRequestVersion.value
        // A manual request in flight takes precedence over auto-play.
        if (activeManualContentRequestEpoch.value != 0L) {
            castAutoPlayLogger.d {
                "自然完播被忽略: 人工内容请求在途 requestingEpoch=${activeManualContentRequestEpoch.value}"
            }
            return false
        }
        if (manualContentRequestVersion.value != manualVersion) {
            castAutoPlayLogger.d { "自然完播被忽略: 人工请求版本已变化" }
            return false
        }
        val queue = _snapshot.value.queue
        if (queue == null) {
            castAutoPlayLogger.d { "自然完播被忽略: 队列为空" }
            return false
        }
        // No next episode ends the series: the ownership watch stops and SeriesFinished is
        // published.
        val nextEpisode = queue.adjacentEpisode(1)
        if (nextEpisode == null) {
            mediaOwnershipJob?.cancel()
            mediaOwnershipJob = null
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                previous = state.flow.value
                next = previous.publishNotice(CastSessionNotice.SeriesFinished).copy(autoPlayCountdown = null)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            castAutoPlayLogger.d { "整剧完结: 无下一集 episode=${queue.episodeNum}" }
            return true
        }
        // The current request epoch is handed to the countdown; runAutomaticContentRequest later
        // moves it by compareAndSet, so any content request made during the countdown cancels
        // auto-play.
        val requestEpoch = contentRequestEpoch.value
        // Five seconds on the monotonic clock, so changes to wall time do not shorten or stretch
        // the countdown.
        val deadlineMillis = elapsedRealtimeMillis() + 5000L
        pendingAutoPlayEpisode = nextEpisode
        castDebugLogger.d {
            "自动连播倒计时开始: episode=${queue.episodeNum}, nextEpisode=${nextEpisode.episodeNum}, " +
                "deadlineMillis=$deadlineMillis"
        }
        castAutoPlayLogger.d {
            "自动连播倒计时开始: episode=${queue.episodeNum}, nextEpisode=${nextEpisode.episodeNum}, " +
                "deadlineMillis=$deadlineMillis, monitorEpoch=$monitorEpoch"
        }
        // Only one countdown exists at a time; a new completion replaces the old countdown job.
        countdownJob?.cancel()
        countdownJob = scope.launch {
            runAutoPlayCountdown(this, deadlineMillis, monitorEpoch, manualVersion, nextEpisode, requestEpoch, queue)
        }
        return true
    }

    private fun onRemoteExit(
        monitorEpoch: Long,
        reason: CastRemoteExitReason,
        source: String,
        startedAtMillis: Long,
        lastValidPositionSeconds: Int?,
    ) {
        synchronized(sessionPublicationLock) {
            // 只处理当前监控代次、已连接且尚未上报过的退出
            if (!isCurrentMonitorEpoch(monitorEpoch)) return
            if (_snapshot.value.state !is CastSessionState.Connected) return
            // While the session's own stop is being verified, the device stopping is expected and
            // not reported.
            if (exitStopVerifying.value) return
            if (!remoteExitReported.compareAndSet(false, true)) return
            // A push in flight is superseded, and the monitor generation moves only if it still
            // belongs to the caller.
            contentRequestEpoch.incrementAndGet()
            playbackMonitorEpoch.compareAndSet(monitorEpoch, monitorEpoch + 1L)
            monitorJob?.cancel()
            countdownJob?.cancel()
            countdownJob = null
            pendingAutoPlayEpisode = null
            castAutoPlayLogger.w {
                "电视端退出或被接管: reason=$reason, source=$source, monitorEpoch=$monitorEpoch"
            }
            // Measured on the monotonic clock from when the detecting query started, never
            // negative.
            val elapsedMillis = (elapsedRealtimeMillis() - startedAtMillis).coerceAtLeast(0L)
            remoteExitTelemetry = CastRemoteExitTelemetry(reason, source, elapsedMillis, monitorEpoch)
            // 负数进度视为无效
            val lastValidPositionMillis = lastValidPositionSeconds
                ?.takeIf { seconds -> seconds >= 0 }
                ?.let { seconds -> seconds * 1000L }
            // Example: lastValidPositionSeconds 85 writes 85 000 ms; null or negative keeps the
            // cached position, and playback is marked not playing and not buffering.
            updateConnectedPlayback { playback ->
                playback.copy(
                    positionMillis = lastValidPositionMillis ?: playback.positionMillis,
                    isPlaying = false,
                    isBuffering = false,
                )
            }
            castDebugLogger.d {
                val positionMillis = (_snapshot.value.state as? CastSessionState.Connected)?.playback?.positionMillis
                "电视端退出写回最后有效进度: reason=$reason, lastValidPositionSeconds=$lastValidPositionSeconds, " +
                    "positionMillis=$positionMillis"
            }
            // Recorded with a trigger such as remote_exit_Stopped or remote_exit_TakenOver.
            recordLeavingEpisodeProgress(
                "remote_exit_${reason.name}",
                _snapshot.value.queue,
                (_snapshot.value.state as? CastSessionState.Connected)?.playback,
            )
            scope.launch {
                sendHeartbeat("STOPPED")
            }
            val state = _snapshot
            var previous: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                previous = state.flow.value
                // publishNotice keeps an EntitlementRequired notice, so RemoteExited is not shown
                // while that notice stands.
                next = previous.publishNotice(CastSessionNotice.RemoteExited(reason)).copy(autoPlayCountdown = null)
            } while (!state.flow.compareAndSet(previous, next))
            state.logTransition(previous, next)
            events.report(
                "cast_tv_exit_detected",
                mapOf(
                    "reason" to reason.name,
                    "signal" to source,
                    "detectionSource" to source,
                    "elapsedMillis" to elapsedMillis.toString(),
                    "sessionEpoch" to monitorEpoch.toString(),
                ),
            )
            return
        }
    }

    private suspend fun probeRemoteBeforeReconnect(
        info: DeviceInfo,
        requestedQueue: CastPlaybackQueue,
        persistedPlayback: CastRemotePlayback?
    ): ReconnectRemoteProbe {
        // Both URLs are read together under the lock so they belong to the same push.
        val (expectedUrl, previousUrl) = synchronized(sessionPublicationLock) {
            lastCastTargetUrl to previousCastTargetUrl
        }
        // One second for the transport query; a timeout gives null and the device counts as
        // unreachable.
        val transportResult = withTimeoutOrNull(1_000L) {
            controller.transportState(info)
        }
        val transport = when (val queried = transportResult?.getOrNull()) {
            is CastDeviceQueryResult.Available -> queried.value
            else -> null
        }
        // The device counts as reachable once the transport query succeeds, even without a usable state
        val reachable = transportResult != null && transportResult.isRight()
        // URI and progress are only queried when the transport query answered.
        val remoteUri = if (reachable) queryRemoteMediaUri(info) else null
        val remoteProgress = if (reachable) {
            when (val queried = withTimeoutOrNull(1_000L) {
                controller.playbackProgress(info).getOrNull()
            }) {
                is CastDeviceQueryResult.Available -> queried.value
                else -> null
            }
        } else {
            null
        }
        // True only when an owned URL exists and the device reports exactly it.
        val remoteUriMatches = expectedUrl != null && remoteUri == expectedUrl
        val resolvedDurationSeconds = remoteProgress?.durationSeconds
        // Persisted and requested durations are normalized and turned into whole seconds, with 0
        // treated as unknown, before classifyRemoteProgressOwnership compares them.
        val progressOwnership = remoteProgress?.let {
            classifyRemoteProgressOwnership(
                remoteUri = remoteUri,
                ownedUrl = expectedUrl,
                previousOwnedUrl = previousUrl,
                remoteDurationSeconds = resolvedDurationSeconds,
                persistedDurationSeconds = persistedPlayback?.durationMillis?.normalizeCastDurationMillis()?.div(1000)?.toInt()?.takeIf { it > 0 },
                requestedDurationSeconds = requestedQueue.durationMillis.normalizeCastDurationMillis().div(1000L).toInt().takeIf { it > 0 }
            )
        }
        // A position is trusted only with trusted ownership and a value above 0 s; for example 120
        // s becomes 120 000 ms.
        val trustedProgressPositionMs = remoteProgress
            ?.takeIf { progressOwnership?.trusted == true && it.positionSeconds > 0 }
            ?.positionSeconds
            ?.times(1_000L)
        // ReconnectRemoteProbe derives canResumeWithoutRepush from these fields, and the caller
        // resumes without a new push only when it is true.
        val probe = ReconnectRemoteProbe(
            transport = transport,
            remoteUriMatches = remoteUriMatches,
            progress = remoteProgress,
            trustedProgressPositionMs = trustedProgressPositionMs
        )
        castAutoPlayLogger.d {
            "断线恢复先读电视: reachable=$reachable, transport=$transport, ownUri=$remoteUriMatches, uriKnown=${!remoteUri.isNullOrBlank()}, progress=$remoteProgress, ownership=$progressOwnership, cachedPositionMillis=${persistedPlayback?.positionMillis}, cachedSampledAtMillis=${persistedPlayback?.positionSampledAtMillis}, resumeWithoutRepush=${probe.canResumeWithoutRepush}"
        }
        return probe
    }

    // Null after one second, on an error, or when the device gives no Available result.
    private suspend fun queryRemoteMediaUri(info: DeviceInfo): String? {
        val remoteMediaInfo = withTimeoutOrNull(1_000L) {
            controller.mediaInfo(info).getOrNull()
        }
        return when (remoteMediaInfo) {
            is CastDeviceQueryResult.Available -> remoteMediaInfo.value
            else -> null
        }
    }

    // There is no time limit here, unlike the other device reads during reconnect.
    private suspend fun readDeviceVolume(info: DeviceInfo): Int? {
        val result = controller.volume(info)
        val volume = when (val queried = result.getOrNull()) {
            is CastDeviceQueryResult.Available -> queried.value
            else -> null
        }
        castDebugLogger.d {
            "电视音量读取: device=${info.friendlyName}, deviceId=${info.id}, controllerResult=$result, resolvedVolume=$volume"
        }
        return volume
    }

    private fun recordLeavingEpisodeProgress(
        trigger: String,
        queue: CastPlaybackQueue?,
        playback: CastRemotePlayback?,
    ) {
        // Without a recorder no progress is ever recorded and the dedupe state is left untouched.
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
        // The key moves to the end of the deque each time and the deque keeps 64 keys. A record is
        // a duplicate only when the same key and position were also the previous record: two exits
        // of one episode at 120 000 ms record once, at 121 000 ms they record twice.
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
        if (duplicate) return
        // The recorder runs in the session scope, so a slow or failing save does not hold up the
        // caller.
        scope.launch { recorder(input) }
    }

    private fun recordPlayedEpisode(queue: CastPlaybackQueue) {
        // Key joins video id, player code, episode number and name; repeats collapse in the set.
        playedEpisodes += queue.let {
            "${it.videoId}:${it.playerCode}:${it.episodeNum}:${it.episodeName}"
        }
    }

    // Returns the published entitlement, or null when there is no repository, no login, a read
    // failure, or the result was superseded.
    private suspend fun refreshEntitlementLocked(): CastEntitlement? {
        val repository = entitlementRepository ?: return null
        val requestOwner = currentAccountOwner()
        val requestEpoch = entitlementPublicationEpoch.value
        // With auth wired but nobody logged in, the shown quota is cleared and marked stale,
        // provided nothing moved the publication epoch and still nobody is logged in.
        if (authRepository != null && requestOwner == null) {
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
                    // A failed read keeps the last quota but marks it stale, unless the result is
                    // outdated.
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
                    // A successful read binds the requesting account.
                    requestOwner?.let { owner -> boundAccount = owner }
                    resetEntitlementAnchor()
                    val current = _snapshot.value
                    // An EntitlementRequired notice is cleared once casting is allowed again; any
                    // other notice stays.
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
                    // Only a published result is returned, so callers never see a quota the
                    // snapshot does not show.
                    entitlement
                } else {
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
        // A failed query leaves the position as it was.
        val result = controller.playbackProgress(info).getOrNull() ?: return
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
            // Example: a seek to 95 700 ms is confirmed when the device reports 95 s; the position
            // is written only if no newer seek, monitor generation or device replaced this
            // command.
            updateConnectedPlayback { playback ->
                val castMediaDurationMillis = _snapshot.value.queue?.durationMillis
                val progress = result.value
                // Duration prefers the queue's, then the device's, then the cached value.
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
        // Only local media is reused as prepared; remote media is always checked or resolved
        // again.
        if (allowReusePreparedMedia && request.media.isLocal) return request.right()
        // Without a queue there is nothing to resolve: a valid remote URL passes unchanged, a
        // blank or malformed one fails.
        val queue = request.queue ?: return unresolvedCastUrlErrorOrNull(request.media)?.left() ?: request.right()
        val resolver = queueMediaResolver ?: return CastError.MediaUnavailable.left()
        // Resolved with the original start position and keeps the original owner.
        return resolver.resolve(
            queue,
            request.media.startPositionMillis,
        ).map { resolved ->
            PreparedCastRequest(resolved.media, resolved.queue, request.owner)
        }
    }

    private suspend fun refreshRemainingSecondsDisplay() {
        // The tick anchor moves on every call, including paused ones, so paused time is never
        // charged later.
        val nowElapsed = elapsedRealtimeMillis()
        val previousElapsed = entitlementTickElapsedMillis
        entitlementTickElapsedMillis = nowElapsed
        if (!_snapshot.value.entitlementStale && heartbeatObservedState == "PLAYING") {
            // Example: 2 300 ms since the previous tick deducts 2 s, and the 300 ms rest is not
            // carried into the next tick.
            val elapsedSeconds = previousElapsed
                ?.let { ((nowElapsed - it).coerceAtLeast(0L) / 1_000L) }
                ?: 0L
            if (elapsedSeconds > 0L) {
                synchronized(sessionPublicationLock) {
                    val current = _snapshot.value
                    // Negative remaining values pass unchanged; non-negative ones decrease but
                    // never below 0.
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
        // A full refresh runs every 60 s of monotonic time, and on the first tick after the
        // anchors were cleared.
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
        // Only the current request may set the pending target, so a superseded switch cannot leave
        // a stale one behind.
        synchronized(sessionPublicationLock) {
            if (isCurrentRequestEpoch(epoch)) {
                pendingSwitchTarget = PendingSwitchTarget(queue, startPositionMillis)
            }
        }
    }

    // A new playback entry supersedes: cancel the monitor, ownership watch and open countdown, clear remote-exit telemetry.
    private fun replacePlaybackMonitoring(): Long {
        // The returned generation is what the caller passes to startMonitoring after publishing;
        // every loop of the old generation stops.
        val monitorEpoch = playbackMonitorEpoch.incrementAndGet()
        lastValidRemoteProgress.value = null
        seekCommandEpoch.incrementAndGet()
        monitorJob?.cancel()
        mediaOwnershipJob?.cancel()
        mediaOwnershipJob = null
        countdownJob?.cancel()
        remoteExitReported.value = false
        remoteExitTelemetry = null
        castAutoPlayLogger.d {
            "重建播放监控并取消旧倒计时: newMonitorEpoch=$monitorEpoch"
        }
        return monitorEpoch
    }

    // Reports only when exit telemetry exists and then clears it, so each exit yields one choice
    // event.
    private fun reportRemoteExitChoice(action: String) {
        val telemetry = remoteExitTelemetry ?: return
        events.report(
            "cast_tv_exit_choice",
            mapOf(
                "action" to action,
                "reason" to telemetry.reason.name,
                "detectionSource" to telemetry.detectionSource,
                "elapsedMillis" to telemetry.elapsedMillis.toString(),
                "sessionEpoch" to telemetry.sessionEpoch.toString(),
            ),
        )
        remoteExitTelemetry = null
    }

    // The caller holds contentRequestDecisionMutex. The epoch supersedes all older requests, the
    // manual marker and version block auto-play, and any countdown and pending auto-play episode
    // are dropped.
    private fun reserveManualContentRequestLocked(): Long {
        val requestEpoch = contentRequestEpoch.incrementAndGet()
        activeManualContentRequestEpoch.value = requestEpoch
        manualContentRequestVersion.incrementAndGet()
        pendingAutoPlayEpisode = null
        clearAutoPlayCountdownLocked()
        return requestEpoch
    }

    // 计价锚点复位：把扣费与刷新两条时间轴对齐到同一个起点。
    private fun resetEntitlementAnchor() {
        // Deduction and refresh restart from the same instant.
        val now = elapsedRealtimeMillis()
        entitlementTickElapsedMillis = now
        entitlementRefreshElapsedMillis = now
    }

    // Queue duration first, then the device's duration in seconds, then the fallback; example:
    // queue 0 and device 1440 s give the normalized value of 1 440 000 ms. The fallback is
    // returned even when it normalizes to 0.
    private fun resolveDurationMillis(
        queueDurationMillis: Long?,
        progressDurationSeconds: Int?,
        fallbackDurationMillis: Long,
    ): Long =
        (queueDurationMillis ?: 0L).normalizeCastDurationMillis().takeIf { it > 0L }
            ?: progressDurationSeconds
                ?.takeIf { it > 0 }
                ?.let { (it * 1_000L).normalizeCastDurationMillis() }
                ?.takeIf { it > 0L }
            ?: fallbackDurationMillis.normalizeCastDurationMillis()

    // 开启新的心跳会话并清零上报状态。
    private fun restartHeartbeatSessionLocked() {
        // Runs on a device change with heartbeatMutex and the publication lock held; a new session
        // id makes the next heartbeat open a fresh session, and nothing happens without a
        // repository.
        if (entitlementRepository == null) return
        heartbeatSessionId = Uuid.random().toString()
        heartbeatObservedState = heartbeatStateFromSnapshot()
        heartbeatLastSampleElapsedMillis = elapsedRealtimeMillis()
        heartbeatPlayingMillisSinceLastReport = 0L
        heartbeatLastReportedState = null
        heartbeatNextDelayMillis = 30_000L
        heartbeatEndReported = false
        heartbeatLastClientTsMs = 0L
    }

    // 设备未声明该倍速或设置失败时按 1.0x 播放，并记下未能恢复的倍速。
    private suspend fun restorePlaybackSpeed(device: DeviceInfo, playbackRate: Float): Float {
        // A rate is applied only if the device lists exactly this value and confirms the change;
        // otherwise the device stays at 1.0x and the wanted rate is kept for
        // consumeSpeedFallbackNotice.
        if (playbackRate == 1f) return 1f
        val declared = castCapabilities(device).playbackSpeeds.firstOrNull { it.value == playbackRate }
        val applied = declared != null && controller.setPlaybackSpeed(device, declared).getOrNull() == true
        if (applied) return playbackRate
        castDebugLogger.d {
            "恢复倍速失败，按 1.0x 播放: device=${device.friendlyName}, desired=$playbackRate, declared=${declared != null}"
        }
        synchronized(sessionPublicationLock) {
            pendingSpeedFallback = playbackRate
        }
        return 1f
    }

    // 电视仍在播放本会话地址时，按探针回填播放状态并重建监控，不重推媒体。
    private suspend fun resumeReconnectWithoutRepush(
        device: DeviceInfo,
        queue: CastPlaybackQueue,
        probe: ReconnectRemoteProbe,
        cached: CastRemotePlayback?,
        reason: CastSwitchReason,
        requestEpoch: Long,
    ): Either<CastError, Unit> {
        // Volume is read first; a request superseded during the read does not publish.
        val volume = readDeviceVolume(device)
        if (!isCurrentRequestEpoch(requestEpoch)) return CastError.RequestSuperseded.left()
        // Cached playback supplies the fields the probe does not report; without it the queue's
        // values are used.
        val base = cached ?: queue.toRemotePlayback()
        // 进度：探针优先，否则按缓存外推
        val position = probe.progress?.positionSeconds?.coerceAtLeast(0)?.times(1_000L)
            ?: extrapolateCachedPositionMillis(cached)
        val duration = resolveDurationMillis(queue.durationMillis, probe.progress?.durationSeconds, base.durationMillis)
        val remoteDuration = remoteDurationMillisOrKeep(base, probe.progress?.durationSeconds)
        val now = nowMillis()
        // Playing only when the probe saw Playing; any other or unknown transport is treated as
        // paused.
        val playing = probe.transport == TransportState.Playing
        val transportPhase = probe.transport.toTransportPhase(base.transportPhase)
        val volumeValue = volume ?: base.volume
        val playback = base.copy(
            positionMillis = position,
            updatedAtEpochMillis = now,
            durationMillis = duration,
            remoteDurationMillis = remoteDuration,
            isPlaying = playing,
            volume = volumeValue,
            isMuted = false,
            transportPhase = transportPhase,
        )
        castDebugLogger.w {
            "断线恢复：电视仍在放本会话地址，不重推接回: reason=$reason, transport=${probe.transport}, " +
                "positionMillis=${playback.positionMillis}, cachedPositionMillis=${cached?.positionMillis}, isPlaying=${playback.isPlaying}"
        }
        // A new monitor generation is taken before publishing so the old loops stop.
        val ownershipEpoch = replacePlaybackMonitoring()
        // Lock order matches switchContentCurrentInFlight: heartbeatMutex, then
        // sessionPublicationLock.
        val published = heartbeatMutex.withLock {
            synchronized(sessionPublicationLock) {
                if (!isCurrentRequestEpoch(requestEpoch)) return@synchronized false
                lastConnectedDevice = device
                lastRemotePlayback = playback
                consecutiveSwitchFailures = 0
                pendingSwitchTarget = null
                recordPlayedEpisode(queue)
                // Publishes Connected with the probed playback and clears the two trailing
                // positional fields of the snapshot.
                _snapshot.value = _snapshot.value.copy(
                    CastSessionState.Connected(device, playback),
                    queue,
                    castCapabilities(device),
                    null,
                    null,
                )
                events.report(
                    "cast_episode_switch",
                    mapOf("reason" to reason.name, "result" to "success"),
                )
                startHeartbeatReporting()
                startEntitlementTicker()
                startMonitoring(ownershipEpoch)
                true
            }
        }
        return if (published) Unit.right() else CastError.RequestSuperseded.left()
    }

    private suspend fun runAutomaticContentRequest(
        epoch: Long,
        requestVersion: Long,
        request: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        // All admission checks and the epoch claim run under one lock so a disconnect or manual
        // reservation cannot slip in between them.
        val readyEpoch = synchronized(contentRequestDecisionMutex) {
            when {
                disconnectInProgress -> {
                    castAutoPlayLogger.d { "自动切集放弃: 显式退出正在等待电视停止确认" }
                    null
                }
                // Cancelling the countdown clears it, which refuses an automatic switch that
                // already fired.
                _snapshot.value.countdown == null -> {
                    castAutoPlayLogger.d { "自动切集放弃: 倒计时已不存在" }
                    null
                }
                activeManualContentRequestEpoch.value != 0L -> {
                    castAutoPlayLogger.d {
                        "自动切集放弃: 人工内容请求在途 requestingEpoch=${activeManualContentRequestEpoch.value}"
                    }
                    null
                }
                manualContentRequestVersion.value != requestVersion -> {
                    castAutoPlayLogger.d { "自动切集放弃: 人工请求版本已变化" }
                    null
                }
                // The countdown's epoch moves to epoch plus one only if nothing moved it since;
                // example: the countdown captured 12, but a user switch meanwhile made it 13, so
                // the automatic switch is refused.
                !contentRequestEpoch.compareAndSet(epoch, epoch + 1) -> {
                    castAutoPlayLogger.d {
                        "自动切集放弃: 内容请求代次已被抢占 current=${contentRequestEpoch.value}/expected=$epoch"
                    }
                    null
                }
                else -> {
                    val nextEpoch = epoch + 1
                    val state = _snapshot
                    var previous: CastSessionSnapshot
                    var next: CastSessionSnapshot
                    do {
                        previous = state.flow.value
                        // The countdown is cleared in the same step that claims the switch.
                        next = previous.copy(countdown = null)
                    } while (!state.flow.compareAndSet(previous, next))
                    state.logTransition(previous, next)
                    nextEpoch
                }
            }
        } ?: return CastError.RequestSuperseded.left()

        // After waiting for the mutex the claim is checked again; automatic requests never set
        // activeManualContentRequestEpoch.
        return contentCommandMutex.withLock {
            // A manual request or a newer epoch may have taken over while waiting for the lock.
            if (activeManualContentRequestEpoch.value != 0L ||
                manualContentRequestVersion.value != requestVersion ||
                !isCurrentRequestEpoch(readyEpoch)
            ) {
                CastError.RequestSuperseded.left()
            } else {
                request(readyEpoch)
            }
        }
    }

    private suspend fun runContentRequest(
        request: suspend (Long) -> Either<CastError, Unit>,
    ): Either<CastError, Unit> {
        // A disconnect in progress refuses the request; otherwise any pending entitlement retry is
        // dropped and a manual epoch is reserved, all under the decision mutex.
        val publicationEpoch = synchronized(contentRequestDecisionMutex) {
            if (disconnectInProgress) {
                return@synchronized null
            }
            synchronized(sessionPublicationLock) {
                pendingEntitlementRequest = null
            }
            reserveManualContentRequestLocked()
        }
        return if (publicationEpoch != null) {
            executeManualContentRequest(publicationEpoch, request)
        } else {
            CastError.RequestSuperseded.left()
        }
    }

    // Only a RecoveryAvailable state schedules; each call bumps the expiry epoch and replaces the
    // previous timer.
    private fun scheduleRecoveryExpiry() {
        synchronized(sessionPublicationLock) {
            val recovery = _snapshot.value.state as? CastSessionState.RecoveryAvailable ?: return
            val epoch = recoveryExpiryEpoch.incrementAndGet()
            recoveryExpiryJob?.cancel()
            recoveryExpiryJob = scope.launch {
                // The delay comes from the wall clock; a deadline already passed fires at once.
                delay((recovery.recoverUntilMillis - nowMillis()).coerceAtLeast(0L))
                expireRecovery(recovery, epoch)
            }
        }
    }

    private suspend fun seekToCurrent(
        connected: CastSessionState.Connected,
        requestedPositionMillis: Long,
        durationMillis: Long,
        monitorEpoch: Long,
        commandEpoch: Long,
    ): Either<CastError, Unit> {
        val position = requestedPositionMillis
        val duration = durationMillis
        val seekEpoch = monitorEpoch
        val seekVersion = commandEpoch
        // A seek needs a positive duration to bound the target.
        if (duration <= 0) return CastError.ControlUnavailable.left()
        // Example: with a duration of 1 440 000 ms, a request of -5 000 becomes 0 and 1 500 000
        // becomes 1 440 000; the device then gets whole seconds.
        val boundedPosition = position.coerceIn(0L, duration)
        if (!isCurrentSeekCommand(connected.device, seekEpoch, seekVersion)) {
            return CastError.RequestSuperseded.left()
        }
        val seekResult = controller.seekTo(connected.device, (boundedPosition / 1000L).toInt())
            .mapLeft { CastError.ControlUnavailable }
        // A transport error is returned as the mapped ControlUnavailable without the supersede
        // check.
        val accepted = when (seekResult) {
            is Either.Right -> seekResult.value
            is Either.Left -> return seekResult
        }
        if (!isCurrentSeekCommand(connected.device, seekEpoch, seekVersion)) {
            return CastError.RequestSuperseded.left()
        }
        if (!accepted) {
            return CastError.ControlUnavailable.left()
        }
        // The position is read back only after the device accepted the seek and the command is
        // still current.
        refreshPlaybackPosition(connected.device, seekEpoch, seekVersion, boundedPosition)
        return Unit.right()
    }

    // Sends a stop to the device unless it reports a current URI that this app did not cast.
    private suspend fun sendBestEffortStop(
        info: DeviceInfo?,
        s: String,
        mediaProgressReady: Boolean,
    ): Boolean {
        // Returns true when the device may still be playing, false when it is known stopped or the
        // stop was skipped.
        if (info == null) {
            castAutoPlayLogger.d { "补发停止: 找不到电视，跳过: state=$s" }
            return false
        }
        // Errors, exceptions and timeouts give a null URI, and the stop is then sent anyway.
        val currentUri =
            withTimeoutOrNull(1_000) {
                Either.catch { controller.mediaInfo(info) }.getOrNull()?.getOrNull()
            }.let { uri ->
                (uri as? CastDeviceQueryResult.Available)?.value
            }
        if (
            currentUri != null &&
            currentUri.isNotBlank() &&
            isForeignCastTargetUri(currentUri)
        ) {
            castAutoPlayLogger.w {
                "补发停止: 电视地址不是本机推的，跳过停止: device=${info.friendlyName}, " +
                    "reportedCurrentUri=$currentUri, expectedTargetUrl=$lastCastTargetUrl, state=$s"
            }
            return false
        }
        castAutoPlayLogger.d {
            "补发停止: device=${info.friendlyName}, state=$s, reportedCurrentUri=$currentUri"
        }
        // The stop gets two seconds, and exceptions are kept as values rather than thrown.
        val result =
            Either.catch {
                withTimeoutOrNull(2_000) {
                    controller.stop(info)
                }
            }
        castAutoPlayLogger.d {
            val sub =
                result.fold(
                    ifRight = { it ?: "timeout" },
                    ifLeft = { it.getExceptionSimpleName() },
                )
            "补发停止结果: device=${info.friendlyName}, result=$sub"
        }
        // An exception or timeout returns true. A stop error returns true unless
        // mediaProgressReady is set and the error is a plain device reply. A completed stop
        // returns true only when the device said no and mediaProgressReady is false; example:
        // mediaProgressReady true with a rejected stop returns false.
        return result.getOrNull()?.fold(
            ifLeft = { error ->
                if (!mediaProgressReady) {
                    true
                } else {
                    !isCastDeviceReply(error)
                }
            },
            ifRight = { stopped -> !stopped && !mediaProgressReady },
        ) ?: true
    }

    private suspend fun sendHeartbeat(
        tvState: String? = null,
        forceReport: Boolean = false,
        isEnd: Boolean = false,
    ) {
        // Without a repository there are no heartbeats at all.
        val repository = entitlementRepository ?: return
        heartbeatMutex.withLock {
            // No heartbeat session exists before startHeartbeatReporting or after stopHeartbeat,
            // and then nothing is sent.
            val sessionId = heartbeatSessionId ?: return
            val owner = boundAccount
            if (heartbeatEndReported && !isEnd) return
            val sampleElapsed = elapsedRealtimeMillis()
            val lastSample = heartbeatLastSampleElapsedMillis
            // 仅在上一次采样为播放中时累计播放时长
            if (lastSample != null && heartbeatObservedState == "PLAYING") {
                // Example: samples 7 000 ms and 10 000 ms apart while PLAYING add 3 000 ms; a
                // clock going backwards adds 0.
                heartbeatPlayingMillisSinceLastReport += (sampleElapsed - lastSample).coerceAtLeast(0L)
            }
            heartbeatLastSampleElapsedMillis = sampleElapsed
            val state = tvState ?: heartbeatStateFromSnapshot()
            heartbeatObservedState = state
            // Non-forced calls only report a change of state.
            if (!forceReport && state == heartbeatLastReportedState) return
            heartbeatLastReportedState = state
            if (isEnd) {
                heartbeatEndReported = true
            }
            // 客户端时间戳严格递增
            val clientTsMs = maxOf(nowMillis(), heartbeatLastClientTsMs + 1L)
            // Example: wall time 5 000 after a last timestamp of 5 000 sends 5 001.
            heartbeatLastClientTsMs = clientTsMs
            val snapshot = _snapshot.value
            val connected = snapshot.state as? CastSessionState.Connected
            val playback = connected?.playback ?: lastRemotePlayback
            val queue = snapshot.queue
            // Position comes from the displayed playback position at the sent timestamp, in whole
            // seconds clamped to the Int range.
            val positionSeconds =
                playback?.let {
                    (it.displayedPositionMillis(clientTsMs) / 1000L).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
                }
            // Whole seconds only; the sub-second rest is lost when the counter resets after the
            // call.
            val playingSeconds = heartbeatPlayingMillisSinceLastReport / 1000L
            val heartbeat =
                CastHeartbeat(
                    sessionId,
                    clientTsMs,
                    state,
                    playback?.videoId ?: queue?.videoId,
                    playback?.episodeNum ?: queue?.episodeNum,
                    playback?.episodeName ?: queue?.episodeName,
                    positionSeconds,
                    connected?.device?.id ?: lastConnectedDevice?.id,
                    connected?.device?.modelName ?: lastConnectedDevice?.modelName,
                    "dlna",
                    phoneDevice,
                    "poll",
                    playingSeconds,
                )
            // A heartbeat prepared for one account is not sent once another account is logged in.
            if (authRepository != null && currentAccountOwner() != owner) return
            try {
                val result = repository.heartbeat(heartbeat)
                // The reply is applied only if the heartbeat session, the bound account and the
                // logged-in owner are all unchanged across the network call.
                if (heartbeatSessionId == sessionId &&
                    boundAccount == owner &&
                    currentAccountOwner() == owner
                ) {
                    when (result) {
                        is Either.Right -> {
                            val response = result.value
                            heartbeatPlayingMillisSinceLastReport = 0L
                            // Example: nextHeartbeatSeconds 15 sets 15 000 ms; 0 or negative falls
                            // back to 30 000 ms.
                            heartbeatNextDelayMillis = toHeartbeatDelayMillis(response.nextHeartbeatSeconds)
                            if (!isEnd) {
                                synchronized(sessionPublicationLock) {
                                    // End heartbeats leave heartbeatRejected as it is.
                                    _snapshot.value = _snapshot.value.copy(heartbeatRejected = !response.accepted)
                                }
                            }
                            events.report(
                                "cast_heartbeat",
                                mapOf(
                                    "result" to "success",
                                    "tvState" to state,
                                    "reason" to response.reason,
                                ),
                            )
                        }
                        is Either.Left -> {
                            val error = result.value
                            castDebugLogger.w {
                                "投屏心跳上报失败: sessionId=$sessionId, tvState=$state, reason=$error"
                            }
                            // Clearing the last reported state makes the next call report even an
                            // unchanged state.
                            heartbeatLastReportedState = null
                            heartbeatPlayingMillisSinceLastReport = 0L
                            synchronized(sessionPublicationLock) {
                                _snapshot.value = _snapshot.value.copy(heartbeatRejected = true)
                            }
                            events.report(
                                "cast_heartbeat",
                                mapOf("result" to "failure", "tvState" to state),
                            )
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled heartbeat is not counted as a failed
                // report.
                throw e
            } catch (e: Throwable) {
                castDebugLogger.w {
                    "投屏心跳上报异常: sessionId=$sessionId, tvState=$state, reason=${e.message}"
                }
                heartbeatLastReportedState = null
                heartbeatPlayingMillisSinceLastReport = 0L
                synchronized(sessionPublicationLock) {
                    _snapshot.value = _snapshot.value.copy(heartbeatRejected = true)
                }
                events.report(
                    "cast_heartbeat",
                    mapOf("result" to "failure", "tvState" to state),
                )
            }
        }
    }

    // True only when the controller confirms the stop; errors and exceptions give false.
    private suspend fun sendStop(info: DeviceInfo): Boolean =
        Either.catch { controller.stop(info) }.fold(
            ifLeft = { false },
            ifRight = { it.getOrNull() == true },
        )

    // The rate is written to both the playback and the queue so a later push restores it.
    private fun applyPlaybackSpeed(speed: CastPlaybackSpeed) {
        updateConnectedPlayback { playback -> playback.copy(playbackSpeed = speed.value) }
        val state = _snapshot
        var previous: CastSessionSnapshot
        var next: CastSessionSnapshot
        do {
            previous = state.flow.value
            next = previous.copy(queue = previous.queue?.copy(playbackSpeed = speed.value))
        } while (!state.flow.compareAndSet(previous, next))
        state.logTransition(previous, next)
    }

    init {
        // The account observer starts at construction, before any command.
        startAccountObserver()
    }

    private fun startAccountObserver() {
        // Without an auth repository no account change is ever observed.
        val repo = authRepository ?: return
        accountObserverJob =
            scope.launch {
                repo.loginState.collect(CastAccountCollector(this@CastPlaybackSession))
            }
    }

    private fun startEntitlementTicker() {
        // Nothing to tick without a repository, and only one ticker runs at a time.
        if (entitlementRepository == null) return
        if (entitlementTickerJob?.isActive == true) return
        entitlementTickerJob =
            scope.launch {
                while (isActive) {
                    refreshRemainingSecondsDisplay()
                    delay(1_000)
                }
            }
    }

    private fun startHeartbeatReporting() {
        if (entitlementRepository == null) return
        // State is initialized only for a new heartbeat session, so restarting reporting after a
        // switch keeps the counters.
        if (heartbeatSessionId == null) {
            heartbeatSessionId = Uuid.random().toString()
            heartbeatObservedState = heartbeatStateFromSnapshot()
            heartbeatLastSampleElapsedMillis = elapsedRealtimeMillis()
            heartbeatPlayingMillisSinceLastReport = 0L
            heartbeatLastReportedState = null
            heartbeatNextDelayMillis = 30_000L
            heartbeatEndReported = false
            heartbeatLastClientTsMs = 0L
        }
        // One loop at a time: it sends a forced heartbeat at once, then one after each
        // heartbeatNextDelayMillis.
        if (heartbeatJob?.isActive == true) return
        heartbeatJob =
            scope.launch {
                sendHeartbeat(forceReport = true)
                while (isActive) {
                    delay(heartbeatNextDelayMillis)
                    sendHeartbeat(forceReport = true)
                }
            }
    }

    // Needs an owned URL to compare against; both URLs are captured once here, so a later push is
    // only recognized by the new watch started with it.
    private fun startMediaOwnershipMonitoring(monitorEpoch: Long) {
        val expectedTargetUrl = lastCastTargetUrl ?: return
        val observedPreviousTargetUrl = previousCastTargetUrl
        mediaOwnershipJob =
            scope.launch {
                while (isActive && isCurrentMonitorEpoch(monitorEpoch)) {
                    // 仅在 Connected 时轮询，否则结束监控。
                    val state = _snapshot.value.state
                    // Polling ends as soon as the state leaves Connected.
                    if (state !is CastSessionState.Connected) return@launch

                    // 退出停止校验进行中：本轮不读电视地址，2s 后再看。
                    if (exitStopVerifying.value) {
                        delay(2_000L)
                        continue
                    }

                    // 读取电视当前媒体地址，最多等 1s；超时记为 null，下一轮继续。
                    val queryStartMs = elapsedRealtimeMillis()
                    // One second for the URI query; a timeout or failure leaves the URI unknown,
                    // and the next round tries again.
                    val observed = withTimeoutOrNull(1_000L) {
                        controller.mediaInfo(state.device).getOrNull()
                    }
                    if (!isCurrentMonitorEpoch(monitorEpoch)) return@launch
                    val reportedCurrentUri = (observed as? CastDeviceQueryResult.Available)?.value
                    castAutoPlayLogger.d {
                        "媒体地址校验: monitorEpoch=$monitorEpoch, " +
                            "expectedTargetUrl=$expectedTargetUrl, " +
                            "previousTargetUrl=$observedPreviousTargetUrl, " +
                            "reportedCurrentUri=$reportedCurrentUri, result=$observed"
                    }
                    // Only a non-blank URI that is neither the owned nor the previous target can
                    // mean a takeover.
                    if (!reportedCurrentUri.isNullOrBlank() &&
                        reportedCurrentUri != expectedTargetUrl &&
                        reportedCurrentUri != observedPreviousTargetUrl
                    ) {
                        // 既非本次也非上一次投送地址，且不是本机在途推片地址 → 判定被接管。
                        if (reportedCurrentUri !in currentInFlightCastTargetUrls()) {
                            // The takeover writes back the last trusted position, in whole
                            // seconds.
                            val ownershipProgress = lastValidRemoteProgress.value
                            onRemoteExit(
                                monitorEpoch,
                                CastRemoteExitReason.TakenOver,
                                "media_info",
                                queryStartMs,
                                ownershipProgress?.let { (it.positionMillis / 1000L).toInt() },
                            )
                            return@launch
                        }
                        castAutoPlayLogger.d {
                            "媒体地址校验: 电视上报的是本机在途推片地址，不算被接管: monitorEpoch=$monitorEpoch"
                        }
                    }
                    delay(2_000L)
                }
            }
    }

  // Polls the connected device for progress, transport state and volume, writes the samples
  // into the snapshot and detects takeover, remote exit and natural completion.
  private fun startMonitoring(monitorEpoch: Long) {
    // The ownership watch runs beside this loop on the same generation.
    startMediaOwnershipMonitoring(monitorEpoch)
    // The owned URLs are fixed for this loop's lifetime.
    val expectedTargetUrl = lastCastTargetUrl
    val previousTargetUrl = previousCastTargetUrl
    monitorJob =
      scope.launch {
        var stationaryEndingSamples = 0
        var baseIntervalMillis = 1_000L
        var transportErrorCount = 0
        var lastPositionSeconds: Int? = null
        var lastValidDurationSeconds: Int? = null
        var lastValidPositionSeconds: Int? = null
        var lastLoopElapsedMs: Long? = null
        while (isActive && isCurrentMonitorEpoch(monitorEpoch)) {
          val loopStartMs = elapsedRealtimeMillis()
          // Only logs gaps larger than twice the interval.
          lastLoopElapsedMs?.let { prev ->
            val drift = loopStartMs - prev
            if (drift > 2 * baseIntervalMillis) {
              castAutoPlayLogger.w { "轮询被挂起: gapMillis=$drift, monitorEpoch=$monitorEpoch" }
            }
          }
          lastLoopElapsedMs = loopStartMs
          // Leaving Connected ends the loop.
          val connected = _snapshot.value.state as? CastSessionState.Connected ?: break
          // Skips polling while the session's own stop is verified.
          if (exitStopVerifying.value) {
            delay(baseIntervalMillis)
            continue
          }
          // Taken before polling so progress sampled across a seek can be discarded.
          val seekEpochAtStart = seekCommandEpoch.value
          var progress: PlaybackProgress? = null
          var transportState: TransportState? = null
          var communicationFailed = false
          controller
            .playbackProgress(connected.device)
            .onRight { result ->
              when (result) {
                is CastDeviceQueryResult.Available -> progress = result.value
                // Each poll with unsupported progress publishes AutoPlayUnavailable.
                CastDeviceQueryResult.Unsupported -> {
                  var current: CastSessionSnapshot
                  var next: CastSessionSnapshot
                  do {
                    current = _snapshot.flow.value
                    next = current.publishNotice(CastSessionNotice.AutoPlayUnavailable)
                  } while (!_snapshot.flow.compareAndSet(current, next))
                  _snapshot.logTransition(current, next)
                }
                CastDeviceQueryResult.NoData -> Unit
              }
            }
            .onLeft { communicationFailed = true }
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          val transportRequestStartedAtMillis = elapsedRealtimeMillis()
          controller
            .transportState(connected.device)
            .onRight { result ->
              when (result) {
                is CastDeviceQueryResult.Available -> transportState = result.value
                CastDeviceQueryResult.Unsupported -> {
                  var current: CastSessionSnapshot
                  var next: CastSessionSnapshot
                  do {
                    current = _snapshot.flow.value
                    next = current.publishNotice(CastSessionNotice.AutoPlayUnavailable)
                  } while (!_snapshot.flow.compareAndSet(current, next))
                  _snapshot.logTransition(current, next)
                }
                CastDeviceQueryResult.NoData -> Unit
              }
            }
            .onLeft { communicationFailed = true }
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          // A failure in either query counts once per round; example: two failing rounds in a row
          // start recovery, and one good round in between resets the count.
          if (communicationFailed) transportErrorCount++ else transportErrorCount = 0
          if (transportErrorCount >= 2) {
            beginRecovery(connected.device, monitorEpoch)
            break
          }
          // Progress read while a seek was issued is dropped.
          val sampledProgress = progress.takeIf { seekCommandEpoch.value == seekEpochAtStart }
          val progressCheckedAtMillis = elapsedRealtimeMillis()
          // The URI is only queried when there is progress to classify.
          val currentUri = if (sampledProgress != null) queryRemoteMediaUri(connected.device) else null
          val progressOwnership =
            sampledProgress?.let {
              // The queue's duration in whole seconds, with 0 treated as unknown.
              val sourceDurationSeconds =
                (_snapshot.value.queue?.durationMillis ?: 0L)
                  .let { ms -> normalizeCastDurationMillis(ms) / 1000L }
                  .toInt()
                  .takeIf { seconds -> seconds > 0 }
              // Classified against the owned URLs captured at start, the last trusted duration,
              // the source duration and the URLs now in flight.
              classifyRemoteProgressOwnership(
                currentUri,
                expectedTargetUrl,
                previousTargetUrl,
                it.durationSeconds,
                lastValidDurationSeconds,
                sourceDurationSeconds,
                currentInFlightCastTargetUrls(),
              )
            }
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          castAutoPlayLogger.d {
            "监控轮询: monitorEpoch=$monitorEpoch, progress=$progress, transport=$transportState, ownership=$progressOwnership, uriKnown=${!currentUri.isNullOrBlank()}, stationaryEndingSamples=$stationaryEndingSamples, communicationFailed=$communicationFailed"
          }
          // A URI still being pushed is neither written nor treated as foreign; the round just
          // waits one second.
          if (progressOwnership == CastRemoteProgressOwnership.InFlightUri) {
            castAutoPlayLogger.d {
              "监控轮询读到本机在途推片地址，本拍不处理: monitorEpoch=$monitorEpoch, progress=$sampledProgress"
            }
            baseIntervalMillis = 1_000L
            delay(baseIntervalMillis)
            continue
          }
          // A foreign URI is handled as a takeover, keeping the last trusted position.
          if (progressOwnership == CastRemoteProgressOwnership.ForeignUri) {
            castAutoPlayLogger.w {
              "监控轮询进度不是本片，按被抢占处理: monitorEpoch=$monitorEpoch, progress=$sampledProgress, lastValidPositionSeconds=$lastValidPositionSeconds"
            }
            onRemoteExit(
              monitorEpoch,
              CastRemoteExitReason.TakenOver,
              "media_info",
              progressCheckedAtMillis,
              lastValidPositionSeconds,
            )
            break
          }
          // Other untrusted classifications only skip the write and keep monitoring.
          if (progressOwnership?.trusted == false) {
            castAutoPlayLogger.w {
              "监控轮询进度不是本片，不写进度: monitorEpoch=$monitorEpoch, ownership=$progressOwnership, progress=$sampledProgress, lastValidPositionSeconds=$lastValidPositionSeconds, lastValidDurationSeconds=$lastValidDurationSeconds, sourceDurationMillis=${_snapshot.value.queue?.durationMillis}"
            }
          }
          // Accepted unless the ownership says untrusted, and only if no seek happened meanwhile.
          val acceptedProgress =
            sampledProgress
              ?.takeIf { progressOwnership?.trusted != false }
              ?.takeIf { seekCommandEpoch.value == seekEpochAtStart }
          val currentPlayback = (_snapshot.value.state as? CastSessionState.Connected)?.playback
          val effectiveDurationSeconds = acceptedProgress?.durationSeconds
          if (
            acceptedProgress == null ||
              effectiveDurationSeconds == null ||
              effectiveDurationSeconds <= 0
          ) {
            castDebugLogger.d {
              "监控进度异常或未知: monitorEpoch=$monitorEpoch, quality=${currentPlayback?.quality?.code}, remotePositionSeconds=${acceptedProgress?.positionSeconds}, remoteDurationSeconds=${acceptedProgress?.durationSeconds}, cachedPositionMillis=${currentPlayback?.positionMillis}, cachedDurationMillis=${currentPlayback?.durationMillis}, transport=$transportState, communicationFailed=$communicationFailed"
            }
          }
          // Either sample is enough to update; fields without a new sample keep their values.
          val shouldUpdatePlayback =
            acceptedProgress != null || transportState != null
          if (shouldUpdatePlayback) {
            // Remote duration changes only while the transport is playing or paused. Transitioning
            // marks preparing, and a round without transport state clears preparing.
            updateConnectedPlayback { playback ->
              playback.copy(
                positionMillis =
                  acceptedProgress?.positionSeconds?.times(1_000L) ?: playback.positionMillis,
                positionSampledAtMillis =
                  if (acceptedProgress != null) nowMillis() else playback.positionSampledAtMillis,
                durationMillis =
                  resolveDurationMillis(
                    _snapshot.value.queue?.durationMillis,
                    acceptedProgress?.durationSeconds,
                    playback.durationMillis,
                  ),
                remoteDurationMillis =
                  if (transportState in REMOTE_DURATION_TRUSTED_TRANSPORTS)
                    remoteDurationMillisOrKeep(
                      playback,
                      acceptedProgress?.durationSeconds,
                    )
                  else playback.remoteDurationMillis,
                isPlaying = transportState.toPlayingFlag(playback.isPlaying),
                isPreparing = transportState == TransportState.Transitioning,
                transportPhase =
                  transportState.toTransportPhase(playback.transportPhase),
              )
            }
            val persistablePostCastPlayback =
              (_snapshot.value.state as? CastSessionState.Connected)?.playback
            if (effectiveDurationSeconds == null || effectiveDurationSeconds <= 0) {
              castDebugLogger.d {
                "监控进度写回结果: monitorEpoch=$monitorEpoch, durationMillis=${persistablePostCastPlayback?.durationMillis}, positionMillis=${persistablePostCastPlayback?.positionMillis}, isPreparing=${persistablePostCastPlayback?.isPreparing}"
              }
            }
          }
          // Reports the transport state every round, but sendHeartbeat only sends on a change.
          transportState?.let { sendHeartbeat(it.toHeartbeatState()) }

          acceptedProgress?.let { progress ->
            val posSec = progress.positionSeconds
            val durSec = progress.durationSeconds
            // 稳定采样：片尾附近连续样本位置不变（播放或暂停中）→ 自然完播迹象
            val trustedPlayingState =
              transportState == TransportState.Playing ||
                transportState == TransportState.PausedPlayback
            // Example: duration 1440 s, positions 1438 then 1438 while playing make the count 1, a
            // third 1438 makes it 2, and isNaturalCompletion then succeeds.
            if (
              posSec >= 0 &&
                durSec != null &&
                durSec > 0 &&
                posSec >= (durSec - 3) &&
                lastPositionSeconds != null &&
                posSec == lastPositionSeconds &&
                trustedPlayingState
            ) {
              stationaryEndingSamples++
            } else {
              stationaryEndingSamples = 0
            }
            lastPositionSeconds = posSec
            // 记录最近一次有效远端进度（播放或暂停中）
            if (
              durSec != null &&
                durSec > 0 &&
                trustedPlayingState
            ) {
              // Only samples taken while playing or paused with a known duration become the
              // fallback for exit and progress records.
              lastValidPositionSeconds = posSec
              lastValidDurationSeconds = durSec
              val currentQueue = _snapshot.value.queue
              // The current generation is checked again so a stale loop does not overwrite a newer
              // sample.
              if (currentQueue != null && isCurrentMonitorEpoch(monitorEpoch)) {
                lastValidRemoteProgress.value =
                  CastEpisodeProgress(
                    currentQueue.videoId,
                    currentQueue.episodeNum,
                    currentQueue.episodeName,
                    posSec * 1_000L,
                    durSec * 1_000L,
                  )
              }
            }
          }
          val naturalCompletion =
            isNaturalCompletion(acceptedProgress, transportState, stationaryEndingSamples)
          if (naturalCompletion) {
            castAutoPlayLogger.d {
              "检测到自然完播: monitorEpoch=$monitorEpoch, progress=$acceptedProgress, transport=$transportState, stationaryEndingSamples=$stationaryEndingSamples"
            }
          }
          // A completion that started a countdown or finished the series ends the loop; when
          // refused, polling goes on.
          if (naturalCompletion && onNaturalCompletion(monitorEpoch)) break
          val exitTransport =
            transportState == TransportState.Stopped ||
              transportState == TransportState.NoMediaPresent
          if (!exitTransport) {
            // The device playing again after a Stopped exit removes the notice and allows a later
            // exit to be reported.
            if (transportState == TransportState.Playing) {
              val currentNotice = _snapshot.value.notice
              if (
                currentNotice is CastSessionNotice.RemoteExited &&
                  currentNotice.reason == CastRemoteExitReason.Stopped
              ) {
                remoteExitReported.value = false
                remoteExitTelemetry = null
                var current: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                  current = _snapshot.flow.value
                  next =
                    if (current.notice is CastSessionNotice.RemoteExited) {
                      current.copy(notice = null)
                    } else current
                } while (!_snapshot.flow.compareAndSet(current, next))
                _snapshot.logTransition(current, next)
              }
            }
          } else {
            // The final position prefers the last trusted sample over this round's.
            val finalPosSec = lastValidPositionSeconds ?: acceptedProgress?.positionSeconds
            val finalDurSec = lastValidDurationSeconds ?: acceptedProgress?.durationSeconds
            // Example: last trusted 1428 s of 1440 s is within the 15-second tail, so a Stopped
            // device counts as natural completion.
            if (
              transportState == TransportState.Stopped &&
                finalDurSec != null &&
                finalDurSec > 0 &&
                finalPosSec != null &&
                finalPosSec >= (finalDurSec - 15).coerceAtLeast(0)
            ) {
              if (onNaturalCompletion(monitorEpoch)) {
                castAutoPlayLogger.d {
                  "片尾后停止被判定为自然完播: monitorEpoch=$monitorEpoch, resolvedPosition=$finalPosSec, resolvedDuration=$finalDurSec"
                }
                break
              }
            }
            // Otherwise the stop counts as a remote exit; onRemoteExit moves the monitor
            // generation, so the loop ends at its next check.
            onRemoteExit(
              monitorEpoch,
              CastRemoteExitReason.Stopped,
              "transport_state",
              transportRequestStartedAtMillis,
              lastValidPositionSeconds,
            )
          }
          // Volume is polled every round and written only while the generation is current.
          val volumeResult = controller.volume(connected.device).getOrNull()
          if (volumeResult is CastDeviceQueryResult.Available && isCurrentMonitorEpoch(monitorEpoch)) {
            castDebugLogger.d {
              "电视音量轮询: device=${connected.device.friendlyName}, reportedVolume=${volumeResult.value}, cachedVolume=${(_snapshot.value.state as? CastSessionState.Connected)?.playback?.volume}"
            }
            updateConnectedPlayback { playback -> playback.copy(volume = volumeResult.value) }
          }
          val playbackAfterPoll = (_snapshot.value.state as? CastSessionState.Connected)?.playback
          val remainingSeconds =
            playbackAfterPoll?.let {
              if (it.durationMillis > 0L) (it.durationMillis - it.positionMillis) / 1_000L else null
            }
          baseIntervalMillis =
            when {
              remainingSeconds != null && remainingSeconds in 0L..60L -> 1_000L
              else -> 1_000L
            }
          delay(baseIntervalMillis)
        }
      }
  }

    /** 发送停止后在 3000ms 内每 500ms 复查电视是否仍在播放；首次查到仍在播放时补发一次停止。 */
    private suspend fun stopAndVerify(info: DeviceInfo): CastDisconnectOutcome {
        var stopAccepted = false
        var stillPlaying = false

        // Stop, checks and the one repeated stop all share the 3-second limit.
        val verified = withTimeoutOrNull(3_000L) {
            // A rejected first stop leaves verification off and ends with TvMayStillBePlaying.
            if (!sendStop(info)) return@withTimeoutOrNull false
            stopAccepted = true
            // Stays true until finishDisconnect's finally resets it, so monitors do not report
            // this stop.
            exitStopVerifying.value = true
            var stopResent = false
            var checkIdx = 0
            while (true) {
                // Checks run about every 500 ms, which fits at most about six in the limit.
                delay(500L)
                checkIdx++
                stillPlaying = isStillPlayingAfterStop(info, checkIdx)
                if (stillPlaying && !stopResent) {
                    // 复查发现仍在播: 再发一次停止（只补发一次）
                    castAutoPlayLogger.w { "停止后复查: 电视仍在播放，再发一次停止: device=${info.friendlyName}" }
                    stopResent = true
                    if (!sendStop(info)) {
                        castAutoPlayLogger.d { "停止后复查: 补发的停止被电视拒绝（可能已经停了），以复查为准: device=${info.friendlyName}" }
                    }
                }
                if (!stillPlaying) break
            }
            true
        }
        // A confirmed stop is Stopped; a stop never accepted, or a device still playing at the
        // limit, is TvMayStillBePlaying; a limit reached with no playing result keeps the accepted
        // stop as Stopped.
        return when {
            verified == true ->
                CastDisconnectOutcome.Stopped

            !stopAccepted -> {
                castAutoPlayLogger.w {
                    "用户退出投屏: 停止未确认（${if (verified == null) "到时没应答" else "失败或被拒"}），仍结束本地会话并提示用户: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.TvMayStillBePlaying
            }

            stillPlaying -> {
                castAutoPlayLogger.w {
                    "停止后复查: 3000ms 内电视一直报播放中，仍结束本地会话并提示用户: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.TvMayStillBePlaying
            }

            else -> {
                castAutoPlayLogger.d {
                    "停止后复查: 到时没查到状态，以停止确认为准: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.Stopped
            }
        }
    }

    // Clearing both anchors makes the next ticker start refresh at once.
    private fun stopEntitlementTicker() {
        entitlementTickerJob?.cancel()
        entitlementTickerJob = null
        entitlementTickElapsedMillis = null
        entitlementRefreshElapsedMillis = null
    }

    // Clears the heartbeat session id, after which sendHeartbeat does nothing until reporting
    // restarts.
    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
        heartbeatSessionId = null
        heartbeatObservedState = null
        heartbeatLastSampleElapsedMillis = null
        heartbeatPlayingMillisSinceLastReport = 0L
        heartbeatLastReportedState = null
        heartbeatNextDelayMillis = 30_000L
        heartbeatEndReported = false
        heartbeatLastClientTsMs = 0L
    }

    private suspend fun stopPreviousDeviceIfSwitching(
        previousConnection: DeviceInfo?,
        selected: DeviceInfo,
        requestEpoch: Long,
    ) {
        // Nothing to stop without a previous device or when the same device stays; a taken-over or
        // superseded switch leaves the old device alone, and a failed stop is only logged.
        if (previousConnection == null || previousConnection.id == selected.id) return
        if (isRemotePlaybackTakenOver()) return
        if (!isCurrentRequestEpoch(requestEpoch)) return

        val error: DomainError? = controller.stop(previousConnection).leftOrNull()
        if (error != null) {
            castDebugLogger.d {
                "切换设备后停止旧设备失败: device=${previousConnection.friendlyName}, error=$error"
            }
        }
    }

    // Automatic switches need the work id and serial number, used as the expected epoch and the
    // manual version; every other reason reserves a manual request. recoverPendingTarget becomes
    // restoreInFlight.
    internal suspend fun switchContent(
        episode: CastQueueEpisode,
        quality: VideoQuality?,
        reason: CastSwitchReason,
        targetDevice: DeviceInfo? = null,
        autoPlayWorkId: Long? = null,
        autoPlaySerialNumber: Long? = null,
        resumePlaying: Boolean = false,
        recoverPendingTarget: Boolean = false,
    ): Either<CastError, Unit> {
        val body: suspend (Long) -> Either<CastError, Unit> = body@{ requestEpoch ->
            switchContentCurrent(episode, quality, reason, targetDevice, requestEpoch, resumePlaying, recoverPendingTarget)
        }
        return if (reason == CastSwitchReason.AutoPlay) {
            if (autoPlayWorkId == null || autoPlaySerialNumber == null) {
                CastError.RequestSuperseded.left()
            } else {
                runAutomaticContentRequest(autoPlayWorkId, autoPlaySerialNumber, body)
            }
        } else {
            runContentRequest(body)
        }
    }

    // Switches to the given episode, or to the pending target when restoreInFlight is set.
    // The in-flight cast target is always cleared afterwards, on success or failure.
    private suspend fun switchContentCurrent(
        episode: CastQueueEpisode,
        quality: VideoQuality?,
        reason: CastSwitchReason,
        info: DeviceInfo?,
        requestEpoch: Long,
        resumePlaying: Boolean = false,
        restoreInFlight: Boolean = false,
    ): Either<CastError, Unit> = try {
        // The pending target is read under the lock; without restoreInFlight it is ignored.
        val inFlightTarget = if (restoreInFlight) {
            synchronized(sessionPublicationLock) { pendingSwitchTarget }
        } else {
            null
        }
        if (inFlightTarget != null) {
            castDebugLogger.d {
                "恢复投用户刚选的那一集: reason=$reason, " +
                    "episode=${inFlightTarget.queue.episodeNum}, " +
                    "queueEpisode=${_snapshot.value.queue?.episodeNum}, " +
                    "quality=${inFlightTarget.queue.quality.code}"
            }
            switchContentCurrentInFlight(
                episode = CastQueueEpisode(
                    episodeName = inFlightTarget.queue.episodeName,
                    episodeNum = inFlightTarget.queue.episodeNum,
                ),
                quality = inFlightTarget.queue.quality,
                reason = reason,
                info = info,
                requestEpoch = requestEpoch,
                resumePlaying = resumePlaying,
                target = inFlightTarget,
            )
        } else {
            switchContentCurrentInFlight(
                episode = episode,
                quality = quality,
                reason = reason,
                info = info,
                requestEpoch = requestEpoch,
                resumePlaying = resumePlaying,
                target = null,
            )
        }
    } finally {
        clearInFlightCastTarget()
    }

        // Shared push path for switches and reconnects: gate, optional probe, resolve, push with
        // one retry, confirm a rejected push, then publish under the locks.
        private suspend fun switchContentCurrentInFlight(
            episode: CastQueueEpisode,
            quality: VideoQuality?,
            reason: CastSwitchReason,
            info: DeviceInfo?,
            requestEpoch: Long,
            resumePlaying: Boolean,
            target: PendingSwitchTarget?,
        ): Either<CastError, Unit> {
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            val current = _snapshot.value.state as? CastSessionState.Connected
            // Uses the given device, else the connected one; neither means disconnected.
            val targetDevice = info ?: current?.device ?: return CastError.DeviceDisconnected.left()
            // A pending target brings its own queue; otherwise the snapshot's queue is used.
            val episodeQueue =
                target?.queue ?: _snapshot.value.queue ?: return CastError.MediaUnavailable.left()

            // The push is gated on the account's rights; a missing entitlement keeps the
            // switch pending so it can be retried later.
            when (val gate = gateContentPush(targetDevice.friendlyName, requestEpoch)) {
                is Either.Left -> {
                    // A blocked switch is saved for retry only when the device is connected and no
                    // device was given, when reconnecting to a device while not connected, or when
                    // changing device while connected.
                    val error = gate.value
                    val reconnectToNewDevice =
                        reason == CastSwitchReason.Reconnect && current == null && info != null
                    val changeDeviceWhileConnected =
                        reason == CastSwitchReason.ChangeDevice && current != null && info != null
                    // An automatic switch is saved as SelectEpisode so the retry runs as a manual
                    // request; the target device is kept only for a device change.
                    if (error is CastError.EntitlementRequired &&
                        (current != null && info == null || reconnectToNewDevice || changeDeviceWhileConnected)
                    ) {
                        synchronized(sessionPublicationLock) {
                            if (isCurrentRequestEpoch(requestEpoch)) {
                                pendingEntitlementRequest =
                                    PendingCastEntitlementRequest.ContentSwitch(
                                        episode,
                                        quality,
                                        if (reason == CastSwitchReason.AutoPlay) CastSwitchReason.SelectEpisode else reason,
                                        boundAccount ?: currentAccountOwner(),
                                        if (changeDeviceWhileConnected) info else null,
                                    )
                            }
                        }
                    }
                    return error.left()
                }
                is Either.Right -> gate.value
            }
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(requestEpoch)) {
                    pendingEntitlementRequest = null
                }
            }
            castDebugLogger.d {
                "\u5185\u5bb9\u5207\u6362\u5f00\u59cb: reason=$reason, resumePlaying=$resumePlaying" +
                    ", quality=${quality?.code ?: episodeQueue.quality.code}" +
                    ", currentQuality=${episodeQueue.quality.code}" +
                    ", currentPositionMillis=${current?.playback?.positionMillis}" +
                    ", currentDurationMillis=${current?.playback?.durationMillis}"
            }

            // These reasons keep the playback position and state across the push.
            val preserveConnectedState =
                reason == CastSwitchReason.Quality ||
                    reason == CastSwitchReason.Reconnect ||
                    reason == CastSwitchReason.ChangeDevice
            // A pending target starts from its own position, so nothing is carried over.
            val carryOverPlayback = target == null && preserveConnectedState
            // True whenever the requested episode equals the queue's current one, whatever the
            // reason.
            val sameEpisodeReconnect =
                episodeQueue.episodeNum == episode.episodeNum &&
                    episodeQueue.episodeName == episode.episodeName

            // The device is probed only for a plain same-episode Reconnect to the same device, not
            // asked to resume, and with no pending target.
            val probe =
                if (reason != CastSwitchReason.Reconnect ||
                    target != null ||
                    !sameEpisodeReconnect ||
                    resumePlaying ||
                    current != null && current.device.id != targetDevice.id
                ) {
                    null
                } else {
                    probeRemoteBeforeReconnect(targetDevice, episodeQueue, lastRemotePlayback ?: current?.playback)
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            // A device still playing this session's URL is adopted without a new push.
            if (probe != null && probe.canResumeWithoutRepush) {
                return resumeReconnectWithoutRepush(
                    targetDevice,
                    episodeQueue,
                    probe,
                    lastRemotePlayback ?: current?.playback,
                    reason,
                    requestEpoch,
                )
            }
            // Leaving progress is recorded only when the episode changes.
            if (!sameEpisodeReconnect) {
                recordLeavingEpisodeProgress(
                    "switch_${reason.name}",
                    episodeQueue,
                    lastRemotePlayback ?: current?.playback,
                )
            }
            // A new episode takes the preferred player code and a duration of 0, learned later
            // from resolution or the device; the same episode keeps both.
            val nextQueue =
                episodeQueue.copy(
                    playerCode = if (sameEpisodeReconnect) episodeQueue.playerCode else episodeQueue.preferredPlayerCode,
                    episodeName = episode.episodeName,
                    episodeNum = episode.episodeNum,
                    quality = quality ?: episodeQueue.quality,
                    durationMillis = if (sameEpisodeReconnect) episodeQueue.durationMillis else 0L,
                )
            // The preparing flag shows immediately while the media resolves.
            updateConnectedPlayback { it.copy(isPreparing = true) }
            val previousPlayback = lastRemotePlayback ?: current?.playback
            // Start position: the pending target's, else the probe's trusted or extrapolated
            // position, else the previous position when state is preserved, else null for the
            // resolver's default.
            val requestedStartMillis: Long? =
                when {
                    target != null -> target.startPositionMillis
                    probe != null -> probe.trustedPositionMillis ?: extrapolateCachedPositionMillis(previousPlayback)
                    preserveConnectedState -> previousPlayback?.positionMillis ?: 0L
                    else -> null
                }
            // User-driven episode changes are remembered so a reconnect can push them; auto-play
            // is not.
            if (!sameEpisodeReconnect && reason != CastSwitchReason.AutoPlay) {
                rememberPendingSwitchTarget(nextQueue, requestedStartMillis, requestEpoch)
            }
            val resolver = queueMediaResolver ?: return CastError.MediaUnavailable.left()

            var resolution = resolver.resolve(nextQueue, requestedStartMillis)
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            if (resolution.isLeft()) {
                return finishSwitchFailure(targetDevice, reason, resolution.leftOrNull()!!, requestEpoch)
            }
            var resolvedQueue: ResolvedCastQueueMedia = resolution.getOrNull()!!
            // Collects every URL registered during both attempts, since the in-flight set is read
            // after each one.
            val castTargetUrls = LinkedHashSet<String>()
            var castResult = castResolvedWithTimeout(targetDevice, resolvedQueue.media, requestEpoch)
            castTargetUrls.addAll(currentInFlightCastTargetUrls())
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            // A failed cast is retried once with freshly resolved media.
            if (castResult.isLeft()) {
                resolution = resolver.resolve(nextQueue, requestedStartMillis)
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    return CastError.RequestSuperseded.left()
                }
                if (resolution.isLeft()) {
                    return finishSwitchFailure(targetDevice, reason, resolution.leftOrNull()!!, requestEpoch)
                }
                resolvedQueue = resolution.getOrNull()!!
                castResult = castResolvedWithTimeout(targetDevice, resolvedQueue.media, requestEpoch)
                castTargetUrls.addAll(currentInFlightCastTargetUrls())
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    return CastError.RequestSuperseded.left()
                }
            }
            // A rejected push may still have started playing on the device.
            if (castResult.leftOrNull() == CastError.DeviceRejected) {
                // A rejected or timed-out push still succeeds if the device is found playing one
                // of these URLs.
                if (confirmTimedOutPushPlaying(targetDevice, castTargetUrls, resolvedQueue.media, reason, requestEpoch)) {
                    castResult = Unit.right()
                }
            }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            if (castResult.isLeft()) {
                return finishSwitchFailure(targetDevice, reason, castResult.leftOrNull()!!, requestEpoch)
            }
            // A device change needs a current connection with a different id.
            val deviceChanged = current?.device?.id != null && current.device.id != targetDevice.id
            if (deviceChanged) {
                // Sent while the snapshot still shows the old device, so the old heartbeat session
                // gets a last report.
                sendHeartbeat(forceReport = true)
            }
            stopPreviousDeviceIfSwitching(current?.device, targetDevice, requestEpoch)
            val mediaStartMillis = resolvedQueue.media.startPositionMillis
            val volume: Int? =
                when (reason) {
                    // After a device change or reconnect the volume is read from the device;
                    // otherwise the cached value carries over.
                    CastSwitchReason.ChangeDevice, CastSwitchReason.Reconnect -> readDeviceVolume(targetDevice)
                    else -> current?.playback?.volume
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }
            // Prefer the rate that was playing before the push, else the queue's.
            val restoredSpeed = previousPlayback?.playbackSpeed ?: resolvedQueue.queue.playbackSpeed
            val appliedSpeed = restorePlaybackSpeed(targetDevice, restoredSpeed)
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }

            // Keep a paused remote paused when the content is only re-pushed.
            val pauseAfterPush =
                carryOverPlayback && !resumePlaying && previousPlayback != null && !previousPlayback.isPlaying
            // A failed pause leaves the playback marked playing and publishes CommandFailed.
            val pauseHandled =
                if (!pauseAfterPush) {
                    true
                } else {
                    controller.setPlaying(targetDevice, false).getOrNull() == true
                }
            if (!isCurrentRequestEpoch(requestEpoch)) {
                return CastError.RequestSuperseded.left()
            }

            val resolvedPlayback = resolvedQueue.queue.toRemotePlayback(mediaStartMillis)
            // Duration: the resolved queue's, else the previous one when carried over, else 0.
            val durationMillis =
                normalizeCastDurationMillis(resolvedQueue.queue.durationMillis).takeIf { it > 0L }
                    ?: previousPlayback
                        ?.let { normalizeCastDurationMillis(it.durationMillis) }
                        ?.takeIf { carryOverPlayback && it > 0L }
                    ?: 0L
            val remoteDurationMillis =
                previousPlayback?.remoteDurationMillis?.takeIf { carryOverPlayback } ?: 0L
            val nextRemotePlayback =
                resolvedPlayback.copy(
                    positionSampledAtMillis = if (carryOverPlayback) nowMillis() else null,
                    durationMillis = durationMillis,
                    remoteDurationMillis = remoteDurationMillis,
                    isPlaying = !pauseAfterPush || !pauseHandled,
                    volume = volume,
                    playbackSpeed = appliedSpeed,
                )
            castDebugLogger.d {
                "\u5185\u5bb9\u5207\u6362\u63d0\u4ea4\u5feb\u7167: reason=$reason" +
                    ", quality=${nextRemotePlayback.quality.code}" +
                    ", positionMillis=${nextRemotePlayback.positionMillis}" +
                    ", durationMillis=${nextRemotePlayback.durationMillis}" +
                    ", positionSampledAtMillis=${nextRemotePlayback.positionSampledAtMillis}" +
                    ", isPlaying=${nextRemotePlayback.isPlaying}" +
                    ", isPreparing=${nextRemotePlayback.isPreparing}"
            }
            val monitoringGeneration = replacePlaybackMonitoring()
            // The heartbeat mutex keeps a heartbeat from running between the publish and the
            // heartbeat session restart.
            val published =
                heartbeatMutex.withLock {
                    // Re-check the epoch under the publication lock before committing.
                    synchronized(sessionPublicationLock) {
                        if (!isCurrentRequestEpoch(requestEpoch)) {
                            false
                        } else {
                            lastConnectedDevice = targetDevice
                            lastRemotePlayback = nextRemotePlayback
                            consecutiveSwitchFailures = 0
                            pendingSwitchTarget = null
                            recordPlayedEpisode(resolvedQueue.queue)
                            _snapshot.value =
                                _snapshot.value.copy(
                                    state = CastSessionState.Connected(targetDevice, nextRemotePlayback),
                                    queue = resolvedQueue.queue,
                                    capabilities = castCapabilities(targetDevice),
                                    notice = if (pauseAfterPush && !pauseHandled) CastSessionNotice.CommandFailed else null,
                                )
                            if (deviceChanged) {
                                // A new device gets a new heartbeat session.
                                restartHeartbeatSessionLocked()
                            }
                            events.report(
                                "cast_episode_switch",
                                mapOf("reason" to reason.name, "result" to "success"),
                            )
                            startHeartbeatReporting()
                            startEntitlementTicker()
                            startMonitoring(monitoringGeneration)
                            true
                        }
                    }
                }
            if (!published) {
                return CastError.RequestSuperseded.left()
            }
            if (deviceChanged) {
                // First report for the new device's session, sent after the locks are released.
                sendHeartbeat(forceReport = true)
            }
            return Unit.right()
        }

    // Local media is never checked here; remote URLs must be non-blank and pass PlayUrlShape.
    private fun unresolvedCastUrlErrorOrNull(media: CastMedia): CastError? {
        if (media.isLocal) return null
        if (media.url.isBlank()) return CastError.MediaUnavailable
        val unresolvedProblem = PlayUrlShape.problemOrNull(media.url)
        if (unresolvedProblem != null) {
            castDebugLogger.w { "投屏地址不是地址，不交给电视: problem=$unresolvedProblem, len=${media.url.length}" }
            return CastError.PlaybackUnavailable(reason = "播放地址无效")
        }
        return null
    }

    // Applies the transform to the connected playback; the snapshot stays as it is when nothing is playing.
    private fun updateConnectedPlayback(transform: (CastRemotePlayback) -> CastRemotePlayback) {
        // The transform may run several times under contention, and lastRemotePlayback is
        // rewritten each time, ending with the committed value.
        val state = _snapshot
        var prev: CastSessionSnapshot
        var next: CastSessionSnapshot
        do {
            prev = state.flow.value
            val connected = prev.state as? CastSessionState.Connected
            val playback = connected?.playback
            next = if (connected != null && playback != null) {
                val updated = transform(playback)
                lastRemotePlayback = updated
                prev.copy(state = connected.copy(playback = updated))
            } else {
                prev
            }
        } while (!state.flow.compareAndSet(prev, next))
        state.logTransition(prev, next)
    }

    private fun withSwitchInFlight(
        playback: CastRemotePlayback,
    ): CastRemotePlayback =
        playback.copy(isSwitchInFlight = true)

    // Volume changes follow the same rules as control: refused on takeover and checked against the
    // monitor generation after the reply.
    suspend fun adjustVolume(delta: Int): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) {
            return CastError.ControlUnavailable.left()
        }
        val latestSnapshot = _snapshot.value
        val connected = latestSnapshot.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val monitorEpoch = playbackMonitorEpoch.value
        val cachedVolume = connected.playback?.volume
        castDebugLogger.d {
            "投屏音量调整请求: device=${connected.device.friendlyName}, delta=$delta, " +
                "cachedVolume=$cachedVolume, monitorEpoch=$monitorEpoch"
        }
        val result = controller.adjustVolume(connected.device, delta)
        castDebugLogger.d {
            "投屏音量调整响应: device=${connected.device.friendlyName}, delta=$delta, " +
                "cachedVolume=$cachedVolume, controllerResult=$result"
        }
        return result
            .mapLeft { CastError.ControlUnavailable }
            .flatMap { nextVolume ->
                synchronized(sessionPublicationLock) {
                    val current = _snapshot.value
                    val currentConnected = current.state as? CastSessionState.Connected
                    // A reply for a replaced generation or another device is discarded.
                    if (!isCurrentMonitorEpoch(monitorEpoch) || currentConnected?.device != connected.device) {
                        CastError.RequestSuperseded.left()
                    } else if (nextVolume == null) {
                        CastError.ControlUnavailable.left()
                    } else {
                        // A successful change also clears the muted flag.
                        updateConnectedPlayback { playback ->
                            playback.copy(
                                volume = nextVolume,
                                isMuted = false,
                            )
                        }
                        Unit.right()
                    }
                }
            }
    }

    // Reported as auto_cancel with result success.
    fun cancelAutoPlayCountdown() {
        clearAutoPlayCountdown()
        events.report("cast_episode_switch", mapOf("reason" to "auto_cancel", "result" to "success"))
    }

    // The device is remembered only after the switch succeeds.
    suspend fun changeDevice(device: DeviceInfo): Either<CastError, Unit> {
        val current = _snapshot.value.queue ?: return CastError.MediaUnavailable.left()
        return switchContent(
            episode = CastQueueEpisode(current.episodeName, current.episodeNum),
            quality = current.quality,
            reason = CastSwitchReason.ChangeDevice,
            targetDevice = device,
        ).onRight {
            memory.remember(device)
        }
    }

    // Cancelling the scope also stops every other job and makes later launches in it complete as
    // cancelled at once.
    internal fun close() {
        heartbeatJob?.cancel()
        mediaOwnershipJob?.cancel()
        entitlementTickerJob?.cancel()
        accountObserverJob?.cancel()
        scope.cancel()
    }

    // First connection to a device from a prepared id; runs as a manual request.
    suspend fun connect(device: DeviceInfo, sessionId: String): Either<CastError, Unit> = runContentRequest { epoch ->
        val prepared = preparedRequest(sessionId) ?: return@runContentRequest Either.Left(CastError.MediaUnavailable)
        val deviceName = device.friendlyName
        // The entitlement gate runs before any device contact; a blocked connect is saved with its
        // device, id and owner for retry.
        val gated = gateContentPush(deviceName, epoch)
        if (gated.isLeft()) {
            val error = (gated as Either.Left<CastError>).value
            if (error is CastError.EntitlementRequired) synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(epoch)) pendingEntitlementRequest =
                    PendingCastEntitlementRequest.Connection(device, sessionId, prepared.owner)
            }
            return@runContentRequest Left(error)
        }
        val known = isRemembered(device)
        events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "attempt"))

        // true reuses prepared local media without resolving it again.
        val ready = castPreparedWithRetry(device, prepared, epoch, true)
            .getOrElse { error ->
                events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "failure"))
                return@runContentRequest Left(error)
            }
        if (!isCurrentRequestEpoch(epoch)) return@runContentRequest Left(CastError.RequestSuperseded)
        val queue = ready.queue
        val effectiveSpeed = queue?.playbackSpeed ?: 1f
        // The rate is restored before publishing so the snapshot shows what the device really
        // plays.
        val confirmedSpeed = restorePlaybackSpeed(device, effectiveSpeed)
        if (!isCurrentRequestEpoch(epoch)) return@runContentRequest Left(CastError.RequestSuperseded)
        val tentativePlayback = queue?.toRemotePlayback(ready.media.startPositionMillis)
            ?.copy(playbackSpeed = confirmedSpeed)
        // A new monitor generation is taken before publishing.
        val monitorToken = replacePlaybackMonitoring()
        // The connected playback state carries the volume actually read from the device.
        val deviceVolume = readDeviceVolume(device)
        castDebugLogger.d {
            "投屏连接初始音量: device=$deviceName, deviceId=${device.id}, " +
                "initialVolume=$deviceVolume, playbackVolumeBefore=${tentativePlayback?.volume}"
        }
        val published = synchronized(sessionPublicationLock) {
            if (!isCurrentRequestEpoch(epoch)) return@synchronized false
            // The volume read from the device replaces the queue's value.
            val finalPlayback = tentativePlayback?.copy(volume = deviceVolume)
            pendingEntitlementRequest = null
            memory.remember(device)
            lastConnectedDevice = device
            lastRemotePlayback = finalPlayback
            // A successful connect resets the switch failure count.
            consecutiveSwitchFailures = 0
            pendingSwitchTarget = null
            // The session start is kept across later connects.
            sessionStartedAtMillis = sessionStartedAtMillis ?: nowMillis()
            if (queue != null) recordPlayedEpisode(queue)
            _snapshot.value = _snapshot.value.copy(
                CastSessionState.Connected(device, finalPlayback),
                ready.queue,
                castCapabilities(device),
                null,
                if (memory.consumeFirstSuccessGuide()) {
                    CastSessionNotice.FirstSuccessGuide
                } else {
                    null
                },
            )
            // The push is over, so disconnects target the connected device.
            contentCommandDevice = null
            events.report("cast_connect_result", mapOf("remembered" to known.toString(), "result" to "success"))
            startHeartbeatReporting()
            startEntitlementTicker()
            startMonitoring(monitorToken)
            true
        }
        if (!published) return@runContentRequest Left(CastError.RequestSuperseded)
        Either.Right(Unit)
    }

    suspend fun disconnect(): Either<CastError, CastDisconnectOutcome> {
        // A second call while a disconnect runs returns RequestSuperseded.
        val request = beginDisconnect() ?: return Left(CastError.RequestSuperseded)
        return finishDisconnect(request)
    }

    // NonCancellable lets the teardown finish even when the caller's coroutine is cancelled.
    suspend fun disconnectNonCancellable(): Either<CastError, CastDisconnectOutcome> = withContext(NonCancellable) {
        disconnect()
    }

    fun dismissEntitlementNotice() {
        _snapshot.update {
            if (it.notice is CastSessionNotice.EntitlementRequired) it.copy(notice = null) else it
        }
    }

    fun dismissFirstSuccessGuide() {
        _snapshot.update { if (it.notice is CastSessionNotice.FirstSuccessGuide) it.copy(notice = null) else it }
    }

    // Only the 64 most recently recorded episodes are remembered.
    internal fun hasRecordedEpisodeProgress(videoId: String, index: Int, episodeName: String): Boolean =
        synchronized(progressRecordLock) {
            progressRecordedEpisodes.contains(castProgressEpisodeId(videoId, index, episodeName))
        }

    internal fun consumeEntryHint(deviceId: String): Boolean = memory.consumeEntryHint(deviceId)

    // Returned only while the connected playback runs at 1.0x; once a connected playback is found
    // the value is consumed even when not returned.
    internal fun consumeSpeedFallbackNotice(): Float? = synchronized(sessionPublicationLock) {
        val speed = pendingSpeedFallback ?: return@synchronized null
        val current = _snapshot.value.state as? CastSessionState.Connected ?: return@synchronized null
        val playback = current.playback ?: return@synchronized null
        pendingSpeedFallback = null
        if (playback.playbackSpeed != 1f) return@synchronized null
        speed
    }

    // Runs under the publication lock with the currently bound account.
    internal fun consumeRemainingReminder(storedMillis: Long?): Boolean = synchronized(sessionPublicationLock) {
        remainingReminder.consume(boundAccount, storedMillis)
    }

    // Given out once, and only for the matching video id.
    internal fun consumePlaybackReturn(videoId: String): CastPlaybackReturn? =
        pendingPlaybackReturn?.takeIf { it.videoId == videoId }?.also { pendingPlaybackReturn = null }

    fun isConnected(): Boolean = _snapshot.value.state is CastSessionState.Connected

    // Skips the countdown: a manual request for the countdown's next episode, refused when no
    // countdown exists.
    suspend fun playNextEpisodeNow(): Either<CastError, Unit> {
        var nextEpisode: CastQueueEpisode? = null
        val epoch = synchronized(contentRequestDecisionMutex) {
            val countdown = _snapshot.value.countdown ?: return@synchronized null
            nextEpisode = countdown.nextEpisode
            // Reserving cancels the countdown, so the automatic switch cannot run as well.
            reserveManualContentRequestLocked()
        } ?: return CastError.RequestSuperseded.left()
        return executeManualContentRequest(epoch) { requestEpoch ->
            val queue = _snapshot.value.queue ?: return@executeManualContentRequest CastError.MediaUnavailable.left()
            val episode = nextEpisode ?: return@executeManualContentRequest CastError.RequestSuperseded.left()
            switchContentCurrent(
                episode = episode,
                quality = queue.quality,
                reason = CastSwitchReason.NextEpisode,
                info = null,
                requestEpoch = requestEpoch,
            )
        }
    }

    // Returns a new random id; the owner captured here decides who may use it later.
    @OptIn(ExperimentalUuidApi::class)
    fun prepare(media: CastMedia, queue: CastPlaybackQueue?): String {
        val sessionId = Uuid.random().toString()
        val owner = currentAccountOwner()
        preparedById.update { prepared ->
            var updated = prepared + (sessionId to PreparedCastRequest(media, queue, owner))
            // Entries keep insertion order, so the oldest are dropped; example: the 17th prepare
            // removes the first id.
            if (updated.size > 16) {
                updated = updated.entries
                    .toList()
                    .takeLast(16)
                    .associate { it.key to it.value }
            }
            updated
        }
        return sessionId
    }

    internal fun preparedMedia(sessionId: String): CastMedia? = preparedRequest(sessionId)?.media

    internal fun preparedRequest(sessionId: String): PreparedCastRequest? {
        val prepared = preparedById.value[sessionId] ?: return null
        // With auth wired, a request prepared under another owner is hidden.
        return if (authRepository != null && prepared.owner != currentAccountOwner()) null else prepared
    }

    // Replaces the connected device's content with a prepared request; runs as a manual request.
    suspend fun pushPrepared(sessionId: String): Either<CastError, Unit> =
        runContentRequest { epoch ->
            val request = preparedRequest(sessionId)
                ?: return@runContentRequest CastError.MediaUnavailable.left()
            val connected = _snapshot.value.state as? CastSessionState.Connected
                ?: return@runContentRequest CastError.DeviceDisconnected.left()
            // Already playing the same content at the same quality, so nothing is pushed.
            if (matchesActiveContent(request, _snapshot.value.queue)) {
                return@runContentRequest Unit.right()
            }
            val gate = gateContentPush(connected.device.friendlyName, epoch)
            if (gate is Either.Left) {
                if (gate.value is CastError.EntitlementRequired) {
                    synchronized(sessionPublicationLock) {
                        if (isCurrentRequestEpoch(epoch)) {
                            pendingEntitlementRequest = PendingCastEntitlementRequest.PreparedPush(
                                sessionId = sessionId,
                                owner = request.owner,
                            )
                        }
                    }
                }
                return@runContentRequest gate.value.left()
            }
            synchronized(sessionPublicationLock) {
                if (isCurrentRequestEpoch(epoch)) pendingEntitlementRequest = null
            }
            // The leaving episode is recorded before the push replaces the queue.
            recordLeavingEpisodeProgress(
                trigger = "replace_queue",
                queue = _snapshot.value.queue,
                playback = lastRemotePlayback ?: connected.playback,
            )
            request.queue?.let { queue ->
                rememberPendingSwitchTarget(queue, request.media.startPositionMillis, epoch)
            }
            // false means queued media is always resolved again before pushing.
            val pushed = when (val result = castPreparedWithRetry(connected.device, request, epoch)) {
                is Either.Left -> return@runContentRequest result.value.left()
                is Either.Right -> result.value
            }
            if (!isCurrentRequestEpoch(epoch)) return@runContentRequest CastError.RequestSuperseded.left()
            val restoredSpeed = restorePlaybackSpeed(
                device = connected.device,
                playbackRate = pushed.queue?.playbackSpeed ?: 1f,
            )
            if (!isCurrentRequestEpoch(epoch)) return@runContentRequest CastError.RequestSuperseded.left()
            // The device volume is carried over from the current playback.
            val playback = pushed.queue
                ?.toRemotePlayback(pushed.media.startPositionMillis)
                ?.copy(
                    volume = connected.playback?.volume,
                    playbackSpeed = restoredSpeed,
                )
            val playbackMonitoringToken = replacePlaybackMonitoring()
            val applied = synchronized(sessionPublicationLock) {
                if (!isCurrentRequestEpoch(epoch)) return@synchronized false
                lastRemotePlayback = playback
                pendingSwitchTarget = null
                pushed.queue?.let { recordPlayedEpisode(it) }
                val current = _snapshot.value
                // Device and capabilities stay as they were; notices are cleared.
                _snapshot.value = current.copy(
                    connected.copy(playback = playback),
                    pushed.queue,
                    current.capabilities,
                    null,
                    null,
                )
                events.report(
                    "cast_episode_switch",
                    mapOf("reason" to "ReplaceQueue", "result" to "success"),
                )
                startHeartbeatReporting()
                startEntitlementTicker()
                startMonitoring(playbackMonitoringToken)
                true
            }
            if (!applied) CastError.RequestSuperseded.left() else Unit.right()
        }

    suspend fun reconnect(): Either<CastError, Unit> {
        val snapshot = _snapshot.value
        // Allowed from Reconnecting, or from RecoveryAvailable before its deadline; any other
        // state counts as disconnected.
        val wasReconnecting = when (val state = snapshot.state) {
            is CastSessionState.Reconnecting -> true
            is CastSessionState.RecoveryAvailable -> {
                if (nowMillis() > state.recoverUntilMillis) return CastError.DeviceDisconnected.left()
                false
            }
            else -> return CastError.DeviceDisconnected.left()
        }
        val device = lastConnectedDevice ?: return CastError.DeviceDisconnected.left()
        val queue = snapshot.queue ?: return CastError.MediaUnavailable.left()
        // A manual reconnect reserves a new epoch, so an automatic attempt still running stops at
        // its next check.
        val result = switchContent(
            episode = CastQueueEpisode(queue.episodeName, queue.episodeNum),
            quality = queue.quality,
            reason = CastSwitchReason.Reconnect,
            targetDevice = device,
            recoverPendingTarget = true,
        )
        events.report(
            "cast_reconnect",
            mapOf("trigger" to "manual", "result" to if (result is Either.Right) "success" else "failure"),
        )
        // A failed reconnect during Reconnecting opens a fresh five-minute window from now, unless
        // a connection was published meanwhile.
        if (wasReconnecting && result is Either.Left) {
            // Falls back to the recovery window unless a connection was re-established meanwhile.
            val snapshotState = _snapshot
            var current: CastSessionSnapshot
            var next: CastSessionSnapshot
            do {
                current = snapshotState.flow.value
                next = if (current.state is CastSessionState.Connected) current
                else current.copy(
                    state = CastSessionState.RecoveryAvailable(
                        device.friendlyName,
                        nowMillis() + 300_000L,
                    ),
                )
            } while (!snapshotState.flow.compareAndSet(current, next))
            snapshotState.logTransition(current, next)
            scheduleRecoveryExpiry()
        }
        return result
    }

    // Only a rediscovered copy of the connected device updates its info and capabilities.
    internal fun refreshDiscoveredDevice(device: DeviceInfo) {
        synchronized(sessionPublicationLock) {
            val snapshot = _snapshot.value
            val connected = snapshot.state as? CastSessionState.Connected ?: return
            if (!connected.device.sameIdentityAs(device)) return
            lastConnectedDevice = device
            _snapshot.value = snapshot.copy(
                state = connected.copy(device = device),
                capabilities = device.castCapabilities(),
            )
        }
    }

    // Negative inputs are reported as 0.
    internal fun reportDeviceSearch(durationMillis: Long, deviceCount: Int) {
        events.report(
            "cast_device_search",
            mapOf(
                "durationMillis" to durationMillis.coerceAtLeast(0).toString(),
                "deviceCount" to deviceCount.coerceAtLeast(0).toString(),
                "protocol" to "dlna",
            ),
        )
    }

    internal fun reportEntryClick(videoId: String) {
        events.report(
            "cast_entry_click",
            mapOf("source" to "episode", "videoId" to videoId),
        )
    }

    fun rememberedDevices(): List<RememberedCastDevice> = memory.rememberedDevices()

    fun requestSystemControlRefresh() {
        _systemControlRefreshRequests.tryEmit(Unit)
    }

    suspend fun refreshEntitlement(): CastEntitlement? =
        entitlementRequestMutex.withLock { refreshEntitlementLocked() }

    // Replays the saved request after a new entitlement; without one it returns MediaUnavailable,
    // and a request saved by another account is refused.
    suspend fun retryPendingEntitlementRequest(): Either<CastError, Unit> {
        val pending = synchronized(sessionPublicationLock) { pendingEntitlementRequest }
            ?: return CastError.MediaUnavailable.left()
        if (authRepository != null && pending.owner != currentAccountOwner()) {
            return CastError.EntitlementUnknown.left()
        }
        // Every replay path runs through runContentRequest, which drops the saved request before
        // running; a new block saves it again.
        return when (pending) {
            is PendingCastEntitlementRequest.Connection ->
                connect(pending.device, pending.sessionId)
            is PendingCastEntitlementRequest.PreparedPush -> {
                if (!isConnected()) {
                    CastError.DeviceDisconnected.left()
                } else {
                    pushPrepared(pending.sessionId)
                }
            }
            is PendingCastEntitlementRequest.ContentSwitch -> {
                if (pending.reason == CastSwitchReason.Reconnect) {
                    if (isConnected()) Unit.right() else reconnect()
                } else {
                    if (!isConnected()) {
                        CastError.DeviceDisconnected.left()
                    } else {
                        val device = pending.targetDevice
                        if (device != null) {
                            changeDevice(device)
                        } else {
                            switchContent(pending.episode, pending.quality, pending.reason)
                        }
                    }
                }
            }
        }
    }

    // The target is relative to the device's reported position, not the cached one; example:
    // reported 120 s with a delta of 10 000 ms targets 130 000 ms.
    suspend fun seekBy(deltaMillis: Long): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val monitorEpoch = playbackMonitorEpoch.value
        // Moving the command epoch first makes the monitor discard progress sampled during this
        // seek.
        val commandEpoch = seekCommandEpoch.incrementAndGet()
        castDebugLogger.d {
            "相对 seek 请求: deltaMillis=$deltaMillis, quality=${connected.playback?.quality?.code}, " +
                "cachedPositionMillis=${connected.playback?.positionMillis}, " +
                "cachedDurationMillis=${connected.playback?.durationMillis}, " +
                "monitorEpoch=$monitorEpoch, commandEpoch=$commandEpoch"
        }
        val queryResult = controller.playbackProgress(connected.device).getOrNull()
        castDebugLogger.d { "相对 seek 进度查询结果: $queryResult" }
        // A newer seek or monitor generation during the query wins.
        if (!isCurrentSeekCommand(connected.device, monitorEpoch, commandEpoch)) {
            castDebugLogger.d {
                "相对 seek 被丢弃: 请求代次已过期, monitorEpoch=$monitorEpoch, commandEpoch=$commandEpoch"
            }
            return CastError.RequestSuperseded.left()
        }
        if (queryResult !is CastDeviceQueryResult.Available<*>) {
            castDebugLogger.d { "相对 seek 被拦截: 电视没有返回可用进度, result=$queryResult" }
            return CastError.ControlUnavailable.left()
        }
        val progress = queryResult.value as PlaybackProgress
        // A non-positive duration is only logged here and still passed on to seekToCurrent.
        val resolvedDuration = resolveDurationMillis(
            queueDurationMillis = _snapshot.value.queue?.durationMillis,
            progressDurationSeconds = progress.durationSeconds,
            fallbackDurationMillis = connected.playback?.durationMillis ?: 0,
        )
        if (resolvedDuration <= 0L) {
            castDebugLogger.d {
                "相对 seek 被拦截: durationMillis=$resolvedDuration, " +
                    "remoteDurationSeconds=${progress.durationSeconds}"
            }
        }
        val targetPositionMillis = progress.positionSeconds * 1000L + deltaMillis
        return seekToCurrent(
            connected = connected,
            requestedPositionMillis = targetPositionMillis,
            durationMillis = resolvedDuration,
            monitorEpoch = monitorEpoch,
            commandEpoch = commandEpoch,
        )
    }

    // Uses the cached duration as the bound and refuses when it is not positive.
    suspend fun seekTo(positionMillis: Long): Either<CastError, Unit> {
        if (isRemotePlaybackTakenOver()) return CastError.ControlUnavailable.left()
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val durationMillis = connected.playback?.durationMillis ?: return CastError.ControlUnavailable.left()
        castDebugLogger.d {
            "绝对 seek 请求: requestedPositionMillis=$positionMillis, " +
                "cachedPositionMillis=${connected.playback?.positionMillis}, " +
                "cachedDurationMillis=$durationMillis, quality=${connected.playback?.quality?.code}, " +
                "isPreparing=${connected.playback?.isPreparing}"
        }
        if (durationMillis <= 0L) {
            castDebugLogger.d { "绝对 seek 被拦截: cachedDurationMillis=$durationMillis" }
            return CastError.ControlUnavailable.left()
        }
        return seekToCurrent(
            connected = connected,
            requestedPositionMillis = positionMillis,
            durationMillis = durationMillis,
            monitorEpoch = playbackMonitorEpoch.value,
            commandEpoch = seekCommandEpoch.incrementAndGet(),
        )
    }

    // Takes the episode offered after a natural completion; on failure it is put back for another
    // retry.
    suspend fun retryAutoPlay(): Either<CastError, Unit> {
        val episode = pendingAutoPlayEpisode ?: return CastError.RequestSuperseded.left()
        pendingAutoPlayEpisode = null
        val quality = _snapshot.value.queue?.quality
        return switchContent(episode, quality, CastSwitchReason.NextEpisode).also {
            if (it.isLeft()) pendingAutoPlayEpisode = episode
        }
    }

    // Re-pushes the current episode as a Reconnect to the connected device, reporting the user's
    // choice when a remote exit was shown.
    suspend fun retryRemotePlayback(): Either<CastError, Unit> {
        val connected = _snapshot.value.state as? CastSessionState.Connected
            ?: return CastError.DeviceDisconnected.left()
        val queue = _snapshot.value.queue ?: return CastError.MediaUnavailable.left()
        val remoteExited = _snapshot.value.notice is CastSessionNotice.RemoteExited
        if (remoteExited) reportRemoteExitChoice("retry_remote_playback")
        return switchContent(
            episode = CastQueueEpisode(queue.episodeName, queue.episodeNum),
            quality = queue.quality,
            reason = CastSwitchReason.Reconnect,
            targetDevice = connected.device,
        )
    }

    /**
     * 设置播放速度
     */
    suspend fun setPlaybackSpeed(speed: CastPlaybackSpeed): Either<CastError, Unit> =
        contentCommandMutex.withLock {
            // Runs under contentCommandMutex so it cannot interleave with a push; only rates
            // listed in the snapshot's capabilities are sent.
            val snapshot =
                _snapshot.value
            val supportedSpeed =
                snapshot.capabilities.playbackSpeeds.firstOrNull { it == speed }
                    ?: return@withLock CastError.ControlUnavailable.left()
            control(
                operation = {
                    controller.setPlaybackSpeed(
                        it,
                        supportedSpeed,
                    )
                },
                applySnapshot = {
                    _snapshot.update { current ->
                        CastSnapshotReducer.updatePlaybackSpeed(
                            snapshot = current,
                            speed = supportedSpeed,
                        )
                    }
                },
            )
        }

    /**
     * 设置播放/暂停
     */
    suspend fun setPlaying(playing: Boolean): Either<CastError, Unit> {
        // The snapshot changes only after the device confirms; a non-forced heartbeat then reports
        // the new state.
        if (isRemotePlaybackTakenOver()) {
            return CastError.ControlUnavailable.left()
        }

        return control(
            operation = { controller.setPlaying(it, playing) },
            applySnapshot = { _snapshot.update { it.updateIsPlaying(playing) } },
        ).also {
            if (it.isRight()) {
                sendHeartbeat(
                    tvState = if (playing) "PLAYING" else "PAUSED",
                )
            }
        }
    }

    /**
     * 切换集数
     */
    suspend fun switchEpisode(
        episode: CastQueueEpisode,
        reason: CastSwitchReason,
    ): Either<CastError, Unit> =
        switchContent(
            episode = episode,
            quality = _snapshot.value.queue?.quality,
            reason = reason,
        )

    /**
     * 切换清晰度
     */
    suspend fun switchQuality(quality: VideoQuality): Either<CastError, Unit> {
        // Re-pushes the current episode at the new quality; preserving state keeps position and
        // pause.
        val queue =
            _snapshot.value.queue
                ?: return CastError.MediaUnavailable.left()
        val playback =
            (_snapshot.value.state as? CastSessionState.Connected)?.playback
        castDebugLogger.d {
            "清晰度切换请求: from=${queue.quality.code}, to=${quality.code}" +
                ", positionMillis=${playback?.positionMillis}" +
                ", durationMillis=${playback?.durationMillis}" +
                ", isPreparing=${playback?.isPreparing}"
        }

        val result =
            switchContent(
                episode =
                    CastQueueEpisode(
                        episodeName = queue.episodeName,
                        episodeNum = queue.episodeNum,
                    ),
                quality = quality,
                reason = CastSwitchReason.Quality,
            )

        val playbackAfterSwitch =
            (
                _snapshot.value.state as?
                    CastSessionState.Connected
            )?.playback
        castDebugLogger.d {
            "清晰度切换结果: result=$result, quality=${playbackAfterSwitch?.quality?.code}" +
                ", positionMillis=${playbackAfterSwitch?.positionMillis}" +
                ", durationMillis=${playbackAfterSwitch?.durationMillis}" +
                ", isPreparing=${playbackAfterSwitch?.isPreparing}"
        }

        return result
    }

    // JvmName separates this member from the Long extension below, which would otherwise compile
    // to the same JVM signature.
    @JvmName("heartbeatDelayMillisOf")
    private fun toHeartbeatDelayMillis(seconds: Long): Long = seconds.toHeartbeatDelayMillis()

    // Converts seconds to milliseconds; values out of range fall back to 30 seconds.
    private fun Long.toHeartbeatDelayMillis(): Long =
        if (this in 1..Long.MAX_VALUE / 1000) {
            this * 1000
        } else {
            30_000L
        }
}

/**
 * Logger for push, switch and monitoring details.
 */
internal val castDebugLogger = logger("CastDebug")

/**
 * Logger for countdown, recovery and exit decisions.
 */
internal val castAutoPlayLogger = logger("CastAutoPlay")

/** 自动重连的等待间隔（毫秒）。 */
private val RECONNECT_DELAYS = longArrayOf(3_000L, 10_000L)

/**
 * Gives a fixed log label per state, and only Reconnecting carries its attempt number, so attempt
 * 2 logs as Reconnecting(2).
 */
internal fun castSessionStateLogKey(state: CastSessionState): String = when (state) {
    CastSessionState.Disconnected -> "Disconnected"
    is CastSessionState.Connected -> "Connected"
    is CastSessionState.Reconnecting -> "Reconnecting(${state.attempt})"
    is CastSessionState.RecoveryAvailable -> "RecoveryAvailable"
}

/**
 * Checks URI identity first and falls back to duration matching only when no URI decides the case.
 */
internal fun classifyRemoteProgressOwnership(
    rawUri: String?,
    ownUri: String?,
    previousUri: String?,
    durationSeconds: Int?,
    candidateDuration1: Int?,
    candidateDuration2: Int?,
    inFlightTargetUrls: Set<String> = emptySet(),
): CastRemoteProgressOwnership {
    // A blank URI counts as absent, so it can never match ownUri or an in-flight target.
    val uri = rawUri?.takeIf { it.isNotBlank() }
    // When both URIs are known, the URI alone decides and duration is never consulted; a match on
    // ownUri wins over previousUri and in-flight targets.
    if (uri != null && ownUri != null) {
        // Example: own a, previous b, reported b gives PreviousUri even if b is also in flight.
        return when {
            uri == ownUri -> CastRemoteProgressOwnership.OwnUri
            uri == previousUri -> CastRemoteProgressOwnership.PreviousUri
            uri in inFlightTargetUrls -> CastRemoteProgressOwnership.InFlightUri
            else -> CastRemoteProgressOwnership.ForeignUri
        }
    }
    // Even without an own URI, a report for a URL that is currently being pushed is recognized.
    if (uri != null && uri in inFlightTargetUrls) {
        return CastRemoteProgressOwnership.InFlightUri
    }
    // A missing or non-positive remote duration cannot be matched, so the report stays Unverified.
    val remoteDuration = durationSeconds?.takeIf { it > 0 } ?: return CastRemoteProgressOwnership.Unverified
    // Non-positive candidates are ignored, and either candidate may match.
    val candidates = listOfNotNull(candidateDuration1, candidateDuration2).filter { it > 0 }
    if (candidates.isEmpty()) return CastRemoteProgressOwnership.Unverified
    // The tolerance is 5 seconds either way: a remote 1442 against a candidate 1440 matches, but
    // against 1450 it is a mismatch.
    return if (candidates.any { abs(remoteDuration - it) <= 5 }) {
        CastRemoteProgressOwnership.DurationMatched
    } else {
        CastRemoteProgressOwnership.DurationMismatch
    }
}

/**
 * True only when both the request queue and the active item exist and their identity fields and
 * quality code agree; position and speed are not compared.
 */
private fun PreparedCastRequest.matchesActiveContent(activeItem: CastPlaybackQueue?): Boolean {
    val target = queue ?: return false
    val active = activeItem ?: return false
    return target.videoId == active.videoId &&
        target.playerCode == active.playerCode &&
        target.episodeNum == active.episodeNum &&
        target.episodeName == active.episodeName &&
        target.quality.sameCodeAs(active.quality)
}

internal fun CastSessionSnapshot.publishNotice(notice: CastSessionNotice?): CastSessionSnapshot {
    // An EntitlementRequired notice sticks: only another EntitlementRequired replaces it, so a
    // null or other notice returns the snapshot unchanged.
    if (this.notice is CastSessionNotice.EntitlementRequired && notice !is CastSessionNotice.EntitlementRequired) return this
    return copy(notice = notice)
}

private fun CastEntitlement.reportedRemainMinutes(): String {
    // Unlimited reports -1; otherwise negatives are clamped, so a remainToday of -3 reports "0".
    val minutes = if (unlimited) -1L else remainToday.coerceAtLeast(0L)
    return minutes.toString()
}

/**
 * Converts seconds to millis before normalizing, so 90 becomes 90000; a missing, zero or negative
 * result keeps the existing remoteDurationMillis.
 */
private fun CastRemotePlayback.remoteDurationMillisOrKeep(durationSeconds: Int?): Long =
    durationSeconds
        ?.takeIf { it > 0 }
        ?.let { (it * 1_000L).normalizeCastDurationMillis() }
        ?.takeIf { it > 0L }
        ?: remoteDurationMillis

/**
 * Unknown and Transitioning both report BUFFERING; Stopped and NoMediaPresent both report STOPPED.
 */
private fun TransportState.toHeartbeatState(): String = when (this) {
    TransportState.Playing -> "PLAYING"
    TransportState.PausedPlayback -> "PAUSED"
    TransportState.Stopped, TransportState.NoMediaPresent -> "STOPPED"
    TransportState.Transitioning, is TransportState.Unknown -> "BUFFERING"
}

/**
 * Only definite states decide; Transitioning, Unknown and null keep the fallback, so a brief
 * transition does not flip the flag.
 */
private fun TransportState?.toPlayingFlag(fallback: Boolean): Boolean = when (this) {
    TransportState.Playing -> true
    TransportState.PausedPlayback, TransportState.Stopped, TransportState.NoMediaPresent -> false
    TransportState.Transitioning, null -> fallback
    is TransportState.Unknown -> fallback
}

/**
 * The position defaults to 0, and the duration goes through the same normalization as remote
 * durations.
 */
private fun CastPlaybackQueue.toRemotePlayback(
    positionMillis: Long = 0L,
): CastRemotePlayback = CastRemotePlayback(
    videoId = videoId,
    videoTitle = videoTitle,
    playerCode = playerCode,
    episodeName = episodeName,
    episodeNum = episodeNum,
    quality = quality,
    positionMillis = positionMillis,
    durationMillis = durationMillis.normalizeCastDurationMillis(),
    playbackSpeed = playbackSpeed,
)

/**
 * Unknown and null keep the fallback phase; Stopped and NoMediaPresent both map to Stopped.
 */
private fun TransportState?.toTransportPhase(
    fallback: CastTvTransportPhase,
): CastTvTransportPhase = when (this) {
    TransportState.Playing -> CastTvTransportPhase.Playing
    TransportState.PausedPlayback -> CastTvTransportPhase.Paused
    TransportState.Transitioning -> CastTvTransportPhase.Preparing
    TransportState.Stopped, TransportState.NoMediaPresent -> CastTvTransportPhase.Stopped
    null -> fallback
    is TransportState.Unknown -> fallback
}

/**
 * Only the playing and paused transports are listed as states in which a reported remote duration
 * is relied on.
 */
private val REMOTE_DURATION_TRUSTED_TRANSPORTS = setOf(
    TransportState.Playing,
    TransportState.PausedPlayback,
)

/**
 * JvmName keeps this plain function apart from the extension of the same name, which compiles to
 * the same static JVM signature.
 */
@JvmName("remoteDurationMillisOrKeepOf")
private fun remoteDurationMillisOrKeep(playback: CastRemotePlayback, durationSeconds: Int?): Long =
    playback.remoteDurationMillisOrKeep(durationSeconds)

/**
 * Same JvmName reason as above, for the entitlement extension.
 */
@JvmName("reportedRemainMinutesOf")
private fun reportedRemainMinutes(entitlement: CastEntitlement): String = entitlement.reportedRemainMinutes()

/**
 * Same JvmName reason as above, for the request extension.
 */
@JvmName("matchesActiveContentOf")
private fun matchesActiveContent(request: PreparedCastRequest, activeItem: CastPlaybackQueue?): Boolean =
    request.matchesActiveContent(activeItem)

/** A clock of milliseconds that only moves forward (not wall time), for deadlines and intervals. */
private fun monotonicMillisClock(): () -> Long {
    // The mark is taken when the clock is created, so values start near 0 and count up from there.
    val start = TimeSource.Monotonic.markNow()
    return { start.elapsedNow().inWholeMilliseconds }
}
