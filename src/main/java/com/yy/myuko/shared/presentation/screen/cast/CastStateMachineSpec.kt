/*
 * Builds a FlowRedux state machine for the cast screen around one CastPlaybackSession. The initial
 * state and every session snapshot are merged through fromSession, while a searching state also
 * collects a merged flow of found devices and two timers; each CastAction is routed to a handler
 * or reducer, many of which call back into the helpers here. Beside CastState it holds mutable
 * fields shared with those reducers: found ids, online remembered devices, the reselect flag,
 * search timing and a switching-notice flow. Commands run through command or switchingCommand,
 * which turn errors into messages and successes into feedback while leaving the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.cast

import android.content.Context
import arrow.core.Either
import co.touchlab.kermit.Logger
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.ssdp.discoverDevices
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastQueueEpisode
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.CastSwitchReason
import com.yy.myuko.shared.domain.cast.error.CastError
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * The cast screen's state machine: device discovery while searching, the session's snapshots
 * folded into [CastState], and each [CastAction] handed to its reducer. Messages, feedback and
 * navigation leave through the callbacks.
 */
class CastStateMachineSpec(
    private val context: Context?,
    sessionId: String,
    private val media: CastMedia,
    val session: CastPlaybackSession,
    private val onMessage: (String) -> Unit,
    private val initialState: CastState = CastState(),
    val onDisconnected: () -> Unit = {},
    private val onRequestNotificationPermission: () -> Unit = {},
    private val onWatchAd: () -> Unit = {},
    private val onNavigateToMembership: () -> Unit = {},
    val onEntitlementUpdated: () -> Unit = {},
    private val onFeedback: (CastFeedback) -> Unit = {},
    private val onTextMessage: (String) -> Unit = onMessage,
    private val onStatusMessage: (String) -> Unit = onMessage,
    private val localNetworkDiscovery: Boolean = false,
    /** Where found devices come from; SSDP on the local network by default. */
    private val discovery: () -> Flow<DeviceInfo> = { discoverDevices(context = context) },
    private val searchWindowMillis: Long = 15_000L,
    private val rememberedProbeMillis: Long = 3_000L,
) {
    /** The prepared request this screen casts; the screen's own media when none was handed in. */
    val sessionId: String = sessionId.ifBlank { session.prepare(media, null) }

    // The search outcome from reportSearchIfNeeded is logged under this tag.
    val log: Logger = logger("CastScreen")
    val castDebugLogger: Logger = logger("CastDebug")

    /** Ids found in the current search. */
    val discoveredDeviceIds: MutableSet<String> = linkedSetOf()

    /** Remembered devices that answered in the current search, by id. */
    val onlineRememberedDevices: MutableMap<String, DeviceInfo> = linkedMapOf()

    /** While the user reselects a device, no remembered device is connected automatically. */
    var reselectDevice: Boolean = false

    // searchStartedAt and searchReported drive reportSearchIfNeeded and are re-armed by
    // resetSearchMetrics; until the first reset, the cost is measured from construction.
    private var searchStartedAt = System.currentTimeMillis()
    private var searchReported = false

    // The switching notice lives outside CastState as its own flow; only switchingCommand sets and
    // clears it.
    private val _switching = MutableStateFlow<CastSwitchingNotice?>(null)
    val switching: StateFlow<CastSwitchingNotice?> = _switching.asStateFlow()

    // These reducers get this spec so they can read and change the shared fields above; they are
    // built once, while several handlers below are built anew for each action.
    private val discoveryReducer = CastStateMachineSpecDiscoveryReducer(this)
    private val searchReducer = CastStateMachineSpecSearchReducer(this)
    private val snapshotReducer = SnapshotReducer(this)

    // The machine starts from initialState merged with the session's current snapshot, so a screen
    // opened on a live session shows it at once.
    val initialize: FlowReduxStateMachineFactory<CastState, CastAction>.() -> Unit = {
        initializeWith { initialState.fromSession(session.snapshot.value) }
    }

    val spec: FlowReduxBuilder<CastState, CastAction>.() -> Unit = {
        inState<CastState> {
            // snapshotReducer is called first with the state before the merge; the block's result,
            // and so the change applied, is the fromSession merge on the last line.
            collectWhileInState(session.snapshot) { snapshot ->
                snapshotReducer(this, snapshot)
                mutate { fromSession(snapshot) }
            }
            // Discovery runs only while isSearching is true; leaving the search cancels the device
            // flow and its timers.
            condition({ it.isSearching }) {
                // A new searchSessionId restarts this block, so a new search cancels the old
                // discovery flow and timers and starts fresh ones.
                untilIdentityChanges({ it.searchSessionId }) {
                    // Each signal from discoverySignals is handed to the discovery reducer.
                    collectWhileInState({ _: CastState -> discoverySignals() }) { signal -> discoveryReducer(this, signal) }
                }
            }
            on<CastAction.SearchDevice> { action -> searchReducer(this, action) }
            on<CastAction.SelectDevice> { action -> selectDevice(this, action) }
            on<CastAction.ChangeDevice> { action ->
                reselectDevice = true
                // reselectDevice is set before the reset so the new search does not connect a
                // remembered device by itself; onConnectionEstablished clears it.
                resetSearchSession(this, action)
            }
            on<CastAction.Back> { action -> stopChangingDevice(this, action) }
            on<CastAction.TogglePlaying> { action -> togglePlaying(this, action) }
            on<CastAction.SeekBy> { action -> SeekByHandler(this@CastStateMachineSpec)(this, action) }
            on<CastAction.SeekTo> { action -> SeekToHandler(this@CastStateMachineSpec)(this, action) }
            on<CastAction.VolumeUp> { volumeUpChange(this) }
            on<CastAction.VolumeDown> { volumeDownChange(this) }
            on<CastAction.SelectPlaybackSpeed> { action -> changePlaybackSpeed(this, action) }
            on<CastAction.SelectQuality> { action ->
                switchingCommand(
                    this,
                    CastSwitchingNotice(
                        title = "正在切换至 ${action.quality.code.uppercase()}",
                        description = "设置将同步到当前设备",
                    ),
                    { confirmedPlayback?.let { CastFeedback(title = "已切换至 ${it.quality.code.uppercase()}") } },
                ) { switchQualityBlock(action) }
            }
            on<CastAction.SelectEpisode> { action -> SelectEpisodeHandler(this@CastStateMachineSpec)(this, action) }
            on<CastAction.PreviousEpisode> { action -> PreviousEpisodeHandler(this@CastStateMachineSpec)(this, action) }
            on<CastAction.NextEpisode> { action -> NextEpisodeHandler(this@CastStateMachineSpec)(this, action) }
            on<CastAction.PlayNow> { action -> handlePlayNext(this, action) }
            on<CastAction.CancelAutoPlay> { cancelAutoPlayChange(this) }
            on<CastAction.Reconnect> { action -> handleReconnect(this, action) }
            on<CastAction.RetryAutoPlay> { action -> handleRetryAutoPlay(this, action) }
            on<CastAction.RetryRemotePlayback> { action -> handleRetryRemotePlayback(this, action) }
            on<CastAction.Disconnect> { action -> handleDisconnect(this, action) }
            on<CastAction.DismissEntitlement> { action -> DismissEntitlementReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.OpenMembership> { action -> OpenMembershipReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.WatchAdForEntitlement> { action -> WatchAdForEntitlementReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.MembershipExchanged> { action -> MembershipExchangedReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.DismissFirstSuccessGuide> { action -> DismissFirstSuccessGuideReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.NotificationPermissionGranted> { action -> NotificationPermissionGrantedReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.ConfirmOnlineFallback> { action -> ConfirmOnlineFallbackReducer(this@CastStateMachineSpec)(this, action) }
            on<CastAction.DismissOnlineFallback> { action -> DismissOnlineFallbackReducer()(this, action) }
        }
    }

    /** Found devices, then the end of the remembered-device probe and of the search window. */
    private fun discoverySignals(): Flow<DiscoverySignal> = merge(
        discovery().map<DeviceInfo, DiscoverySignal> { DiscoverySignal.Found(it) },
        flow {
            // Both timers start when the flow is collected, once per search: with the defaults the
            // probe ends after 3 s and the window after 15 s. What each signal does is left to the
            // discovery reducer; the device flow itself keeps running.
            delay(rememberedProbeMillis)
            emit(DiscoverySignal.RememberedProbeElapsed)
        },
        flow {
            delay(searchWindowMillis)
            emit(DiscoverySignal.WindowElapsed)
        },
    )

    // These forwarders let reducers outside this class reach the private callbacks and error text.
    fun notify(message: String) = onMessage(message)

    fun toUserMessage(error: CastError): String = error.toUserMessage()

    fun onOpenMembership() = onNavigateToMembership()

    fun onWatchAdForEntitlement() = onWatchAd()

    /** Starts a new search's count: what was found and when it began. */
    fun resetSearchMetrics() {
        discoveredDeviceIds.clear()
        onlineRememberedDevices.clear()
        // Timing restarts from now, and clearing searchReported lets this new search be logged
        // once.
        searchStartedAt = System.currentTimeMillis()
        searchReported = false
    }

    /** Logs the search's outcome once per search. */
    fun reportSearchIfNeeded() {
        // The flag makes later calls in the same search no-ops until resetSearchMetrics runs.
        if (searchReported) return
        searchReported = true
        // Example: 3 ids found, 1 remembered device online and a start 4200 ms ago log found=3,
        // remembered=1, cost_ms=4200.
        log.i {
            "投屏搜索结束: found=${discoveredDeviceIds.size}, remembered=${onlineRememberedDevices.size}, " +
                "cost_ms=${System.currentTimeMillis() - searchStartedAt}"
        }
    }

    /** After a connection, the system controls need the notification permission. */
    fun onConnectionEstablished() {
        // Clearing the flag allows remembered devices to be connected automatically again.
        reselectDevice = false
        onRequestNotificationPermission()
    }

    /** The playback the TV confirmed, if connected. */
    val confirmedPlayback: CastRemotePlayback?
        get() = (session.snapshot.value.state as? CastSessionState.Connected)?.playback

    /** Connects to [device] (or moves the session to it) and casts the prepared media. */
    suspend fun castToDevice(state: ChangeableState<CastState>, device: CastDeviceInfo): ChangedState<CastState> {
        // The device is switched in place only when a session is already connected and the user is
        // changing device; otherwise a fresh connect uses this screen's sessionId.
        val result = if (session.isConnected() && state.snapshot.isChangingDevice) {
            session.changeDevice(device.info)
        } else {
            session.connect(device.info, sessionId)
        }
        return when (result) {
            is Either.Right -> {
                // On success: the permission request goes out, the search is logged, then the
                // merged state drops isSearching, which stops discovery through the condition
                // above.
                onConnectionEstablished()
                reportSearchIfNeeded()
                state.mutate {
                    fromSession(session.snapshot.value).copy(isSearching = false, isChangingDevice = false)
                }
            }
            is Either.Left -> preparedCastFailed(state, result.value, device.info)
        }
    }

    /**
     * A failed cast is reported; when local media failed on the device and the episode has an
     * online address, the screen offers to cast that instead.
     */
    fun preparedCastFailed(state: ChangeableState<CastState>, error: CastError, device: DeviceInfo): ChangedState<CastState> {
        // A superseded request means a newer one took over, so nothing is shown and the state is
        // kept.
        if (error == CastError.RequestSuperseded) return state.noChange()
        val prepared = session.preparedMedia(sessionId)
        // The online-fallback prompt needs all three: local prepared media, an online address for
        // it, and an error classed as a local-cast failure; anything else only shows the message.
        if (prepared?.isLocal == true && prepared.onlineMedia != null && error.isLocalCastFailure()) {
            return state.mutate {
                copy(onlineFallbackPrompt = CastOnlineFallbackPrompt(device, "${toUserMessage(error)}，是否改为投屏在线视频？"))
            }
        }
        notify(toUserMessage(error))
        return state.noChange()
    }

    /** Casts the online address of the prepared episode to the prompt's device. */
    suspend fun castOnlineFallback(state: ChangeableState<CastState>, prompt: CastOnlineFallbackPrompt): ChangedState<CastState> {
        // The full prepared request is read here, not just its media, because the queue has to
        // carry over to the new request.
        val prepared = session.preparedRequest(sessionId)
        // Without an online address the prompt is simply closed.
        val online = prepared?.media?.onlineMedia ?: return state.mutate { copy(onlineFallbackPrompt = null) }
        // A new request is prepared with the online URL and headers but the same title, start
        // position and queue; this.sessionId keeps pointing at the original request.
        val onlineId = session.prepare(
            CastMedia(online.url, online.headers, prepared.media.title, prepared.media.startPositionMs),
            prepared.queue,
        )
        return when (val result = session.connect(prompt.device, onlineId)) {
            is Either.Right -> {
                onConnectionEstablished()
                // On success the prompt closes and the search and change-device flags clear, as in
                // castToDevice.
                state.mutate { fromSession(session.snapshot.value).copy(onlineFallbackPrompt = null, isSearching = false, isChangingDevice = false) }
            }
            is Either.Left -> {
                // Either way the prompt is closed; a superseded request shows no message.
                if (result.value != CastError.RequestSuperseded) notify(toUserMessage(result.value))
                state.mutate { copy(onlineFallbackPrompt = null) }
            }
        }
    }

    /** Runs [command]; success shows [feedback], failure its message. */
    suspend fun command(
        state: ChangeableState<CastState>,
        feedback: () -> CastFeedback? = { null },
        command: suspend () -> Either<CastError, Unit>,
    ): ChangedState<CastState> {
        // feedback is a lambda run only after success, so helpers such as episodeFeedback read the
        // playback the TV confirms after the command.
        when (val result = command()) {
            is Either.Right -> feedback()?.let(onFeedback)
            is Either.Left -> if (result.value != CastError.RequestSuperseded) notify(toUserMessage(result.value))
        }
        // The state is never changed here; any visible change has to arrive by other means, such
        // as the snapshot collection.
        return state.noChange()
    }

    // The member and this extension would get the same JVM signature, taking the state, both
    // lambdas and a continuation, so the extension is given a different JVM name.
    @JvmName("commandOnState")
    suspend fun ChangeableState<CastState>.command(
        feedback: () -> CastFeedback? = { null },
        command: suspend () -> Either<CastError, Unit>,
    ): ChangedState<CastState> = command(this, feedback, command)

    /** As [command], with [notice] shown while the switch runs. */
    suspend fun switchingCommand(
        state: ChangeableState<CastState>,
        notice: CastSwitchingNotice,
        feedback: () -> CastFeedback? = { null },
        prepare: () -> Unit = {},
        command: suspend () -> Either<CastError, Unit>,
    ): ChangedState<CastState> {
        // prepare runs before the notice is published, so its effect comes first.
        prepare()
        _switching.value = notice
        return try {
            command(state, feedback, command)
        } finally {
            // The finally clears the notice even when the command throws or is cancelled, but only
            // if it is still this notice by identity, so a newer switch keeps its own.
            if (_switching.value === notice) _switching.value = null
        }
    }

    /** Switches the TV to [episode]. */
    suspend fun switchEpisode(
        state: ChangeableState<CastState>,
        episode: CastQueueEpisode,
        reason: CastSwitchReason,
        title: String,
    ): ChangedState<CastState> =
        switchingCommand(state, episodeNotice(episode, title), { episodeFeedback() }) {
            // The notice names the target episode; the feedback names the episode the TV then
            // confirms.
            session.switchEpisode(episode, reason)
        }

    fun episodeNotice(episode: CastQueueEpisode, title: String): CastSwitchingNotice =
        CastSwitchingNotice(title = title, mediaTitle = episode.episodeName, description = "设置将同步到当前设备")

    /** Before playing the next episode now, the countdown stops. */
    fun playNextSwitching() = session.cancelAutoPlayCountdown()

    // Null when the session is not connected, so no feedback appears.
    fun episodeFeedback(): CastFeedback? = confirmedPlayback?.let { CastFeedback(title = "已切换至${it.episodeName}") }

    // Integer division drops the milliseconds: target 95_500 shows "95s".
    fun seekFeedback(target: Long, backward: Boolean): CastFeedback =
        CastFeedback(
            text = if (backward) "已快退至 ${target / 1000}s" else "已快进至 ${target / 1000}s",
            icon = if (backward) CastFeedbackIcon.SeekBackward else CastFeedbackIcon.SeekForward,
        )

    // Any icon other than VolumeUp gets the lowered text.
    fun volumeFeedback(icon: CastFeedbackIcon): CastFeedback? =
        CastFeedback(text = if (icon == CastFeedbackIcon.VolumeUp) "音量已调高" else "音量已调低", icon = icon)

    /** Once per account, when the remaining casting time falls to the reminder threshold. */
    fun remindRemainingTimeIfNeeded() {
        val snapshot = session.snapshot.value
        // Nothing is reminded when there is no entitlement, when it is stale or when it is
        // unlimited.
        val entitlement = snapshot.entitlement?.takeUnless { snapshot.entitlementStale || it.unlimited } ?: return
        // The snapshot's remaining seconds come first, then the entitlement's own; with neither
        // there is nothing to remind.
        val remainingSeconds = snapshot.remainingSeconds ?: entitlement.remainSeconds ?: return
        // The session receives milliseconds, e.g. 300 s as 300_000, and its consume call decides
        // whether this reminder fires.
        if (session.consumeRemainingReminder(remainingSeconds * 1000L)) {
            onStatusMessage("投屏剩余时长 ${remainingTimeText(entitlement, remainingSeconds)}")
        }
    }

    /** Tells the user once when the TV fell back to normal speed. */
    fun announceSpeedFallbackIfNeeded() {
        // Returns early when the session has no fallback speed to announce.
        val speed = session.consumeSpeedFallbackNotice() ?: return
        onTextMessage(castSpeedFallbackMessage(speed))
    }
}
