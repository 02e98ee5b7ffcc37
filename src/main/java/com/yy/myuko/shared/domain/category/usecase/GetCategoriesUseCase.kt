/*
 * Loads the top-level category list and maps any DomainError to a GenericError. cached() does the
 * cache-only read with the same parameters, the same read that GetCachedCategoriesUseCase makes.
 */
package com.yy.myuko.shared.domain.category.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.repository.CategoryRepository

/** 顶层分类（一级频道）的请求参数：mainType 1、keyword "0"、无标签。 */
internal const val TOP_LEVEL_MAIN_TYPE = 1
internal const val TOP_LEVEL_SUB_TYPE = 0
/**
 * Together with sub type 0 and no tag, this keyword asks for the top level.
 */
internal const val TOP_LEVEL_KEYWORD = "0"

/** 获取顶层分类列表；网络失败时仓库可能回退到缓存（[CategoriesResult.isStale]）。 */
class GetCategoriesUseCase(
    private val repository: CategoryRepository,
) {
    /**
     * Only the error side is mapped; a CategoriesResult passes through unchanged, including its
     * isStale flag.
     */
    suspend operator fun invoke(): Either<GenericError, CategoriesResult> =
        repository.getCategories(TOP_LEVEL_MAIN_TYPE, TOP_LEVEL_SUB_TYPE, TOP_LEVEL_KEYWORD, null).mapLeftGenericError()

    /** 只读本地缓存；没有时为 null。 */
    suspend fun cached(): CategoriesResult? =
        repository.getCachedCategories(TOP_LEVEL_MAIN_TYPE, TOP_LEVEL_SUB_TYPE, TOP_LEVEL_KEYWORD, null)
}
