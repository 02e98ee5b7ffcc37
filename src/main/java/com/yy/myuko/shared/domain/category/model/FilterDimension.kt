/*
 * Models the rows of the film filter bar and the user's picks. A dimension holds its server code,
 * canonical purpose and row order. Its choices sit in exactly one of three lists, chosen by
 * whether the row is a sort, billing or ordinary row. A pick is stored as a DimensionFilter
 * (dimension code plus option ID), which the category repository takes together with a FilmSort
 * and a billing key to load a page of videos.
 */
package com.yy.myuko.shared.domain.category.model

/** 筛选维度中的一个选项。 */
data class FilterOption(
    val id: String,
    val name: String,
    val code: String = "",
)

/** 排序维度中的一个选项。 */
data class SortOption(
    val sort: FilmSort,
    val label: String,
)

/** 计费维度中的一个选项；[billing] 为发给服务端的计费键。 */
data class BillingOption(
    val billing: String,
    val label: String,
    val order: Int = 0,
)

/**
 * 一个筛选维度（一行筛选条）：[code] 为服务端维度码，[canonicalCode] 为归一后的用途
 * （"sort"、"billing"、"category" 等专用行，其余为普通行），[sortOrder] 为行序。
 * 排序行的选项在 [sortOptions]，计费行的选项在 [billingOptions]，其他行在 [options]。
 */
data class FilterDimension(
    val id: String,
    val name: String,
    val code: String,
    val canonicalCode: String,
    val sortOrder: Int = 0,
    val options: List<FilterOption> = emptyList(),
    val sortOptions: List<SortOption> = emptyList(),
    val billingOptions: List<BillingOption> = emptyList(),
)

/** 一个已选的维度筛选：维度码与选项 ID。 */
data class DimensionFilter(
    val dimensionCode: String,
    val optionId: String,
)

/** 影片列表的排序方式。 */
enum class FilmSort {
    Comprehensive,
    Newest,
    Hottest,
    TopRated,
    MostDiscussed,
}

/** 表示"影片风格"的维度码，按匹配优先级排列（用于按标签名预选筛选项）。 */
val videoStyleFilterDimensionCodes: List<String> = listOf("style", "type", "tag")
