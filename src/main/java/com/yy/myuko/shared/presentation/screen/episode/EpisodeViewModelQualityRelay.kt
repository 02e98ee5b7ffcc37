package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerSeamlessQualitySwitchAware
import com.yy.myuko.shared.domain.playback.QualityRelayConfigRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.PlaybackSpeed
import org.tallator.mediamp.features.VideoAspectRatio
import kotlin.time.TimeSource

/*
 * The page's quality switch kept with its view model: the relay that prepares the new quality on
 * a standby player and hands over at the same point ([QualityRelayCoordinator] over
 * [EpisodeQualityRelayPorts]), the in-place (seamless) switch of the bound player, the wait for
 * the switched quality's first frame, and the segment tables that map a position from one
 * quality's timeline to the other's.
 */

/** Log of the quality relay. */
internal val QualityRelayLogger = logger("QualityRelay")

/** A relay wait that ended because what it waited for happened (no terminal [QualityRelayResult]). */
internal object QualityRelayStarted

/** kermit's info level under the name the quality-switch code uses. */
internal fun Logger.info(message: () -> String) = i(message())

/** What one page's quality switches share between calls. */
private class QualityRelayHolder(vm: EpisodeViewModel) : AutoCloseable {
    @Volatile var disabled = false
    @Volatile var superseded = false
    @Volatile var screenMode: ScreenMode? = null
    @Volatile var fromPlayable: Playable? = null
    @Volatile var timeline: Pair<List<Double>, List<Double>>? = null
    @Volatile var timelineMapDisabled = false
    val appForeground = MutableStateFlow(true)
    val failCircuit = QualityRelayFailCircuit()
    val coordinator = QualityRelayCoordinator(vm.playerPool, EpisodeQualityRelayPorts(vm), vm.viewModelScope)

    override fun close() = Unit
}

private const val QUALITY_RELAY_KEY = "episode.qualityRelay"

private val EpisodeViewModel.relay: QualityRelayHolder
    get() = synchronized(this) {
        getCloseable<QualityRelayHolder>(QUALITY_RELAY_KEY)
            ?: QualityRelayHolder(this).also { addCloseable(QUALITY_RELAY_KEY, it) }
    }

/** Whether the app is in the foreground (the relay stops when it leaves). */
val EpisodeViewModel.appForegroundState: MutableStateFlow<Boolean>
    get() = relay.appForeground

/** The relay list the video host mounts: the active player and the standby beside it. */
internal val EpisodeViewModel._qualityRelayPlayers: MutableStateFlow<List<MediampPlayer>>
    get() = qualityRelayPlayers as MutableStateFlow<List<MediampPlayer>>

/** The relay is off (by config, or after repeated failures on this episode). */
internal val EpisodeViewModel.qualityRelayDisabled: Boolean get() = relay.disabled

/** A newer quality request called the running relay off. */
internal val EpisodeViewModel.qualityRelaySuperseded: Boolean get() = relay.superseded

/** The screen mode the running relay started in; another one stops it. */
internal val EpisodeViewModel.qualityRelayScreenMode: ScreenMode? get() = relay.screenMode

/** The playable the running relay switches from. */
internal val EpisodeViewModel.qualityRelayFromPlayable: Playable? get() = relay.fromPlayable

/** Segment tables (from, to) of the running relay, null while unknown. */
internal var EpisodeViewModel.qualityRelayTimeline: Pair<List<Double>, List<Double>>?
    get() = relay.timeline
    set(value) {
        relay.timeline = value
    }

/** Position mapping by segment tables was turned off for this page (a table could not be read). */
internal val EpisodeViewModel.qualityTimelineMapDisabled: Boolean get() = relay.timelineMapDisabled

/** The Playing state's speed and aspect ratio on [player] (a standby that is about to take over). */
internal fun EpisodeViewModel.applyPlayerSettingsFromState(player: MediampPlayer) {
    val playing = (currentState as? EpisodeState.Active)?.playback as? PlaybackState.Playing ?: return
    player.features[PlaybackSpeed]?.set(playing.playbackSpeed)
    player.features[VideoAspectRatio]?.setMode(playing.aspectRatioMode)
}

/** A standby player has its playable and settings: the relay may seek it. */
internal fun EpisodeViewModel.onPlayerReady(player: MediampPlayer) {
    logger.i { "quality relay: standby ready player=${player.hashCode()} state=${player.playbackState.value}" }
}

