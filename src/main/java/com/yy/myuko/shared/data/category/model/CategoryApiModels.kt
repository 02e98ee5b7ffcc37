/*
 * Params and replies of the RDIC ops behind the category pages: type.listActive (categories),
 * video.filterDimensions (filter rows) and video.categoryList (one page of a filtered list).
 */
package com.yy.myuko.shared.data.category.model

import kotlinx.serialization.Serializable

/** One category; [isChannel] 1 marks a channel that has sub categories. */
@Serializable
data class TypeApiItem(
    val id: String,
    val name: String = "",
    val code: String = "",
    val icon: String = "",
    val isChannel: Int = 0,
)

/** Reply of `type.listActive`. */
@Serializable
data class TypeApiData(
    val types: List<TypeApiItem> = emptyList(),
)

/**
 * Params of `type.listActive`: [mainType] 1 is the top level, [subType] the parent, [keyword] the
 * channel ("0" for all), [tag] an optional tag; [flag] 1 also lists channels without videos.
 */
@Serializable
data class TypeListRequest(
    val mainType: Int,
    val subType: Int,
    val keyword: String? = null,
    val tag: String? = null,
    val flag: Int = 0,
)

/** A chosen filter: the dimension's code and the option's id. */
@Serializable
data class DimensionFilterApiItem(
    val dimensionCode: String,
    val optionId: String,
)

@Serializable
data class FilterOptionApiItem(
    val id: String,
    val name: String = "",
    val code: String = "",
)

/** A sort option: [key] is the sort value the list request sends ("" = comprehensive). */
@Serializable
data class SortOptionApiItem(
    val key: String = "",
    val label: String = "",
)

/** One filter row; sort rows carry [sortOptions], billing rows [billingOptions], the others [options]. */
@Serializable
data class FilterDimensionApiItem(
    val id: String = "",
    val name: String = "",
    val code: String,
    val sortOrder: Int = 0,
    val options: List<FilterOptionApiItem> = emptyList(),
    val sortOptions: List<SortOptionApiItem> = emptyList(),
    val billingOptions: List<BillingOptionApiItem> = emptyList(),
)

/** Reply of `video.filterDimensions`. */
@Serializable
data class FilterDimensionsApiData(
    val dimensions: List<FilterDimensionApiItem> = emptyList(),
)

/** Params of `video.filterDimensions`: the category the rows are for ("" = all). */
@Serializable
data class FilterDimensionsRequest(
    val categoryId: String = "",
)
