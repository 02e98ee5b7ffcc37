package com.yy.myuko.shared.presentation.screen.search

/**
 * 联想下拉候选。
 */
data class SuggestUiItem(
    val title: String = "",
    val highlightMatch: String = "",
    val badges: List<String> = emptyList(),
)
