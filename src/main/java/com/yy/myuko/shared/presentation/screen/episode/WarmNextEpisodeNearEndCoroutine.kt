/*
 * Decides, as the current episode nears its end, whether to warm the next episode's play URL. It
 * reads the next episode's preload cache entry under cacheLock, then hands autoplayWarmDecide the
 * cached source, a refetch guard, a silent refetch and a cache write-back. The guard key pairs the
 * current episode tag with the next tag.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry

/**
 * 正片临近结尾时决定是否预热下一集 URL。
 *
 * 决策取自 preloadCache 中下一集的条目：当前状态是否启用预加载（且非地址模式
 * `isCrossFormAddressOnlyPreload`）、缓存的解析源以及缓存是否为 Failed，一并交给 [autoplayWarmDecide]；
 * 静默 refetch 成功后回填缓存。返回要 warm 的 URL，跳过时为 null。
 */
internal suspend fun EpisodeViewModel.warmNextEpisodeNearEndCoroutine(
    active: EpisodeState.Active,
    playing: PlaybackState.Playing,
    nextTag: String,
    next: EpisodeUiItem,
    catalog: PlayCatalogUiModel,
): String? {
    // Re-reads the live state, which may have moved on since the caller captured active; it is
    // null when the screen is no longer Active.
    val currentActive = state.value as? EpisodeState.Active
    // Taken under cacheLock, the same lock cacheResolvedPreload holds when it writes back.
    val cacheEntry = synchronized(cacheLock) { preloadCache[nextTag] }
    val cachedResolved = cacheEntry as? PreloadEntry.Resolved
    val source = cachedResolved?.source
    val remote = source?.currentPlayable as? Playable.Remote
    val now = currentTimeMillis()
    // getOrNull gives null for an out-of-range selectedQualityIndex, as it does for a missing
    // source; the value only feeds the log.
    val selectedQualityExpiresAt =
        source?.qualityOptions?.getOrNull(source.selectedQualityIndex)?.urlExpiresAtEpochMs
    // The live state is used only while it is still Playing, so refetch always receives a Playing
    // state.
    val activeNow = (currentActive?.takeIf { it.playback is PlaybackState.Playing } ?: active)
    val playingNow = activeNow.playback as? PlaybackState.Playing ?: playing
    // cachedReady is true when there is no live Active state; otherwise preload must be enabled
    // and not address-only. markCaughtUp keys on the caller's playing, not playingNow.
    val decision = autoplayWarmDecide(
        cachedReady = currentActive?.let { !(!it.isPreloadEnabled || isCrossFormAddressOnlyPreload(it)) } ?: true,
        cached = source,
        cachedFailed = cacheEntry is PreloadEntry.Failed,
        currentTime = { currentTimeMillis() },
        markCaughtUp = { acquireNearEndRefetch(playing, nextTag) },
        refetch = {
            resolvedOrFallback(
                next = next,
                activeState = activeNow,
                catalog = catalog,
                current = playingNow,
                nextTag = nextTag,
            )
        },
        cacheResolved = { resolved -> cacheResolvedPreload(nextTag, resolved) },
    )

    // The margin=5000 text is fixed in the message and is not passed to the decision.
    logger.d {
        "autoplay warm: near end next=$nextTag preloadMode=${currentActive?.isPreloadEnabled} " +
            "cached=${source != null} playable=${source?.currentPlayable?.let { it::class.simpleName }} " +
            "headers=${remote?.headers?.size} expired=${source?.isUrlExpiredAt(now)} " +
            "expiresAt=${selectedQualityExpiresAt ?: "none"} margin=5000 " +
            "now=$now left=${selectedQualityExpiresAt?.minus(now) ?: "none"} " +
            "refetch=${decision.refetchCause?.name ?: "none"}" +
            (if (decision.refetchCause != null) "(${if (decision.guarded) "guarded" else if (decision.refetchOk) "ok" else "failed"})" else "") +
            " → ${if (decision.url != null) "warm" else "skip"}"
    }
    // The result comes only from the decision; the locally computed expiry values are for the log.
    return decision.url
}

/**
 * 注入 [autoplayWarmDecide] 的 `markCaughtUp`：经 nearEndRefetchGuard 对「当前集→下一集」只放行一次。
 */
internal fun EpisodeViewModel.acquireNearEndRefetch(
    current: PlaybackState.Playing,
    nextTag: String,
): Boolean = nearEndRefetchGuard.tryAcquire(
    "${EpisodeViewModel.episodeTag(current.selection.episodeName, current.selection.episodeNum)}→$nextTag",
)

/**
 * 静默 refetch 得到的解析源回填到下一集的解析缓存。
 */
internal fun EpisodeViewModel.cacheResolvedPreload(nextTag: String, source: ResolvedPlaySource) {
    // Overwrites any earlier entry for this tag, including a Failed one.
    synchronized(cacheLock) { preloadCache[nextTag] = PreloadEntry.Resolved(source) }
}
