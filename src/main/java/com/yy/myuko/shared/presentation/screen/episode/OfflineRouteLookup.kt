/*
 * Checks reachability first, then reads the loaded detail from state, and only then queries the
 * offline-cache use case.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.cache.usecase.OfflineCachedRoute
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain

/**
 * 离线时根据当前 `EpisodeState.Active` 中已加载的详情查找离线缓存的播放源。
 * 在线或没有可用详情时返回 null。
 */
suspend fun offlineRouteFor(
    viewModel: EpisodeViewModel,
    playerKey: String,
    index: Int,
): OfflineCachedRoute? {
    // The network check comes before any state read, so online calls never touch the detail.
    val isOffline = !viewModel.networkReachability.isOnline()
    if (!isOffline) return null
    // Any state other than Active, or a detail that is not Success, returns null before the use
    // case runs.
    val detail = (viewModel.state.value as? EpisodeState.Active)
        ?.videoDetail
        ?.let { (it as? VideoDetailState.Success)?.detail }
        ?.toDomain() ?: return null
    // The use case result is returned as is, null included.
    return viewModel.findOfflineCachedPlayerUseCase(detail, playerKey, index)
}
