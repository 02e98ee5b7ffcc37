package com.yy.myuko.shared.domain.home.model

/** 猜你喜欢的一页结果。 */
data class RecommendationResult(
    val videos: List<HomeVideo>,
    val hasMore: Boolean,
    val page: Int = 1,
    val nextPageKey: String? = null,
)
