package com.yy.myuko.shared.domain.search.repository;

import arrow.core.Either;

import com.yy.myuko.shared.domain.search.model.AllVideosResult;
import com.yy.myuko.shared.domain.search.model.SearchConfig;
import com.yy.myuko.shared.domain.search.model.Video;

import java.util.List;

/**
 * 搜索 Repository 接口
 *
 * 封装搜索相关数据操作
 */
public interface SearchRepository {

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
    Object searchVideos(
            String keyword,
            int page,
            int pageSize,
            String sortType,
            String category,
            kotlin.coroutines.Continuation<? super Either<?
                extends com.yy.myuko.business.base.error.DomainError,
                AllVideosResult>> $completion);

    /**
     * 获取搜索建议
     *
     * @param keyword 搜索关键词
     * @param limit 返回结果数量
     * @return 返回建议列表
     */
    Object getSuggestions(
            String keyword,
            int limit,
            kotlin.coroutines.Continuation<? super Either<?
                extends com.yy.myuko.business.base.error.DomainError,
                ? extends List<Video>>> $completion);

    /**
     * 获取搜索配置
     *
     * @return 搜索配置
     */
    Object getSearchConfig(
            kotlin.coroutines.Continuation<? super Either<?
                extends com.yy.myuko.business.base.error.DomainError,
                SearchConfig>> $completion);

    /**
     * 读取缓存的搜索配置
     *
     * @return 默认实现返回 null
     */
    default Object getCachedSearchConfig(
            kotlin.coroutines.Continuation<? super SearchConfig> $completion) {
        // Returning null rather than COROUTINE_SUSPENDED completes the call at once with a null
        // config. Implementations that keep no cache need not override this, and callers must
        // treat null as "no cached config".
        return null;
    }
}
