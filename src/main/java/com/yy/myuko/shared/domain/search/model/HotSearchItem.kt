/*
 * One hot-search entry with its rank, heat value and trend; the video may be null.
 */
package com.yy.myuko.shared.domain.search.model

data class HotSearchItem(
    val rank: Int,
    val heatValue: Long,
    val trendType: TrendType,
    val video: HotSearchVideo?,
)
