/*
 * Walks the preload window around the current episode and, for each neighbour that exists,
 * resolves its play source, may pre-build a player in a child coroutine of scope, and may prefetch
 * its danmaku. The preloadsInFlight tag registry and the danmakuCache guarded by cacheLock are the
 * shared state read and updated here.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.danmaku.DanmakuSegmentPlan
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 为当前集周边集数触发预加载（地址解析 + 播放器预构建 + 弹幕预取）。
 *
 * 按 [preloadWindowOffsets] 给出的偏移逐个处理；解析失败或已就绪时只打 debug 日志并跳过该集。
 */
internal suspend fun EpisodeViewModel.triggerAdjacentPreload(
    scope: CoroutineScope,
    currentQuality: VideoQualityUi,
    episodes: List<EpisodeUiItem>,
    currentIndex: Int,
    preloadVideos: Boolean,
    active: EpisodeState.Active,
    catalog: PlayCatalogUiModel,
    sel: EpisodeSelection,
    requestSession: AccountSessionSnapshot,
) {
    val isUhdQuality = isUhdPreloadQuality(currentQuality.code)
    // Offsets are processed in the order preloadWindowOffsets returns them, which depends on the
    // UHD flag and the last switch direction.
    for (offset in preloadWindowOffsets(isUhdQuality, lastEpisodeSwitchDirection)) {
        // Stops the loop with a CancellationException once scope is cancelled, before any further
        // resolution or launch.
        scope.ensureActive()
        // Offsets that fall outside the list are skipped, e.g. currentIndex 0 with offset -1 gives
        // index -1 and getOrNull returns null.
        val adjacent = episodes.getOrNull(currentIndex + offset) ?: continue
        val adjacentTag = EpisodeViewModel.episodeTag(adjacent.episodeName, adjacent.episodeNum)
        // Always false when preloadVideos is false; otherwise adjacentPreloadBuildsPlayer decides
        // from screen mode, offset and quality code.
        val preloadPlayer = preloadVideos && adjacentPreloadBuildsPlayer(
            screenMode = active.screenMode,
            offset = offset,
            qualityCode = currentQuality.code,
        )

        // Logs the player/address-only choice only for screen modes other than NarrowFull.
        if (preloadVideos && active.screenMode != ScreenMode.NarrowFull) {
            EpisodeViewModel.PreloadSwitchLogger.i {
                "PreloadSwitch cross-form adjacent $adjacentTag offset=$offset " +
                    "mode=${active.screenMode} quality=${currentQuality.code} → " +
                    if (preloadPlayer) "player" else "address_only"
            }
        }

        logger.d {
            "triggerAdjacentPreload: begin $adjacentTag offset=$offset preloadVideos=$preloadPlayer"
        }
        // 只在预构建播放器时登记 in-flight：之后无论成败都要 markFinished，确保任一返回路径都不会遗留占位。
        val markedInFlight = preloadPlayer && preloadsInFlight.markStartedIfAbsent(adjacentTag)

        val selection = try {
            resolveAdjacentSource(
                adjacent = adjacent,
                adjacentTag = adjacentTag,
                active = active,
                catalog = catalog,
                sel = sel,
                currentQuality = currentQuality,
                preloadVideos = preloadPlayer,
            )
        } catch (e: Throwable) {
            // Clears the in-flight mark before rethrowing, including on cancellation.
            if (markedInFlight) preloadsInFlight.markFinished(adjacentTag)
            throw e
        }

        // A null selection means the neighbour is skipped; any in-flight mark is cleared first so
        // the tag is not left registered.
        if (selection == null) {
            if (markedInFlight) preloadsInFlight.markFinished(adjacentTag)
            logger.d { "triggerAdjacentPreload: skip $adjacentTag (已就绪 / 本轮解析失败)" }
            continue
        }

        val finishedTag: String = adjacentTag
        if (preloadPlayer) {
            val handle = scope.launch { launchAdjacentPreload(sel, finishedTag, selection) }
            // invokeOnCompletion runs whether the job succeeds, fails or is cancelled, so the tag
            // is cleared on every outcome.
            handle.invokeOnCompletion { preloadsInFlight.markFinished(finishedTag) }
        }
        // Duration of the currently playing media, 0 when unknown; this value, not the
        // neighbour's, decides segmentation.
        val currentDurationMs = _activePlayerSession.value.player.mediaProperties.value
            ?.durationMillis ?: 0L
        val danmakuKey = DanmakuCacheKey(adjacentTag, requestSession)
        // A key already in danmakuCache for this tag and session counts as fetched or in progress.
        val danmakuInFlight = synchronized(cacheLock) { danmakuCache.containsKey(danmakuKey) }
        // Full danmaku prefetch runs only when the current duration is not segmented and no cache
        // entry exists.
        if (!DanmakuSegmentPlan.shouldSegment(currentDurationMs) && !danmakuInFlight) {
            scope.launch {
                launchAdjacentPlayback(
                    active = active,
                    sel = sel,
                    adjacent = adjacent,
                    requestSession = requestSession,
                    key = danmakuKey,
                    adjacentTag = adjacentTag,
                )
            }
        }
    }
}
