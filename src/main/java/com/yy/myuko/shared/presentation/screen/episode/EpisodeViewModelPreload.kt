package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.BaseBuilder
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.orchestrator.EpisodeTag
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.bindPlayable
import com.yy.myuko.feature.videoplayer.prefetch.Prefetcher
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.parseQualityRank
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

/**
 * Adjacent-episode preload state of one [EpisodeViewModel], kept with it as a keyed closeable: the
 * preloads in flight, the direction of the last episode switch (which way a one-sided window
 * preloads), the episode played last and whether the last preload round was cross-form.
 */
internal class EpisodePreloadHolder : AutoCloseable {
    val preloadsInFlight = PreloadInFlightTracker { currentTimeMillis() }
    @Volatile var lastEpisodeSwitchDirection: Int = 1
    @Volatile var lastPlayedIndex: Int = -1
    @Volatile var lastPreloadIdentityCrossForm: Boolean = false
    val nearEndRefetchGuard = NearEndRefetchGuard()

    override fun close() = Unit
}

/** Lets a near-end refetch of one current→next pair through once. */
internal class NearEndRefetchGuard {
    private val acquired = HashSet<String>()

    @Synchronized
    fun tryAcquire(key: String): Boolean = acquired.add(key)
}

private const val PRELOAD_HOLDER_KEY = "episode.adjacentPreload"

internal val EpisodeViewModel.preloadHolder: EpisodePreloadHolder
    get() = synchronized(this) {
        getCloseable(PRELOAD_HOLDER_KEY) ?: EpisodePreloadHolder().also { addCloseable(PRELOAD_HOLDER_KEY, it) }
    }

/** Tags whose pooled player is being preloaded. */
internal val EpisodeViewModel.preloadsInFlight: PreloadInFlightTracker
    get() = preloadHolder.preloadsInFlight

/** The near-end refetches already let through on this page ([acquireNearEndRefetch]). */
internal val EpisodeViewModel.nearEndRefetchGuard: NearEndRefetchGuard
    get() = preloadHolder.nearEndRefetchGuard

/** 1 after a switch forward (or none yet), -1 after a switch back. */
internal var EpisodeViewModel.lastEpisodeSwitchDirection: Int
    get() = preloadHolder.lastEpisodeSwitchDirection
    set(value) { preloadHolder.lastEpisodeSwitchDirection = value }

/** Whether the last adjacent preload round ran cross-form ([AdjacentPreloadTrigger.crossForm]). */
internal var EpisodeViewModel.lastPreloadIdentityCrossForm: Boolean
    get() = preloadHolder.lastPreloadIdentityCrossForm
    set(value) { preloadHolder.lastPreloadIdentityCrossForm = value }

/**
 * What the page's adjacent preload depends on; the Active page runs [PreloadSwitchReducer] again
 * whenever it changes ([installAdjacentPreload]): another episode or line plays, its quality
 * changes, a soft quality switch settles, or the preload's form changes.
 */
internal data class AdjacentPreloadTrigger(
    /** The playing episode, null while none plays. */
    val selection: EpisodeSelection?,
    val qualityCode: String?,
    /** A soft quality switch is still waiting for its first frame. */
    val softSwitchPending: Boolean,
    /** Preload on a form other than the vertical pager (NarrowFull). */
    val crossForm: Boolean,
    /** Cross-form preload at a quality above 1080: adjacent episodes get their address only. */
    val uhdFastHold: Boolean,
) {
    fun shouldRunAdjacentPreload(): Boolean = selection != null && !softSwitchPending
}

/** This playback's [AdjacentPreloadTrigger]; [streamingEnabled] is false on the vertical pager. */
internal fun PlaybackState.adjacentPreloadIdentity(preloadEnabled: Boolean, streamingEnabled: Boolean): AdjacentPreloadTrigger {
    val playing = this as? PlaybackState.Playing
    val qualityCode = playing?.selectedQuality?.quality?.code
    val crossForm = preloadEnabled && streamingEnabled
    return AdjacentPreloadTrigger(
        selection = playing?.selection,
        qualityCode = qualityCode,
        softSwitchPending = playing?.qualitySwitchApplying?.softSwitch != null,
        crossForm = crossForm,
        uhdFastHold = crossForm && qualityCode != null && !crossFormRankBuildsPlayer(parseQualityRank(qualityCode)),
    )
}

