package com.yy.myuko.shared.presentation.screen.episode

/**
 * 点赞 UI 状态。
 */
data class LikeUiState(
    val isLiked: Boolean = false,
    val likeCount: Int = 0,
    val pendingLikeVideoAction: Boolean = false,
    /** 点赞请求进行中。 */
    val isLoading: Boolean = false,
)
