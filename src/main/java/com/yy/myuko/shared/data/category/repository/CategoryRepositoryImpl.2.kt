/*
 * Builds the keys under which category, filter and subtype responses are cached, rejects filter
 * responses whose sort dimension has no options, and turns a FilmSort into the sort string that
 * category list requests use.
 */
package com.yy.myuko.shared.data.category.repository

import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.category.model.FilterDimensionsApiData
import com.yy.myuko.shared.domain.category.model.FilmSort

/**
 * Null and empty extra produce the same key, so primaryId 3, secondaryId 0, label "Drama" with no
 * extra gives "3:0:Drama:".
 */
private fun categoryCacheKey(primaryId: Int, secondaryId: Int, label: String, extra: String?): String =
    "$primaryId:$secondaryId:$label:${extra ?: ""}"

// An absent or empty category shares the "all" entry.
private fun filterCacheKey(category: String?): String =
    RawResponseCache.globalKey("filter:" + (category?.takeIf { it.isNotEmpty() } ?: "all"))

// A sort dimension without any options marks a broken response.
private fun isValidFilterResponse(data: FilterDimensionsApiData): Boolean =
    data.dimensions.none { it.code == "sort" && it.sortOptions.isEmpty() }

/**
 * The cached flag ends the key as 1 or 0, so cached and uncached requests with otherwise equal
 * arguments keep separate entries.
 */
private fun subTypesCacheKey(
    primaryId: Int,
    secondaryId: Int,
    label: String,
    extra: String?,
    cached: Boolean,
): String =
    RawResponseCache.globalKey("subtypes:$primaryId:$secondaryId:$label:${extra ?: ""}:${if (cached) 1 else 0}")

fun FilmSort.toCategoryListSortValue(): String = when (this) {
    // Comprehensive is the one sort sent as an empty string.
    FilmSort.Comprehensive -> ""
    FilmSort.Newest -> "latest"
    FilmSort.Hottest -> "hottest"
    FilmSort.TopRated -> "score"
    FilmSort.MostDiscussed -> "discuss"
}
