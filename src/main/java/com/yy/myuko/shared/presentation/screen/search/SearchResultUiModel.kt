/*
 * Search display outcome: a list of items, no result, or an error carrying no detail.
 */
package com.yy.myuko.shared.presentation.screen.search

/** 搜索结果的 UI 模型 */
sealed interface SearchResultUiModel {
    data class Result(val results: List<SearchResultUiItem>) : SearchResultUiModel

    data object NoResult : SearchResultUiModel

    data object Error : SearchResultUiModel
}
