package com.yy.myuko.shared.presentation.screen.episode

/**
 * 收藏 UI 状态。
 *
 *  - [favoriteCount] 收藏数。
 *  - [favoriteId] 收藏 id，没有时为空串。
 */
data class FavoriteUiState(
    val isFavorited: Boolean = false,
    val favoriteCount: Int = 0,
    val favoriteId: String = "",
    val pendingFavoriteAction: Boolean = false,
    /** 收藏请求进行中。 */
    val isLoading: Boolean = false,
)
