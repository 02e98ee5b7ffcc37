/*
 * Re-resolves the next episode's play source for autoplay warming, using the latest state's
 * selection and quality, and turns failure into null.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either

import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.getCurrentCatalog
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

/**
 * 为预热下一集重新解析播放源。返回非空 = 该预热、且已拿到这次要用的链接；
 * 返回 `null` = 解析失败，跳过。
 *
 * 跳过时只记 debug 日志，不抛、不动当前播放。
 */
internal suspend fun EpisodeViewModel.warmNextEpisodeDecision(
    next: EpisodeUiItem,
    latest: EpisodeState.Active,
    catalog: PlayCatalogUiModel,
    latestPlaying: PlaybackState.Playing,
    nextTag: String,
): ResolvedPlaySource? {
    // Prefers the catalog held in the latest state and falls back to the passed catalog when
    // getCurrentCatalog returns null.
    val catalogForNext = getCurrentCatalog(latest) ?: catalog
    val warmResolve = resolveAdjacentPlaySource(
        adjacent = next,
        state = latest,
        catalog = catalogForNext,
        sel = latestPlaying.selection,
        quality = latestPlaying.selectedQuality.quality,
    )
    return when (warmResolve) {
        is Either.Right -> warmResolve.value
        is Either.Left -> {
            // The Left value is only logged; nothing is thrown and current playback is untouched.
            logger.d { "autoplay warm: refetch $nextTag failed (${warmResolve.value}) → skip" }
            null
        }
    }
}
