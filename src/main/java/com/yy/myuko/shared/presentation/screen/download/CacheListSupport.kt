package com.yy.myuko.shared.presentation.screen.download

import co.touchlab.kermit.Logger
import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.flow.Flow

private val cacheListLogger: Logger = logger("CacheListViewModel")

internal val CacheListViewModel.logger: Logger get() = cacheListLogger

/** 各视频已看完的集；[failed] 表示最近一次读取失败、沿用了上次的数据。 */
data class WatchedEpisodesSnapshot(
    val watchedByVideoId: Map<Long, Set<Int>> = emptyMap(),
    val failed: Boolean = false,
)

/** [cacheStorageFooterTexts] with the task stream as its first argument. */
fun cacheStorageFooterTexts(
    tasks: Flow<List<VideoTaskWithParts>>,
    availableSpace: suspend () -> Long?,
): Flow<String> = tasks.cacheStorageFooterTexts(availableSpace)

/** The ids of the works selected in edit mode. */
val CacheListState.selectedIds: Set<Long> get() = selectedVideoIds
