package com.yy.myuko.shared.domain.playhistory.model

import com.yy.myuko.business.base.domain.PageInfo
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError

/**
 * 分页合并后的播放历史页
 */
data class MergedPlayHistoryPage(
    val histories: List<PlayHistory>,
    val pageIndex: Int,
    val pageInfo: PageInfo,
    val isLocalMode: Boolean,
    val isCloudExhausted: Boolean,
    val snapshot: MergedPlayHistorySnapshot,
    val cloudFallbackError: PlayHistoryError? = null
)