/**
 * The segment durations (s) of [url]: those [playerForProbe] already knows, else read through its
 * gateway. The reason says where they came from or why there are none. A read that fails turns
 * the mapping off for the page when [allowAutoDisable].
 */
internal suspend fun EpisodeViewModel.qualitySegmentTable(
    url: String,
    playerForProbe: PlayerSeamlessQualitySwitchAware?,
    allowAutoDisable: Boolean,
): Pair<List<Double>, String> {
    if (playerForProbe == null) return emptyList<Double>() to "no_probe"
    playerForProbe.currentSegmentDurationsSec(url)?.takeIf { it.isNotEmpty() }?.let { return it to "known" }
    return try {
        playerForProbe.prepareSeamlessSwitchTimeline(url)?.takeIf { it.isNotEmpty() }?.let { it to "prepared" }
            ?: (emptyList<Double>() to "none")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        if (allowAutoDisable) relay.timelineMapDisabled = true
        logger.w(e) { "quality timeline: segment table read failed autoDisable=$allowAutoDisable" }
        emptyList<Double>() to "error"
    }
}

/** Both segment tables (from, to) of a switch between two remote playables, or null when one is missing. */
internal suspend fun EpisodeViewModel.loadQualityTimeline(
    fromPlayable: Playable?,
    toPlayable: Playable?,
): Pair<List<Double>, List<Double>>? {
    if (qualityTimelineMapDisabled) return null
    val fromUrl = (fromPlayable as? Playable.Remote)?.url?.takeIf(String::isNotBlank) ?: return null
    val toUrl = (toPlayable as? Playable.Remote)?.url?.takeIf(String::isNotBlank) ?: return null
    val probe = _activePlayerSession.value.player as? PlayerSeamlessQualitySwitchAware
    val (from, fromReason) = qualitySegmentTable(fromUrl, probe, allowAutoDisable = true)
    val (to, toReason) = qualitySegmentTable(toUrl, probe, allowAutoDisable = true)
    if (qualityTimelineUnavailableReason(from.size, fromReason, to.size, toReason) != null) return null
    return from to to
}

/** Why two tables that were both read don't line up, or null when they do or one is unknown. */
internal fun qualityTimelineMismatchReason(
    activeCount: Int,
    activeReason: String,
    standbyCount: Int,
    standbyReason: String,
): String? {
    if (activeCount == 0 || standbyCount == 0) return null
    if (activeCount == standbyCount) return null
    return "segments from=$activeCount($activeReason) to=$standbyCount($standbyReason)"
}

/** Why the tables can't map a position (one missing, or counts that differ), null when they can. */
internal fun qualityTimelineUnavailableReason(
    activeCount: Int,
    activeReason: String,
    standbyCount: Int,
    standbyReason: String,
): String? = when {
    activeCount == 0 -> "from_missing($activeReason)"
    standbyCount == 0 -> "to_missing($standbyReason)"
    else -> qualityTimelineMismatchReason(activeCount, activeReason, standbyCount, standbyReason)
}

/**
 * [positionMs] on the timeline of [fromSegments], moved to the same point of the same segment of
 * [toSegments] (durations in seconds). Null when a table is empty, their counts differ or the
 * position lies past the end.
 */
internal fun mapPositionAcrossQualities(
    positionMs: Long,
    fromSegments: List<Double>,
    toSegments: List<Double>,
): Long? {
    if (fromSegments.isEmpty() || fromSegments.size != toSegments.size) return null
    if (positionMs <= 0L) return positionMs
    var fromStart = 0.0
    var toStart = 0.0
    val positionSec = positionMs / 1_000.0
    for (index in fromSegments.indices) {
        val fromDuration = fromSegments[index]
        if (positionSec < fromStart + fromDuration) {
            val fraction = if (fromDuration > 0.0) (positionSec - fromStart) / fromDuration else 0.0
            return ((toStart + fraction * toSegments[index]) * 1_000.0).toLong()
        }
        fromStart += fromDuration
        toStart += toSegments[index]
    }
    return null
}

