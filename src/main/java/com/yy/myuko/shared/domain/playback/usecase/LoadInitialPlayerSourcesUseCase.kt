/*
 * Loads the player sources a detail page opens with. It picks the active player code and may
 * redirect it to a line holding an offline cached copy of the episode. It then loads that line
 * alone or all lines at once, returning the active source first and then the others that loaded.
 * The extension lets callers pass episode name and number.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.cache.repository.CachedPlayRepository
import com.yy.myuko.shared.domain.cache.usecase.FindOfflineCachedPlayerUseCase
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * 详情页首次加载线路：先定当前线路（请求的线路不在列表里时取第一条），离线（不探测全部线路）且
 * 目标集只在别的线路有缓存时改走那条缓存线路；[loadAllProbes] 时并发加载全部线路，其余线路失败不影响结果，
 * 当前线路失败则整体失败。
 */
class LoadInitialPlayerSourcesUseCase(
    private val loadPlayerSourcesUseCase: LoadPlayerSourcesUseCase,
    cachedPlayRepository: CachedPlayRepository,
) {
    private val findOfflineCachedPlayer = FindOfflineCachedPlayerUseCase(cachedPlayRepository)

    suspend operator fun invoke(
        videoWithPlayers: VideoDetailWithPlayers,
        initialPlayerCode: String?,
        initialEpisodeNum: Int?,
        initialEpisodeName: String?,
        loadAllProbes: Boolean,
    ): Either<PlaybackError, LoadInitialPlayerSourcesResult> = either {
        val codes = videoWithPlayers.playerCodes
        if (codes.isEmpty()) raise(PlaybackError.Availability.NoAvailablePlayers)
        val requested = initialPlayerCode?.takeIf { it in codes } ?: codes.first()
        // The cache redirect is only tried for a known episode number when not probing every line;
        // otherwise redirect stays null.
        val redirect = if (!loadAllProbes && initialEpisodeNum != null) {
            findOfflineCachedPlayer(videoWithPlayers, requested, initialEpisodeNum)?.let { route ->
                CachedPlayerRedirect(requested, route.playerCode, route.playerName, initialEpisodeNum)
            }
        } else {
            null
        }
        val active = redirect?.toPlayerCode ?: requested
        // The active code is placed first so results.first() is its result. With codes a, b, c and
        // b active, the order is b, a, c.
        val toLoad = if (loadAllProbes) listOf(active) + (codes - active) else listOf(active)
        val results = coroutineScope {
            toLoad.map { code ->
                async {
                    // Only the active line is loaded with the episode name and number; the other
                    // lines load without them.
                    if (code == active) {
                        loadPlayerSourcesUseCase(videoWithPlayers, code, initialEpisodeName, initialEpisodeNum)
                    } else {
                        loadPlayerSourcesUseCase(videoWithPlayers, code)
                    }
                }
            }.awaitAll()
        }
        // bind raises the active line's error and fails the whole call, while failures of the
        // other lines are dropped by getOrNull.
        val activeSource = results.first().bind()
        LoadInitialPlayerSourcesResult(
            sources = listOf(activeSource) + results.drop(1).mapNotNull { it.getOrNull() },
            activePlayerCode = activeSource.player.playerCode,
            cachedPlayerRedirect = redirect,
        )
    }
}

/** 以详情页状态里的命名调用：只重拉 [targetPlayerCode]。 */
suspend operator fun LoadPlayerSourcesUseCase.invoke(
    videoWithPlayers: VideoDetailWithPlayers,
    targetPlayerCode: String,
    episodeName: String? = null,
    episodeNum: Int? = null,
): Either<PlaybackError, LoadPlayerSourcesResult> = invoke(videoWithPlayers, targetPlayerCode, episodeName, episodeNum)
