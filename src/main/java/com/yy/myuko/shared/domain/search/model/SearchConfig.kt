/*
 * Holds the default keyword, the hot-search title and the list of hot-search items.
 */
package com.yy.myuko.shared.domain.search.model

data class SearchConfig(
    val defaultKeyword: String,
    val hotSearchTitle: String,
    val hotSearchItems: List<HotSearchItem>,
)
