/*
 * Loads a video's danmaku as UI models, trying first the view model's cache keyed by video and
 * account snapshot. Cache hits are filtered through the blocked-author store for that account, and
 * misses fetch by the active episode's key. A fetched list is cached only while the snapshot is
 * still current, and both the cache read and the cache write here hold cacheLock.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

internal class LoadDanmakuListLambda(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(
        videoId: String,
        snapshot: AccountSessionSnapshot,
    ): Result<List<DanmakuUiModel>> {
        val cacheKey = DanmakuCacheKey(videoId, snapshot)
        // The lock is held only for the map lookup; filtering and mapping run outside it.
        synchronized(viewModel.cacheLock) { viewModel.danmakuCache[cacheKey] }?.let { domain ->
            viewModel.logger.d {
                "loadDanmakuList: cache hit for $videoId, accountGeneration=${snapshot.generation}, count=${domain.size}"
            }
            val visible = viewModel.blockedAuthorStore.filter(snapshot.accountId, domain) { danmaku: Danmaku ->
                danmaku.authorId
            }
            return Result.success(visible.map { it.toUiModel() })
        }
        // Without an active state or a playback selection there is no episode to fetch, so an
        // empty list is returned as success rather than an error.
        val active = viewModel.state.value as? EpisodeState.Active
            ?: return Result.success(emptyList())
        val episodeKey = active.playback?.selection?.toEpisodeKey(active.videoId)
            ?: return Result.success(emptyList())
        val result = viewModel.getDanmakuListUseCase(episodeKey)
        result
            .onSuccess { domain ->
                // Only cache the result if the account session it was loaded for is still the current one.
                val stored = synchronized(viewModel.cacheLock) {
                    // The currency check and the write share one lock, so other holders of
                    // cacheLock cannot run between them.
                    if (viewModel.accountSessionTracker.isCurrent(
                            snapshot,
                            viewModel.observeLoginStateUseCase.current(),
                        )
                    ) {
                        viewModel.danmakuCache[cacheKey] = domain
                        true
                    } else {
                        false
                    }
                }
                if (stored) {
                    viewModel.logger.d {
                        "loadDanmakuList: fetched ${domain.size} danmaku for $videoId, accountGeneration=${snapshot.generation}"
                    }
                }
            }
            .onFailure { error ->
                viewModel.logger.w {
                    "loadDanmakuList: failed for $videoId: ${error.message}"
                }
                // This non-local return ends invoke with the error, so the mapping below runs only
                // on success.
                return Result.failure(error)
            }
        return result.map { list -> list.map { it.toUiModel() } }
    }
}
