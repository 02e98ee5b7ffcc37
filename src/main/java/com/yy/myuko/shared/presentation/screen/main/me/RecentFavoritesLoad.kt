/*
 * Fills the Me screen's favorites preview in two phases. A cached first page is shown only while
 * state holds no favorites. Network loads then run through retryUntilSuccess using the
 * FAVORITES_LOAD_BACKOFF_MS delays and a logged-in check as canRetry. Success stores items, total
 * and Loaded. Giving up while still logged in marks the section Failed.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import com.yy.myuko.shared.presentation.common.retryUntilSuccess

/**
 * 加载收藏预览块。缓存优先出首帧，再按退避策略重试网络请求。
 *
 * - 网络成功：写入预览列表、总数，并标记 Loaded
 * - 重试用尽且当前仍为已登录：标记 Failed
 */
internal suspend fun MeViewModel.loadRecentFavoritesBody() {
    // 首帧：仅当当前状态无任何收藏时读缓存。
    if (state.value.recentFavorites.isEmpty()) {
        // Cached items are cut to previewCount, and the load status is left as it is, so only the
        // network phase sets Loaded or Failed.
        getFavoriteListUseCase.cached(pageSize = previewCount)?.let { firstPage ->
            favoritesFirstFrameReporter.report(CacheFirstFrameSource.Cache)
            updateState { state ->
                state.copy(recentFavorites = firstPage.items.take(previewCount))
            }
        }
    }
    // Declared outside the retried block so the per-attempt log and the give-up log both show how
    // many tries ran.
    var attempts = 0
    // shouldRetry 仅在用户仍处于登录态时继续重试。
    val succeeded =
        retryUntilSuccess(
            delays = FAVORITES_LOAD_BACKOFF_MS,
            canRetry = { authRepository.loginState.value is LoginState.LoggedIn },
        ) {
            attempts++
            when (val result = getFavoriteListUseCase.firstPageAndCache(pageSize = previewCount)) {
                is Either.Right -> {
                    reportFavoritesNetworkFrame(CacheFirstFrameSource.Network)
                    updateState { state ->
                        state.copy(
                            recentFavorites = result.value.items.take(previewCount),
                            favoritesLoad = MeSectionLoad.Loaded,
                            // 只有一页时以实际条目数为准，否则取分页总数
                            favoritesTotal =
                                if (result.value.pageInfo.pages <= 1) {
                                    // For example, one page holding 3 items gives a total of 3
                                    // whatever pageInfo.total says.
                                    result.value.items.size
                                } else {
                                    result.value.pageInfo.total
                                },
                        )
                    }
                    true
                }
                is Either.Left -> {
                    logger.w {
                        "[favorite-preview] load failed attempt=$attempts errorType=${result.value::class.simpleName}"
                    }
                    false
                }
            }
        }
    // 重试用尽且当前仍处于登录态时，标记收藏块为 Failed。
    if (!succeeded && authRepository.loginState.value is LoginState.LoggedIn) {
        // A logout during the retries skips this branch, so Failed is never set for a signed-out
        // user.
        reportFavoritesNetworkFrame(CacheFirstFrameSource.Failed)
        logger.w { "[favorite-preview] give up attempts=$attempts" }
        updateState { state -> state.copy(favoritesLoad = MeSectionLoad.Failed) }
    }
}
