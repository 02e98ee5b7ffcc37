/*
 * Reads the cached top-level categories without a network call, passing the same top-level
 * parameters as GetCategoriesUseCase.
 */
package com.yy.myuko.shared.domain.category.usecase

import com.yy.myuko.shared.domain.category.model.CategoriesResult
import com.yy.myuko.shared.domain.category.repository.CategoryRepository

/** 只读缓存的顶层分类列表（首屏快速展示用）；没有缓存时为 null。 */
class GetCachedCategoriesUseCase(
    private val repository: CategoryRepository,
) {
    /**
     * Null when nothing is cached; the interface's default body also returns null.
     */
    suspend operator fun invoke(): CategoriesResult? =
        repository.getCachedCategories(TOP_LEVEL_MAIN_TYPE, TOP_LEVEL_SUB_TYPE, TOP_LEVEL_KEYWORD, null)
}