/** Whether leaving cross-form preload (this was the last round's form) releases the pooled players. */
internal fun Boolean.releaseOnCrossFormPreloadExit(preloadEnabled: Boolean, screenMode: ScreenMode): Boolean =
    releaseOnCrossFormPreloadExit(this, preloadEnabled && screenMode != ScreenMode.NarrowFull, screenMode)

/**
 * Runs the adjacent preload of the Active page ([PreloadSwitchReducer]) while an episode plays, for
 * each [AdjacentPreloadTrigger]; a newer trigger cancels the running round.
 */
internal fun BaseBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installAdjacentPreload(vm: EpisodeViewModel) {
    condition({ it.playback is PlaybackState.Playing }) {
        untilIdentityChanges({ it.playback.adjacentPreloadIdentity(it.isPreloadEnabled, it.screenMode != ScreenMode.NarrowFull) }) {
            onEnterEffect { active ->
                vm.notePlayedEpisode(active)
                PreloadSwitchReducer.run(vm, this)
            }
        }
    }
}

/** Notes the direction of a switch to the episode [active] plays (which way a one-sided window preloads). */
internal fun EpisodeViewModel.notePlayedEpisode(active: EpisodeState.Active) {
    val sel = (active.playback as? PlaybackState.Playing)?.selection ?: return
    val holder = preloadHolder
    val episodes = active.currentCatalog?.getEpisodes(sel.playerCode).orEmpty()
    val index = episodes.indexOfFirst { it.episodeName == sel.episodeName && it.episodeNum == sel.episodeNum }
    if (index >= 0 && holder.lastPlayedIndex >= 0 && index != holder.lastPlayedIndex) {
        holder.lastEpisodeSwitchDirection = if (index < holder.lastPlayedIndex) -1 else 1
    }
    holder.lastPlayedIndex = index
}

/**
 * Waits for a preload of this episode that is still running and returns the playable it loaded;
 * null when none runs (or it loaded nothing in time). Starts no preload.
 */
internal suspend fun EpisodeViewModel.awaitInFlightPreload(episodeName: String, episodeNum: Int): Playable? {
    val tag = EpisodeViewModel.episodeTag(episodeName, episodeNum)
    return preloadsInFlight.awaitLoaded(tag, elapsedMs = 0L) { playerPool.getLoadedPlayable(tag) }
}

/** Resolves [adjacent]'s play source on [sel]'s line in [quality] (the playing quality). */
internal suspend fun EpisodeViewModel.resolveAdjacentPlaySource(
    adjacent: EpisodeUiItem,
    state: EpisodeState.Active,
    catalog: PlayCatalogUiModel,
    sel: EpisodeSelection,
    quality: VideoQualityUi?,
): Either<PlaybackError, ResolvedPlaySource> {
    val key = EpisodeSelection(sel.playerCode, adjacent.episodeName, adjacent.episodeNum).toEpisodeKey(state.videoId)
    return getKoin().get<ResolvePlaySourceUseCase>()(catalog.toDomain(), key, quality?.toDomain())
}

/**
 * The source to preload [adjacent] with, resolved into [EpisodeViewModel.preloadCache]; null when
 * the episode is ready already (its player loaded, or a fresh address cached without a player to
 * build) or the resolve failed (the failure is cached).
 */
internal suspend fun EpisodeViewModel.resolveAdjacentSource(
    adjacent: EpisodeUiItem,
    adjacentTag: String,
    active: EpisodeState.Active,
    catalog: PlayCatalogUiModel,
    sel: EpisodeSelection,
    currentQuality: VideoQualityUi,
    preloadVideos: Boolean,
): ResolvedPlaySource? {
    if (preloadVideos && playerPool.getLoadedPlayable(adjacentTag) != null) return null
    val cached = synchronized(cacheLock) { preloadCache[adjacentTag] } as? PreloadEntry.Resolved
    if (cached != null && !cached.source.isUrlExpiredAt(currentTimeMillis())) {
        return if (preloadVideos) cached.source else null
    }
    return when (val resolved = resolveAdjacentPlaySource(adjacent, active, catalog, sel, currentQuality)) {
        is Either.Right -> resolved.value.also { source ->
            synchronized(cacheLock) { preloadCache[adjacentTag] = PreloadEntry.Resolved(source) }
        }
        is Either.Left -> {
            synchronized(cacheLock) { preloadCache[adjacentTag] = PreloadEntry.Failed(resolved.value) }
            logger.d { "triggerAdjacentPreload: resolve $adjacentTag failed (${resolved.value})" }
            null
        }
    }
}

