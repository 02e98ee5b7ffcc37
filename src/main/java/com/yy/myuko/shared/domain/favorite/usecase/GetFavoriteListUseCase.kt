/*
 * Serves favorite list pages only to a LoggedIn user and returns UserNotLoggedIn otherwise. cached
 * reads the stored first-page mirror, firstPageAndCache fetches the first page and stores it, and
 * invoke fetches any page, merged by series on request. Both fetching paths pass a Right result to
 * rememberFavorited, which records series items in the optional local cache. The account id is
 * read before each request so that this cache write can be dropped if the account changed in the
 * meantime.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.currentAccountIdOrNull
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult

/**
 * UseCase: 获取收藏列表（分页）。
 *
 * 仅在 loginState 为 LoggedIn 时调用 repository；否则返回 UserNotLoggedIn（Left），不发网络。
 */
class GetFavoriteListUseCase(
    private val repository: FavoriteRepository,
    private val authRepository: AuthRepository,
    private val favoriteLocalCache: FavoriteLocalCache?,
) {
    /** 当前账号首屏镜像；未登录或无镜像返回 null。 */
    suspend fun cached(page: Int = 1, pageSize: Int = 10): FavoriteListResult? =
        if (authRepository.loginState.value !is LoginState.LoggedIn) {
            null
        } else {
            repository.getCachedFavoriteListFirstPage(page, pageSize)
        }

    /** 首屏并写镜像。 */
    suspend fun firstPageAndCache(
        page: Int = 1,
        pageSize: Int = 10,
    ): Either<FavoriteError, FavoriteListResult> {
        // Captured before the request so rememberFavorited can compare it with the account that is
        // current afterwards.
        val accountId = authRepository.currentAccountIdOrNull()
        val result = when (authRepository.loginState.value) {
            is LoginState.LoggedIn -> repository.getFavoriteListFirstPageAndCache(page, pageSize)
            else -> FavoriteError.UserNotLoggedIn.left()
        }
        result.onRight { list -> rememberFavorited(list, accountId) }
        return result
    }

    suspend operator fun invoke(
        page: Int = 1,
        cursor: Int = 1,
        sizes: Int = 10,
        mergeSeries: Boolean = false,
    ): Either<FavoriteError, FavoriteListResult> {
        val accountId = authRepository.currentAccountIdOrNull()
        val result = when (authRepository.loginState.value) {
            is LoginState.LoggedIn -> {
                // mergeSeries only picks the series-merged repository query, and both queries take
                // the same page, cursor and sizes.
                if (mergeSeries) {
                    repository.getSeriesMergedFavoriteList(
                        page,
                        cursor,
                        sizes
                    )
                } else {
                    repository.getFavoriteList(
                        page,
                        cursor,
                        sizes
                    )
                }
            }

            else -> FavoriteError.UserNotLoggedIn.left()
        }
        result.onRight { list -> rememberFavorited(list, accountId) }
        return result
    }

    /**
     * Returns early when there is no cache, no account id from before the request, or a different
     * current account, so items are not written under another account.
     */
    private fun rememberFavorited(list: FavoriteListResult, accountId: String?) {
        val cache = favoriteLocalCache ?: return
        val owner = accountId ?: return
        // 请求期间账号已切换则不写入本地缓存
        if (authRepository.currentAccountIdOrNull() != owner) return
        list.items.forEach { item ->
            if (item.targetType == RESOURCE_TYPE_SERIES && item.id.isNotBlank()) {
                cache.recordFavorited(item.targetId, item.id)
            }
        }
    }

    private companion object {
        private const val RESOURCE_TYPE_SERIES = 1
    }
}
