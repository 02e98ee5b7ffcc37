package com.yy.myuko.shared.data.category.model

import kotlinx.serialization.Serializable

/**
 * 统一分页视频接口请求体。
 */
@Serializable
data class CategoryVideoListRequest(
    val pageIndex: Int,
    val pageSize: Int,
    val categoryId: String = "",
    val filters: List<DimensionFilterApiItem> = emptyList(),
    val sort: String = "",
    val billing: String = "",
    val seriesMerge: Int = 0,
)