/**
 * Loads [selection]'s playable into the pooled player of [tag]; the player stays paused until its
 * episode is switched to (the machine then resumes it through onResumePreloaded).
 */
internal suspend fun EpisodeViewModel.launchAdjacentPreload(sel: EpisodeSelection, tag: String, selection: ResolvedPlaySource) {
    // The playing episode's player is never rebound by a preload.
    if (tag == _activePlayerSession.value.episodeTag) return
    val playable = selection.currentPlayable
    val player = playerPool.acquire(tag)
    player.bindPlayable(playable)
    if (tag != _activePlayerSession.value.episodeTag) player.pause()
    playerPool.setLoadedPlayable(tag, playable)
    EpisodeViewModel.PreloadSwitchLogger.i { "PreloadSwitch preloaded $tag on line ${sel.playerCode}" }
}

/** Prefetches [adjacent]'s danmaku into the danmaku cache under [key], for the session it was asked for. */
internal suspend fun EpisodeViewModel.launchAdjacentPlayback(
    active: EpisodeState.Active,
    sel: EpisodeSelection,
    adjacent: EpisodeUiItem,
    requestSession: AccountSessionSnapshot,
    key: DanmakuCacheKey,
    adjacentTag: String,
) {
    val episodeKey = EpisodeSelection(sel.playerCode, adjacent.episodeName, adjacent.episodeNum).toEpisodeKey(active.videoId)
    getDanmakuListUseCase(episodeKey)
        .onSuccess { list ->
            synchronized(cacheLock) {
                if (accountSessionTracker.isCurrent(requestSession, observeLoginStateUseCase.current())) {
                    danmakuCache[key] = list
                }
            }
        }
        .onFailure { error -> logger.d { "triggerAdjacentPreload: danmaku $adjacentTag failed: ${error.message}" } }
}

/** Preloads around the episode [active] plays (nothing unless it is Playing with a catalog). */
internal suspend fun EpisodeViewModel.triggerAdjacentPreload(active: EpisodeState.Active, preloadVideos: Boolean) {
    val playing = active.playback as? PlaybackState.Playing ?: return
    val catalog = active.currentCatalog ?: return
    val sel = playing.selection
    val episodes = catalog.getEpisodes(sel.playerCode)
    val index = episodes.indexOfFirst { it.episodeName == sel.episodeName && it.episodeNum == sel.episodeNum }
    if (index < 0) return
    coroutineScope {
        triggerAdjacentPreload(
            this, playing.selectedQuality.quality, episodes, index, preloadVideos,
            active, catalog, sel, accountSessionTracker.snapshot(),
        )
    }
}

/**
 * Plays the preloaded [episodeName]/[episodeNum] on its pooled player ([resumePreloadedEpisode]:
 * resumed where it was, replayed from the start at its end, or rebound after an error or a stop).
 * Returns the session's playback generation.
 */
internal suspend fun EpisodeViewModel.resumePreloaded(episodeName: String, episodeNum: Int): Long =
    resumePreloadedEpisode(episodeName, episodeNum)

/** Suspends until the active player shows its first frame (at once when it doesn't report frames). */
internal suspend fun EpisodeViewModel.awaitActiveFirstFrameForAdjacentPreload() {
    _activePlayerSession.value.player.features[PlaybackFirstFrame]?.rendered?.first { it }
}

/**
 * Closes the pooled players of the playing line's episodes that are outside the preload window
 * around [playingEpisodeTag] ([preloadRetainOffsets]); the playing one always stays.
 */
internal fun EpisodeViewModel.retainPreloadWindow(playingEpisodeTag: String) {
    val active = state.value as? EpisodeState.Active ?: return
    val sel = active.playback?.selection ?: return
    val episodes = active.currentCatalog?.getEpisodes(sel.playerCode) ?: return
    val tags = episodes.map { EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum) }
    val index = tags.indexOf(playingEpisodeTag)
    val qualityCode = (active.playback as? PlaybackState.Playing)?.selectedQuality?.quality?.code
    val keep = preloadRetainOffsets(active.screenMode, qualityCode, lastEpisodeSwitchDirection)
        .mapNotNull { offset -> tags.getOrNull(index + offset).takeIf { index >= 0 } }
        .toSet() + playingEpisodeTag
    tags.filter { it !in keep && !preloadsInFlight.isInFlight(it) }.forEach { playerPool.release(it) }
}

/** How long before the playing episode's end the next episode's address is fetched. */
private const val NEAR_END_WARM_MS = 10_000L

