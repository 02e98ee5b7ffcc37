/*
 * Warms up nearby categories after a cold start. It waits until the current category has loaded,
 * pauses one second, and then prefetches the Idle categories nearest first. Prefetching runs in
 * pairs, 300 ms apart, and each pair finishes before the next begins.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * 冷启动预热：当前分类加载完成后，延迟批量拉取邻近分类内容。
 */
private suspend fun HomeViewModel.runStartupPrefetch() {
    awaitCurrentCategoryLoaded()
    delay(1000L)

    // Returns if categories are still not Loaded after the wait.
    val loaded = state.value.categoriesLoadState as? CategoriesLoadState.Loaded ?: return
    val currentIndex = state.value.categoryIndex
    val contentsMap = state.value.categoryContents
    val categories = loaded.categories

    // 按与当前分类的距离排序，距离相同时按下标
    val adjacentIds = categories.indices
        .filter { it != currentIndex }
        .sortedWith(compareBy({ abs(it - currentIndex) }, { it }))
        .map { categories[it].id }

    // Example: with five categories and current index 2, the order is 1, 3, 0, 4; only Idle ones
    // remain.
    val categoryIds = adjacentIds
        .filter { id -> contentsMap[id] is CategoryContentState.Idle }
        .distinct()

    if (categoryIds.isEmpty()) return

    val batches = categoryIds.chunked(2)
    batches.forEachIndexed { index, batch ->
        if (index > 0) delay(300L)
        coroutineScope {
            prefetchCategoryChunk(batch = batch, scope = this@runStartupPrefetch)
        }
    }
}

/** The startup prefetch that HomeViewModel launches once in its prefetch scope. */
internal suspend fun startupPrefetchBlock(vm: HomeViewModel) = vm.runStartupPrefetch()
