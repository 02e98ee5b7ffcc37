package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.TimeSource

/*
 * The page's skip seeks kept with its view model ([awaitSkipSeek]): the landing watcher of the
 * running skip seek and the intro cover ([EpisodeViewModel.introSkipSeekingTag]) that an intro
 * skip raises over the player until its seek lands, for at most [SKIP_SEEK_COVER_CAP_MS] from the
 * first skip seek of the watch session (the cap).
 */

/** How long the intro cover may stand from the start of its cap. */
internal const val SKIP_SEEK_COVER_CAP_MS = 10_000L

/** The first skip seek to [positionMillis] of bind [playbackGeneration] of [episodeTag], at [startedAtMs]. */
internal data class SkipSeekCapStart(
    val episodeTag: String,
    val playbackGeneration: Long,
    val positionMillis: Long,
    val startedAtMs: Long,
)

/** The skip seek state of one page. */
private class SkipSeekHolder : AutoCloseable {
    val clock = TimeSource.Monotonic.markNow()
    var capStart: SkipSeekCapStart? = null
    var introCoverArmSeq = 0
    var watcherSeq = 0
    var landingJob: Job? = null
    var inFlightTag: String? = null

    override fun close() {
        landingJob?.cancel()
    }
}

private const val SKIP_SEEK_HOLDER_KEY = "episode.skipSeek"

private val EpisodeViewModel.skipSeek: SkipSeekHolder
    get() = synchronized(this) {
        getCloseable<SkipSeekHolder>(SKIP_SEEK_HOLDER_KEY) ?: SkipSeekHolder().also { addCloseable(SKIP_SEEK_HOLDER_KEY, it) }
    }

/** The page's clock for skip seeks. */
internal val EpisodeViewModel.skipSeekClock: TimeSource.Monotonic.ValueTimeMark get() = skipSeek.clock

/** The cap of the last skip seek, null before the first one. */
internal var EpisodeViewModel.skipSeekCapStart: SkipSeekCapStart?
    get() = skipSeek.capStart
    set(value) { skipSeek.capStart = value }

/** Counts the intro covers raised on this page. */
internal var EpisodeViewModel.introCoverArmSeq: Int
    get() = skipSeek.introCoverArmSeq
    set(value) { skipSeek.introCoverArmSeq = value }

/** Counts the landing watchers started and dropped: a watcher acts only while it holds the latest. */
internal var EpisodeViewModel.skipSeekWatcherSeq: Int
    get() = skipSeek.watcherSeq
    set(value) { skipSeek.watcherSeq = value }

/** The landing watcher of the last skip seek. */
internal var EpisodeViewModel.skipSeekLandingJob: Job?
    get() = skipSeek.landingJob
    set(value) { skipSeek.landingJob = value }

/** The episode whose skip seek is running, null when none is. */
internal var EpisodeViewModel.introSkipSeekInFlightTag: String?
    get() = skipSeek.inFlightTag
    set(value) { skipSeek.inFlightTag = value }

/** The intro cover: the tag of the episode whose intro skip is seeking. */
internal val EpisodeViewModel._introSkipSeekingTag: MutableStateFlow<String?>
    get() = introSkipSeekingTag as MutableStateFlow<String?>

/**
 * The cap of a skip seek to [positionMillis] at [nowMs]: a seek to the same point of the same bind
 * (a retry) keeps [previous], any other starts a new cap now.
 */
internal fun skipSeekCapStart(
    previous: SkipSeekCapStart?,
    episodeTag: String,
    playbackGeneration: Long,
    positionMillis: Long,
    nowMs: Long,
): SkipSeekCapStart =
    previous?.takeIf {
        it.episodeTag == episodeTag && it.playbackGeneration == playbackGeneration && it.positionMillis == positionMillis
    } ?: SkipSeekCapStart(episodeTag, playbackGeneration, positionMillis, nowMs)

/** Returns once the page no longer plays what [request] seeks in: another bind, episode or video. */
internal suspend fun EpisodeViewModel.awaitSeekInvalidated(request: CoordinatedPlaybackSeekRequest) {
    val tag = EpisodeViewModel.episodeTag(request.selection.episodeName, request.selection.episodeNum)
    combine(_activePlayerSession, state) { session, episodeState ->
        session.episodeTag != (request.expectedEpisodeTag ?: tag) ||
            request.expectedPlaybackGeneration?.let { it != session.playbackGeneration } == true ||
            (episodeState as? EpisodeState.Active)?.videoId != request.videoId
    }.first { it }
}

/** The bound session no longer plays [episodeTag]. */
internal fun EpisodeViewModel.leftSkipEpisode(episodeTag: String): Boolean = _activePlayerSession.value.episodeTag != episodeTag

/** Drops the intro cover of [episodeTag] when it still stands; true when it did. */
private fun EpisodeViewModel.dropIntroCover(episodeTag: String): Boolean =
    _introSkipSeekingTag.compareAndSet(episodeTag, null)

/** The page left [episodeTag] while its skip seek ran: its cover goes. */
internal fun EpisodeViewModel.releaseIntroCoverAfterLeaving(episodeTag: String) {
    if (dropIntroCover(episodeTag)) EpisodeViewModel.playbackLogger.d { "event=intro_cover_release_left tag=$episodeTag" }
}

/** The skip seek of [episodeTag] was refused or invalidated: the episode plays on where it was, uncovered. */
internal fun EpisodeViewModel.resolveSkipSeekInvalidated(episodeTag: String) {
    if (dropIntroCover(episodeTag)) EpisodeViewModel.playbackLogger.d { "event=intro_cover_release_invalidated tag=$episodeTag" }
}

/**
 * Watches the skip seek [watcherSeq] of [episodeTag] at [playbackGeneration] land: once the seek is
 * accepted ([landed]) or the bound player is at [positionMillis], or the page left the bind, or the
 * cover's cap ran out, the seek is no longer in flight and the cover it armed goes.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun EpisodeViewModel.watchSkipSeekLanding(
    episodeTag: String,
    playbackGeneration: Long,
    positionMillis: Long,
    armIntroCover: Boolean,
    landed: MutableStateFlow<Boolean>,
    capStart: SkipSeekCapStart,
    watcherSeq: Int,
) {
    val remainingMs = capStart.startedAtMs + SKIP_SEEK_COVER_CAP_MS - skipSeekClock.elapsedNow().inWholeMilliseconds
    val reached = withTimeoutOrNull(remainingMs.coerceAtLeast(0L)) {
        _activePlayerSession.flatMapLatest { session ->
            combine(landed, session.player.currentPositionMillis) { accepted, position ->
                accepted || session.episodeTag != episodeTag || session.playbackGeneration != playbackGeneration ||
                    position >= positionMillis
            }
        }.first { it }
    }
    if (skipSeekWatcherSeq != watcherSeq) return
    if (introSkipSeekInFlightTag == episodeTag) introSkipSeekInFlightTag = null
    if (armIntroCover && dropIntroCover(episodeTag)) {
        EpisodeViewModel.playbackLogger.d { "event=intro_cover_release tag=$episodeTag landed=${reached != null}" }
    }
}

/** The page's auto play setting, which the screen syncs from its state. */
internal fun EpisodeState.isAutoPlayEnabled(): Boolean = isAutoPlayEnabled