/**
 * Where the adjacent preload is off or fetches addresses only: once the episode [active] plays is
 * within [NEAR_END_WARM_MS] of its end, decides the next episode's URL
 * ([warmNextEpisodeNearEndCoroutine]: the cached address, fetched again when it is missing, failed
 * or expiring) and prefetches its start, so the switch to it starts at once.
 */
internal suspend fun EpisodeViewModel.warmNextEpisodeNearEnd(active: EpisodeState.Active) {
    val playing = active.playback as? PlaybackState.Playing ?: return
    val catalog = active.currentCatalog ?: return
    val sel = playing.selection
    val episodes = catalog.getEpisodes(sel.playerCode)
    val index = episodes.indexOfFirst { it.episodeName == sel.episodeName && it.episodeNum == sel.episodeNum }
    val next = episodes.getOrNull(index + 1)?.takeIf { index >= 0 } ?: return
    val nextTag = EpisodeViewModel.episodeTag(next.episodeName, next.episodeNum)
    val player = _activePlayerSession.value.player
    combine(player.currentPositionMillis, player.mediaProperties) { position, properties ->
        val duration = properties?.durationMillis ?: 0L
        duration > 0L && duration - position <= NEAR_END_WARM_MS
    }.first { it }
    val url = warmNextEpisodeNearEndCoroutine(active, playing, nextTag, next, catalog) ?: return
    getKoin().getOrNull<Prefetcher>()?.prefetch(EpisodeTag(nextTag), url)
}

/** Why the near-end warm fetches the next episode's address again. */
internal enum class WarmRefetchCause { Missing, Failed, Expired }

/** The near-end warm's decision: the URL to warm (null: skip) and how a refetch went. */
internal data class AutoplayWarmDecision(
    val url: String?,
    val refetchCause: WarmRefetchCause?,
    val guarded: Boolean,
    val refetchOk: Boolean,
)

/**
 * The next episode's URL to warm near the end. Where the adjacent preload keeps the cache
 * ([cachedReady]) only a fresh cached address is warmed; otherwise a missing, failed or expiring
 * one is fetched again once per pair ([markCaughtUp]) and cached ([cacheResolved]).
 */
internal suspend fun autoplayWarmDecide(
    cachedReady: Boolean,
    cached: ResolvedPlaySource?,
    cachedFailed: Boolean,
    currentTime: () -> Long,
    markCaughtUp: () -> Boolean,
    refetch: suspend () -> ResolvedPlaySource?,
    cacheResolved: (ResolvedPlaySource) -> Unit,
): AutoplayWarmDecision {
    val cause = when {
        cachedFailed -> WarmRefetchCause.Failed
        cached == null -> WarmRefetchCause.Missing
        cached.isUrlExpiredAt(currentTime()) -> WarmRefetchCause.Expired
        else -> null
    }
    if (cause == null) return AutoplayWarmDecision(cached?.remoteUrl(), null, guarded = false, refetchOk = false)
    if (cachedReady) return AutoplayWarmDecision(null, null, guarded = false, refetchOk = false)
    if (!markCaughtUp()) return AutoplayWarmDecision(null, cause, guarded = true, refetchOk = false)
    val resolved = refetch() ?: return AutoplayWarmDecision(null, cause, guarded = false, refetchOk = false)
    cacheResolved(resolved)
    return AutoplayWarmDecision(resolved.remoteUrl(), cause, guarded = false, refetchOk = true)
}

private fun ResolvedPlaySource.remoteUrl(): String? = (currentPlayable as? Playable.Remote)?.url

/** The next episode's source resolved again ([warmNextEpisodeDecision]), else its cached one that is still fresh. */
internal suspend fun EpisodeViewModel.resolvedOrFallback(
    next: EpisodeUiItem,
    activeState: EpisodeState.Active,
    catalog: PlayCatalogUiModel,
    current: PlaybackState.Playing,
    nextTag: String,
): ResolvedPlaySource? = warmNextEpisodeDecision(next, activeState, catalog, current, nextTag)
    ?: (synchronized(cacheLock) { preloadCache[nextTag] } as? PreloadEntry.Resolved)?.source
        ?.takeIf { !it.isUrlExpiredAt(currentTimeMillis()) }

/** [state]'s preload fetches addresses only (cross-form, above 1080). */
internal fun EpisodeViewModel.isCrossFormAddressOnlyPreload(state: EpisodeState): Boolean =
    state.isCrossFormAddressOnlyPreload()
