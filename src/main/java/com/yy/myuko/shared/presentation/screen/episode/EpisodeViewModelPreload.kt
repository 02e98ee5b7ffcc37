package com.yy.myuko.shared.presentation.screen.episode

import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.bindPlayable
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Adjacent-episode preload state of one [EpisodeViewModel]: the preloads in flight, the direction
 * of the last episode switch (which way a one-sided window preloads) and the running preload round.
 */
internal class EpisodePreloadHolder {
    val preloadsInFlight = PreloadInFlightTracker { currentTimeMillis() }
    @Volatile var lastEpisodeSwitchDirection: Int = 1
    @Volatile var lastPlayedIndex: Int = -1
    @Volatile var round: Job? = null
}

private val preloadHolders = WeakHashMap<EpisodeViewModel, EpisodePreloadHolder>()

internal val EpisodeViewModel.preloadHolder: EpisodePreloadHolder
    get() = synchronized(preloadHolders) { preloadHolders.getOrPut(this) { EpisodePreloadHolder() } }

/** Tags whose pooled player is being preloaded. */
internal val EpisodeViewModel.preloadsInFlight: PreloadInFlightTracker
    get() = preloadHolder.preloadsInFlight

/** 1 after a switch forward (or none yet), -1 after a switch back. */
internal var EpisodeViewModel.lastEpisodeSwitchDirection: Int
    get() = preloadHolder.lastEpisodeSwitchDirection
    set(value) { preloadHolder.lastEpisodeSwitchDirection = value }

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

/**
 * After [episodeName]/[episodeNum] starts playing: once its first frame shows, notes the switch
 * direction, closes the players outside the preload window and preloads the adjacent episodes (a
 * player for the ones the preload form builds, the address for the others). A newer play cancels
 * the round.
 */
internal fun EpisodeViewModel.preloadAfterPlay(episodeName: String, episodeNum: Int) {
    val holder = preloadHolder
    val tag = EpisodeViewModel.episodeTag(episodeName, episodeNum)
    holder.round?.cancel()
    holder.round = viewModelScope.launch {
        val active = state.first { s ->
            ((s as? EpisodeState.Active)?.playback as? PlaybackState.Playing)?.selection
                ?.let { EpisodeViewModel.episodeTag(it.episodeName, it.episodeNum) } == tag
        } as EpisodeState.Active
        awaitActiveFirstFrameForAdjacentPreload()
        val episodes = active.currentCatalog?.getEpisodes(active.playback!!.selection!!.playerCode).orEmpty()
        val index = episodes.indexOfFirst { it.episodeName == episodeName && it.episodeNum == episodeNum }
        if (index >= 0 && holder.lastPlayedIndex >= 0 && index != holder.lastPlayedIndex) {
            holder.lastEpisodeSwitchDirection = if (index < holder.lastPlayedIndex) -1 else 1
        }
        holder.lastPlayedIndex = index
        retainPreloadWindow(tag)
        triggerAdjacentPreload(active, active.isPreloadEnabled)
    }
}
