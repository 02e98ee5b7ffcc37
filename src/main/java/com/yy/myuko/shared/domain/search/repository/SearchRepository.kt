package com.yy.myuko.shared.domain.search.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.model.Video

/**
 * 搜索 Repository 接口
 *
 * 封装搜索相关数据操作
 */
interface SearchRepository {

    /**
     * 搜索视频
     *
     * @param keyword 搜索关键词
     * @param page 页码
     * @param pageSize 每页数量
     * @param sortType 排序方式
     * @param category 分类
     * @return 搜索结果
     */
    suspend fun searchVideos(
        keyword: String,
        page: Int,
        pageSize: Int,
        sortType: String,
        category: String,
    ): Either<DomainError, AllVideosResult>

    /**
     * 获取搜索建议
     *
     * @param keyword 搜索关键词
     * @param limit 返回结果数量
     * @return 返回建议列表
     */
    suspend fun getSuggestions(keyword: String, limit: Int): Either<DomainError, List<Video>>

    /**
     * 获取搜索配置
     *
     * @return 搜索配置
     */
    suspend fun getSearchConfig(): Either<DomainError, SearchConfig>

    /**
     * 读取缓存的搜索配置
     *
     * Implementations that keep no cache need not override this, and callers must treat null as
     * "no cached config".
     *
     * @return 默认实现返回 null
     */
    suspend fun getCachedSearchConfig(): SearchConfig? = null
}
