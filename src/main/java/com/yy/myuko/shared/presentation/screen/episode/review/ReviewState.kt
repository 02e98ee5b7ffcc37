package com.yy.myuko.shared.presentation.screen.episode.review

import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.ReviewSummary
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/**
 * 评价区状态
 *
 * @param videoId 当前视频 ID
 * @param summary 综合评分摘要
 * @param ownReview 当前登录用户对该视频的评价
 * @param reviews 当前已加载的评价列表
 * @param reviewCount 评价总数
 * @param sortType 当前排序
 * @param pageIndex 下一待加载页码
 * @param hasMore 还有下一页
 * @param isLoading 首屏 / 刷新加载中
 * @param isLoadingMore 加载更多中
 * @param loadErrorMessage 首屏加载失败文案
 * @param loadMoreErrorMessage 加载更多失败文案
 * @param loadToken 加载令牌
 * @param isLoggedIn 是否已登录
 * @param accountSessionGeneration 账号会话代际
 * @param isEditorVisible 编辑器是否可见
 * @param isEditorExpanded 编辑器是否展开
 * @param draftRating 草稿评分
 * @param draftContent 草稿内容
 * @param isContentOverLimit 内容是否超出长度限制
 * @param editingReviewId 正在编辑的评价 ID
 * @param isSubmitting 提交中
 * @param deletingReviewId 正在删除的评价 ID
 * @param likingReviewId 正在点赞的评价 ID
 * @param menuReviewId 正在展示更多菜单的评价 ID
 * @param reportReviewId 正在举报的评价 ID
 * @param reportReason 举报理由
 * @param reportDescription 举报描述
 * @param reportBlockUser 举报后同时拉黑
 * @param isSubmittingReport 举报提交中
 */
data class ReviewState(
    val videoId: String = "",
    val summary: ReviewSummary = ReviewSummary(),
    val ownReview: VideoReview? = null,
    val reviews: List<VideoReview> = emptyList(),
    val reviewCount: Int = 0,
    val sortType: ReviewSortType = ReviewSortType.Hot,
    val pageIndex: Int = 1,
    val hasMore: Boolean = false,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val loadErrorMessage: String? = null,
    val loadMoreErrorMessage: String? = null,
    val loadToken: Long = 0L,
    val isLoggedIn: Boolean = false,
    val accountSessionGeneration: Long = 0L,
    val isEditorVisible: Boolean = false,
    val isEditorExpanded: Boolean = false,
    val draftRating: ReviewRating? = null,
    val draftContent: String = "",
    val isContentOverLimit: Boolean = false,
    val editingReviewId: String? = null,
    val isSubmitting: Boolean = false,
    val deletingReviewId: String? = null,
    val likingReviewId: String? = null,
    // 更多菜单 / 举报弹窗
    val menuReviewId: String? = null,
    val reportReviewId: String? = null,
    val reportReason: ReportReason? = null,
    val reportDescription: String = "",
    val reportBlockUser: Boolean = false,
    val isSubmittingReport: Boolean = false
) {
    /** 提交按钮可用：已选分且未在提交 */
    val canSubmit: Boolean get() = draftRating != null && !isSubmitting

    /** 是否有任何评分 */
    val hasAnyRating: Boolean get() = summary.ratingCount > 0 || ownReview != null

    /** 正在展示更多菜单的评价（不在已加载列表中时为 null） */
    val menuReview: VideoReview?
        get() = menuReviewId?.let { id -> reviews.firstOrNull { r -> r.id == id } }

    /** 正在举报的评价（不在已加载列表中时为 null） */
    val reportReview: VideoReview?
        get() = reportReviewId?.let { id -> reviews.firstOrNull { r -> r.id == id } }
}
