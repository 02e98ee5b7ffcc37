package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.firstOrNull

/** 取 detailNetworkOnline 的第一个值；没有值时视为在线。 */
suspend fun EpisodeViewModel.isDetailNetworkOnline(): Boolean =
    detailNetworkOnline.firstOrNull() ?: true
