/*
 * Loads a channel's sub-categories from CategoryRepository, either fetched with failures mapped to
 * GenericError or read from cache only, always sending main type 2 and TOP_LEVEL_SUB_TYPE.
 */
package com.yy.myuko.shared.domain.category.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.repository.CategoryRepository

/** 子分类请求的 mainType（顶层分类为 1）。 */
private const val SUB_TYPES_MAIN_TYPE = 2

/**
 * 获取频道 [channelId] 下的全部子分类（含二级频道，见 [Category.isChannel]）。
 * [isPrimary] 表示 [channelId] 是一级频道。
 */
class GetSubTypesUseCase(
    private val repository: CategoryRepository,
) {
    /**
     * Both methods send the same arguments, with null in fourth place, so the cache answers the
     * same request; only the result's categories are kept.
     */
    suspend fun getAllSubTypes(channelId: String, isPrimary: Boolean): Either<GenericError, List<Category>> =
        repository.getSubTypes(SUB_TYPES_MAIN_TYPE, TOP_LEVEL_SUB_TYPE, channelId, null, isPrimary)
            .map { it.categories }
            .mapLeftGenericError()

    /** 只读缓存；没有时为 null。 */
    suspend fun getAllSubTypesCached(channelId: String, isPrimary: Boolean): List<Category>? =
        repository.getCachedSubTypes(SUB_TYPES_MAIN_TYPE, TOP_LEVEL_SUB_TYPE, channelId, null, isPrimary)?.categories
}
