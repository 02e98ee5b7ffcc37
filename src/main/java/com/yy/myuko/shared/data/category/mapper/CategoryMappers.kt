/*
 * Converts category api replies into domain models. Flags become booleans, filter row codes are
 * normalized, and unknown sort options are dropped on the way.
 */
package com.yy.myuko.shared.data.category.mapper

import com.yy.myuko.shared.data.category.model.FilterDimensionApiItem
import com.yy.myuko.shared.data.category.model.SortOptionApiKey
import com.yy.myuko.shared.data.category.model.TypeApiData
import com.yy.myuko.shared.data.category.model.TypeApiItem
import com.yy.myuko.shared.domain.category.model.BillingOption
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.model.FilterOption
import com.yy.myuko.shared.domain.category.model.SortOption

/**
 * Keeps the server's order of categories.
 */
fun TypeApiData.toCategoriesResult(): CategoriesResult = CategoriesResult(types.map { it.toDomain() })

/**
 * Only isChannel exactly 1 becomes true; any other number is false.
 */
fun TypeApiItem.toDomain(): Category = Category(
    id = id,
    name = name,
    code = code,
    icon = icon,
    isChannel = isChannel == 1,
)

/** Codes of the rows with their own meaning; every other row is a plain option row. */
private val SPECIAL_DIMENSION_CODES = setOf("sort", "billing", "category")

/** Sort options with an unknown key are dropped; billing options keep the server's order. */
fun FilterDimensionApiItem.toDomain(): FilterDimension {
    // Trimmed and lowercased for canonicalCode, e.g. " Sort " becomes "sort" and "Year" becomes
    // "year", while code keeps the raw text.
    val normalized = code.trim().lowercase()
    // A sort option with key "latest" becomes Newest, and an unknown key such as "random" is
    // dropped. Billing options are ordered by their order field, and equal values keep the
    // server's order because sortedBy is stable.
    return FilterDimension(
        id = id,
        name = name,
        code = code,
        canonicalCode = normalized.takeIf { it in SPECIAL_DIMENSION_CODES } ?: normalized,
        sortOrder = sortOrder,
        options = options.map { FilterOption(id = it.id, name = it.name, code = it.code) },
        sortOptions = sortOptions.mapNotNull { option ->
            SortOptionApiKey.toFilmSort(option.key)?.let { SortOption(sort = it, label = option.label) }
        },
        billingOptions = billingOptions.sortedBy { it.order }
            .map { BillingOption(billing = it.key, label = it.label, order = it.order) },
    )
}
