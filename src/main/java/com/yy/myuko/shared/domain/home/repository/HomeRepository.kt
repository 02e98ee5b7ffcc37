package com.yy.myuko.shared.domain.home.repository

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.home.model.RecommendationResult
import com.yy.myuko.shared.domain.home.model.VideoModulesResult

/**
 * Most calls report failure as a DomainError. getCachedVideoModules instead signals a missing
 * cache with null.
 */
interface HomeRepository {
    /**
     * 获取推荐视频列表
     *
     * @param sceneId 场景ID
     * @param offset 起始索引
     * @param limit 请求数量
     * @param cursor 分页游标
     * @return Either<DomainError, RecommendationResult> 推荐结果或错误
     */
    suspend fun getRecommendations(
        sceneId: String,
        offset: Int,
        limit: Int,
        cursor: String?,
    ): Either<DomainError, RecommendationResult>

    /**
     * 获取视频模块列表
     *
     * @param categoryId 分类ID
     * @param offset 起始索引
     * @param limit 请求数量
     * @return Either<DomainError, VideoModulesResult> 视频模块结果或错误
     */
    suspend fun getVideoModules(
        categoryId: String,
        offset: Int,
        limit: Int,
    ): Either<DomainError, VideoModulesResult>

    /**
     * 读取缓存的视频模块数据。
     */
    suspend fun getCachedVideoModules(categoryId: String): VideoModulesResult?

    /**
     * 获取所有视频模块缓存中的视频 ID 集合
     */
    suspend fun getAllCachedVideoIds(): Either<DomainError, Set<Long>>

    /**
     * The default does nothing, so implementations without a recommendation cache need not
     * override it.
     */
    suspend fun clearRecommendationCache() = Unit

    /**
     * The default returns true without touching any cache.
     */
    suspend fun clearVideoModulesCache(): Boolean = true
}
