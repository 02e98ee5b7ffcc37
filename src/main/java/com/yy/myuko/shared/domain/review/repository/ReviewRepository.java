package com.yy.myuko.shared.domain.review.repository;

import arrow.core.Either;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.shared.domain.report.ContentReportResult;
import com.yy.myuko.shared.domain.review.model.ReviewLikeResult;
import com.yy.myuko.shared.domain.review.model.ReviewRating;
import com.yy.myuko.shared.domain.review.model.ReviewSortType;
import com.yy.myuko.shared.domain.review.model.ReviewSubmission;
import com.yy.myuko.shared.domain.review.model.ReviewSummaryUpdate;
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview;
import com.yy.myuko.shared.domain.review.model.VideoReviewPage;

/**
 * 影评 Repository 接口
 *
 * 定义影评模块的数据操作契约
 */
public interface ReviewRepository {

    /**
     * 获取剧集影评列表
     *
     * @param videoId 剧集 ID
     * @param sortType 排序类型
     * @param page 页码
     * @param pageSize 页面大小
     * @return 分页影评列表
     */
    Object getReviews(
            String videoId,
            ReviewSortType sortType,
            int page,
            int pageSize,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                VideoReviewPage>> $completion);

    /**
     * 提交影评
     *
     * @param videoId 剧集 ID
     * @param score 评分
     * @param content 影评内容
     * @return 影评提交结果
     */
    Object submitReview(
            String videoId,
            ReviewRating score,
            String content,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                ReviewSubmission>> $completion);

    /**
     * 删除影评
     *
     * @param reviewId 影评 ID
     * @param videoId 剧集 ID
     * @return 删除成功后的评分总数据
     */
    Object deleteReview(
            String reviewId,
            String videoId,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                ReviewSummaryUpdate>> $completion);

    /**
     * 点赞/取消点赞影评
     *
     * @param reviewId 影评 ID
     * @param likeStatus 点赞状态（true-点赞，false-取消点赞）
     * @return 点赞结果
     */
    Object likeReview(
            String reviewId,
            boolean likeStatus,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                ReviewLikeResult>> $completion);

    /**
     * 获取剧集影评聚合摘要
     *
     * @param videoId 剧集 ID
     * @return 影评聚合摘要
     */
    Object getOverview(
            String videoId,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                VideoReviewOverview>> $completion);

    /**
     * 举报影评（复用 ContentReportResult 返回类型）
     *
     * @param reviewId 影评 ID
     * @param reportType 举报类型
     * @param description 举报说明
     * @param dislikeUser 是否同时拉黑用户
     * @return 举报结果
     */
    Object reportReview(
            String reviewId,
            String reportType,
            String description,
            boolean dislikeUser,
            kotlin.coroutines.Continuation<? super Either<?
                extends DomainError,
                ContentReportResult>> $completion);
}
