package com.yy.myuko.application.cast

import android.media.session.PlaybackState
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.displayedPositionMillis
import com.yy.myuko.shared.domain.cast.normalizeCastDurationMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** What the system controls show for a connected cast: the playback, its controls and the TV. */
data class CastSystemControlInput(
    val playback: CastRemotePlayback?,
    val controls: CastSystemControlAvailability,
    val deviceName: String,
)

/** Media session metadata: the episode as title, the show as artist. */
data class CastMediaMetadataModel(
    val title: String,
    val showTitle: String,
    val durationMillis: Long,
) {
    val artist: String get() = showTitle
}

/** The notification buttons, in the order they are shown. */
enum class CastNotificationAction { Previous, Toggle, Next, Exit }

/** The cast notification; [canPost] is false when the app may not post notifications. */
data class CastNotificationModel(
    val title: String,
    val text: String,
    val isPlaying: Boolean,
    val actions: List<CastNotificationAction>,
    val durationMillis: Long,
    val showPrevious: Boolean,
    val showNext: Boolean,
    val canPost: Boolean = true,
) {
    val contentTitle: String get() = title
    val contentText: String get() = text
}

/** The parts that changed since the last render; null parts stay as they are. */
data class CastSystemControlRenderDecision(
    val metadata: CastMediaMetadataModel?,
    val playbackState: CastPlaybackStateUpdate?,
    val notification: CastNotificationModel?,
)

/**
 * Feeds inputs through a [CastSystemControlRenderGate] and hands each non-empty decision to
 * [apply]. While the TV plays, the position is re-checked every second so the system seek bar is
 * corrected when it drifts.
 */
internal class CastSystemControlRenderer(
    private val scope: CoroutineScope,
    private val nowMillis: () -> Long,
    private val apply: (CastSystemControlRenderDecision) -> Unit,
) {
    private val gate = CastSystemControlRenderGate()
    private var lastInput: CastSystemControlInput? = null
    private var lastCanPost = true
    private var ticker: Job? = null

    fun render(input: CastSystemControlInput, canPostNotification: Boolean, appBackgrounded: Boolean) {
        if (canPostNotification != lastCanPost) gate.invalidateNotification()
        lastInput = input
        lastCanPost = canPostNotification
        decideAndApply(input, canPostNotification)
        if (input.playback?.let(::isAdvancing) == true) startTicker() else stopTicker()
    }

    fun reset() {
        stopTicker()
        lastInput = null
        gate.reset()
    }

    private fun decideAndApply(input: CastSystemControlInput, canPost: Boolean) {
        val decision = gate.decide(input, input.controls.canGoPrevious, input.controls.canGoNext, nowMillis())
        val out = decision.copy(notification = decision.notification?.copy(canPost = canPost))
        if (out.metadata != null || out.playbackState != null || out.notification != null) apply(out)
    }

    private fun startTicker() {
        if (ticker?.isActive == true) return
        ticker = scope.launch {
            while (isActive) {
                delay(1_000L)
                val input = lastInput ?: break
                decideAndApply(input, lastCanPost)
            }
        }
    }

    private fun stopTicker() {
        ticker?.cancel()
        ticker = null
    }
}

/** The snapshots the system controls follow (a state flow: repeats are already dropped). */
fun CastPlaybackSession.systemControlSnapshots(): Flow<CastSessionSnapshot> = snapshot

/** Input for a connected session that is not leaving; null when there is nothing to control. */
fun CastSessionSnapshot.systemControlInput(): CastSystemControlInput? {
    val connected = state as? CastSessionState.Connected ?: return null
    if (isExiting) return null
    return CastSystemControlInput(connected.playback, systemControlAvailability(), connected.deviceName)
}

/** Which controls work now: play/pause and seek from the TV's capabilities, episodes from the queue. */
fun CastSessionSnapshot.systemControlAvailability(): CastSystemControlAvailability {
    val connected = state is CastSessionState.Connected
    return CastSystemControlAvailability(
        connected && capabilities.canControlPlayback,
        connected && capabilities.canSeek,
        connected && queue?.adjacentEpisode(-1) != null,
        connected && queue?.adjacentEpisode(1) != null,
    )
}

/** Previous / play-pause / next as the controls allow, and always exit. */
fun CastSystemControlAvailability.notificationActions(): List<CastNotificationAction> = buildList {
    if (canGoPrevious) add(CastNotificationAction.Previous)
    if (canTogglePlayback) add(CastNotificationAction.Toggle)
    if (canGoNext) add(CastNotificationAction.Next)
    add(CastNotificationAction.Exit)
}

/** The media session actions the controls allow. */
fun CastSystemControlAvailability.toPlaybackActions(): Long {
    var actions = PlaybackState.ACTION_STOP
    if (canTogglePlayback) actions = actions or PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_PLAY_PAUSE
    if (canSeek) actions = actions or PlaybackState.ACTION_SEEK_TO
    if (canGoPrevious) actions = actions or PlaybackState.ACTION_SKIP_TO_PREVIOUS
    if (canGoNext) actions = actions or PlaybackState.ACTION_SKIP_TO_NEXT
    return actions
}

/** Indexes of the buttons for the compact view: previous, play/pause, next (at most three). */
fun List<CastNotificationAction>.compactActionIndexes(): IntArray =
    withIndex()
        .filter { it.value != CastNotificationAction.Exit }
        .take(3)
        .map { it.index }
        .toIntArray()

/** The notification/media button for an intent or custom action, null when unknown. */
fun castNotificationActionFor(action: String?): CastNotificationAction? = when (action) {
    "com.yy.myuko.cast.PREVIOUS" -> CastNotificationAction.Previous
    "com.yy.myuko.cast.TOGGLE" -> CastNotificationAction.Toggle
    "com.yy.myuko.cast.NEXT" -> CastNotificationAction.Next
    "com.yy.myuko.cast.STOP", "com.yy.myuko.cast.EXIT_CAST" -> CastNotificationAction.Exit
    else -> null
}

/** The duration to show: the TV's when it reported one, else the episode's. */
fun systemControlDurationMillis(playback: CastRemotePlayback): Long =
    playback.remoteDurationMillis.takeIf { it > 0L } ?: playback.durationMillis.normalizeCastDurationMillis()

/** Where the TV is now, moved on from the last sample while it plays. */
fun systemControlPositionMillis(playback: CastRemotePlayback, nowMillis: Long): Long =
    playback.displayedPositionMillis(nowMillis)

/** The position moves: the TV plays and is not loading. */
fun isAdvancing(playback: CastRemotePlayback): Boolean = playback.isPlaying && !playback.isPreparing && !playback.isBuffering
