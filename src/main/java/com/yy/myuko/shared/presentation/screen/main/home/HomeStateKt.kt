@file:JvmName("HomeStateKt")

package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel

/**
 * 拉新首页的分类列表后合并进 UI 状态：按当前选中分类的 `id` 在最新列表里重定位 `categoryIndex`
 * （拉新后 list 索引可能漂移），并把列表原样铺进 [CategoryContentState] Map（缺省补 Idle）。
 * 分类未加载或拉新 list 为空 → 原样返回 `this`。
 */
fun HomeState.withRefreshedCategories(fresh: List<CategoryUiModel>): HomeState {
    val current = categoriesLoadState as? CategoriesLoadState.Loaded ?: return this
    if (fresh.isEmpty()) return this

    // 拉新 list 中找到 currentId 的新 index；找不到回退 0
    val currentId = current.categories.getOrNull(categoryIndex)?.id
    // Example: id "b" at index 1 and fresh [c, a, b] gives index 2. If "b" is gone, the index
    // falls back to 0.
    val newIndex = fresh.indexOfFirst { it.id == currentId }.takeIf { it >= 0 } ?: 0

    // 按 id 保留原有内容状态，新列表中没有对应条目的分类补 Idle。
    val newContents = fresh.associate { category ->
        category.id to (categoryContents[category.id] ?: CategoryContentState.Idle)
    }

    // Refreshing is always cleared here, and categories missing from fresh lose their content
    // entries.
    return copy(
        categoryIndex = newIndex,
        categoriesLoadState = CategoriesLoadState.Loaded(categories = fresh, isRefreshing = false),
        categoryContents = newContents,
    )
}
