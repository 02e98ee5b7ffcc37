/*
 * Members that CategoryContentStateMachine reads on its collaborators: the refresh-failed flag of
 * any Content substate and a banner fetch that reports a miss.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.domain.banner.model.BannersResult
import com.yy.myuko.shared.domain.home.usecase.GetCategoryContentUseCase

/** Whether the last refresh of the shown content failed, whichever Content substate holds it. */
val CategoryContentState.Content.refreshFailed: Boolean
    get() = when (this) {
        is CategoryContentState.Content.Loaded -> refreshFailed
        is CategoryContentState.Content.Refreshing -> refreshFailed
        is CategoryContentState.Content.LoadingMore -> refreshFailed
    }

/**
 * The category's banners for a backfill; null while none came back (a failed fetch falls back to
 * an empty list), so the caller keeps retrying on its backoff table.
 */
suspend fun GetCategoryContentUseCase.loadBanners(categoryId: String): BannersResult? =
    banners(categoryId).takeIf { it.banners.isNotEmpty() }