/** [positionMs] of [fromPlayable] on the timeline of [toPlayable] (unchanged when no table maps it). */
internal suspend fun EpisodeViewModel.mapQualityResumePosition(
    fromPlayable: Playable?,
    toPlayable: Playable?,
    positionMs: Long,
): Long {
    val timeline = loadQualityTimeline(fromPlayable, toPlayable) ?: return positionMs
    val mapped = mapPositionAcrossQualities(positionMs, timeline.first, timeline.second) ?: return positionMs
    if (mapped != positionMs) {
        logger.info { "quality full switch: position mapped by segment table fromMs=$positionMs toMs=$mapped" }
    }
    return mapped
}

/**
 * Switches to [newPlayable] ([qualityLabel]) by a relay on a standby player, when the config and
 * this episode's failures allow it. [fromPlayable] is the quality that plays now.
 */
suspend fun EpisodeViewModel.handleQualityRelay(
    newPlayable: Playable,
    qualityLabel: String,
    fromPlayable: Playable,
): QualityRelayResult {
    val tag = _activePlayerSession.value.episodeTag
    val holder = relay
    val enabled = getKoin().getOrNull<QualityRelayConfigRepository>()?.current()?.enabled ?: false
    holder.disabled = !enabled || holder.failCircuit.isOpen(tag)
    holder.superseded = false
    holder.screenMode = (currentState as? EpisodeState.Active)?.screenMode
    holder.fromPlayable = fromPlayable
    holder.timeline = null
    val started = TimeSource.Monotonic.markNow()
    val result = holder.coordinator.relay(newPlayable, qualityLabel)
    holder.failCircuit.record(tag, result)
    val outcome = when (result) {
        is QualityRelayResult.Switched -> "switched"
        is QualityRelayResult.Fallback -> "fallback:${result.reason}"
        is QualityRelayResult.Failed -> "failed:${result.reason}"
    }
    playbackDiagnosticCoordinator.qualityRelayFinished(
        outcome,
        qualityLabel,
        started.elapsedNow().inWholeMilliseconds,
        result == QualityRelayResult.Failed("timeout"),
    )
    return result
}

/** A newer quality request calls the running relay off; [clearOverlay] also unmounts its standby. */
internal fun EpisodeViewModel.abortQualityRelay(clearOverlay: Boolean) {
    relay.superseded = true
    if (clearOverlay) _qualityRelayPlayers.value = emptyList()
}

/**
 * Switches the bound player in place to [newPlayable] at [positionMs] (mapped onto the new
 * quality's timeline) and returns the session's new playback generation. The in-place switch
 * swaps the variant of a segmented stream that the player's gateway serves, so it needs a player
 * that knows the segments of [currentPlayable]; otherwise null, and the machine rebinds the player.
 */
suspend fun EpisodeViewModel.handleSeamlessQualitySwitch(
    newPlayable: Playable,
    positionMs: Long,
    playWhenReady: Boolean,
    qualityLabel: String,
    currentPlayable: Playable,
): Long? {
    val session = _activePlayerSession.value
    val player = session.player as? PlayerSeamlessQualitySwitchAware ?: return null
    val url = (newPlayable as? Playable.Remote)?.url?.takeIf(String::isNotBlank) ?: return null
    val currentUrl = (currentPlayable as? Playable.Remote)?.url ?: return null
    if (player.currentSegmentDurationsSec(currentUrl).isNullOrEmpty()) return null
    val target = if (positionMs > 0L) mapQualityResumePosition(currentPlayable, newPlayable, positionMs) else positionMs
    val switched = withContext(Dispatchers.Main.immediate) {
        player.switchQualitySeamlessly(url, target, opaque = true, requestQualityLabel = qualityLabel)
    }
    if (!switched) return null
    if (!playWhenReady) session.player.pause()
    playerPool.setLoadedPlayable(session.episodeTag, newPlayable)
    logger.i { "quality seamless switch to=$qualityLabel atMs=$target tag=${session.episodeTag}" }
    return setActivePlayerSession(session.episodeTag, session.player).playbackGeneration
}

/** Whether the bound player shows its first frame within [timeoutMs] (a player that doesn't tell counts as shown). */
suspend fun EpisodeViewModel.awaitQualitySwitchFirstFrame(timeoutMs: Long): Boolean {
    val rendered = _activePlayerSession.value.player.features[PlaybackFirstFrame]?.rendered ?: return true
    return withTimeoutOrNull(timeoutMs) { rendered.first { it } } != null
}
