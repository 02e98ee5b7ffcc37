/*
 * Adds or removes a favorite for the logged-in user and returns either an error or the resulting
 * FavoriteStatus. invoke checks the login state and then calls repository.favorite, or the private
 * unfavorite path. On success it updates the optional local cache and publishes a FavoriteChange.
 * unfavorite first tries a record id taken from the argument or the cache. If that id is missing
 * or the server rejects it, it pages through the favorite list to find the record for targetId,
 * then unfavorites that record.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.error.isServerRejection
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus

/**
 * 统一收藏切换用例。
 */
class ToggleFavoriteUseCase(
    private val repository: FavoriteRepository,
    private val authRepository: AuthRepository,
    /** 成功操作后广播跨屏变更；可选，未注入则不广播。 */
    private val favoriteSync: FavoriteSyncCoordinator?,
    /** 本地收藏缓存端口，可选注入。 */
    private val favoriteLocalCache: FavoriteLocalCache?
) {
    /**
     * @param targetId 收藏目标 ID
     * @param favoriteType 收藏类型
     * @param isUnfavorite true=取消收藏, false=添加收藏
     * @param favoriteId 收藏记录ID（取消收藏时可选，为空则按 targetId 解析）
     */
    suspend operator fun invoke(
        targetId: String,
        favoriteType: Int = 1,
        isUnfavorite: Boolean,
        favoriteId: String = ""
    ): Either<FavoriteError, FavoriteStatus> {
        // The login check reads the current value of loginState, so a logged-out caller gets
        // UserNotLoggedIn and no repository call is made.
        val result = if (authRepository.loginState.value is LoginState.LoggedIn) {
            if (isUnfavorite) {
                unfavorite(targetId, favoriteType, favoriteId)
            } else {
                repository.favorite(targetId, favoriteType)
            }
        } else {
            Either.Left(FavoriteError.UserNotLoggedIn)
        }

        // The cache update and the broadcast run only on Right, so a failed toggle leaves the
        // cache and subscribers untouched.
        result.onRight { status ->
            // 收藏态以服务端响应为准，跨屏广播供其它页面/缓存失效
            if (status.isFavorited) {
                favoriteLocalCache?.recordFavorited(targetId, status.favoriteId)
            } else {
                favoriteLocalCache?.recordUnfavorited(targetId)
            }
            favoriteSync?.publish(
                FavoriteChange(targetId = targetId, isFavorited = status.isFavorited, favoriteId = status.favoriteId)
            )
        }

        return result
    }

    private companion object {
        /** 取消收藏成功的固定结局值，取消路径固定返回"未收藏"。 */
        val NOT_FAVORITED = FavoriteStatus(isFavorited = false)
    }

    private suspend fun unfavorite(
        targetId: String,
        favoriteType: Int,
        favoriteId: String
    ): Either<FavoriteError, FavoriteStatus> {
        // 未传记录 id 时回退到本地缓存中的记录 id
        val knownFavoriteId = favoriteId.ifEmpty {
            // When no id is passed and the cache is absent or has no entry, knownFavoriteId stays
            // empty and the direct attempt below is skipped.
            favoriteLocalCache?.status(targetId)?.favoriteId.orEmpty()
        }

        // 已知记录 id 被服务端拒绝时保留原错误，再按 targetId 重新解析
        var rejection: FavoriteError? = null
        if (knownFavoriteId.isNotEmpty()) {
            when (val unfavoriteResult = repository.unfavorite(knownFavoriteId)) {
                is Either.Right -> return Either.Right(NOT_FAVORITED)
                is Either.Left -> {
                    val error = unfavoriteResult.value
                    // Errors that isServerRejection does not match are returned at once. A
                    // rejection is kept so that later failures report it instead of a generic
                    // error.
                    if (!error.isServerRejection()) return Either.Left(error)
                    rejection = error
                }
            }
        }

        // 按 targetId 分页查收藏夹解析记录 id，最多查 maxPages 页
        val pageSize = 1000
        // With 1000 items per page and 20 pages, the scan covers at most 20,000 records.
        val maxPages = 20
        var page = 1
        var resolvedFavoriteId = ""
        while (resolvedFavoriteId.isEmpty()) {
            when (val listResult = repository.getFavoriteList(favoriteType, page, pageSize)) {
                is Either.Right -> {
                    val list = listResult.value
                    val item = list.items.firstOrNull { it.targetId == targetId }
                    if (item != null) {
                        if (item.id.isBlank()) {
                            // A matching item with a blank id cannot be unfavorited, so this path
                            // fails instead of retrying.
                            return Either.Left(rejection ?: FavoriteError.Generic(GenericError.Unknown))
                        }
                        resolvedFavoriteId = item.id
                    } else {
                        val pages = list.pageInfo.pages
                        // 列表已查完仍无记录，视为未收藏
                        if (list.items.isEmpty() || (pages > 0 && page >= pages)) {
                            return Either.Right(NOT_FAVORITED)
                        }
                        // Reaching page 20 without hitting the end of the list is reported as an
                        // error, not as "not favorited".
                        if (page == maxPages) {
                            return Either.Left(rejection ?: FavoriteError.Generic(GenericError.Unknown))
                        }
                        page++
                    }
                }
                is Either.Left -> return Either.Left(rejection ?: listResult.value)
            }
        }

        // 解析出的仍是已被拒绝的记录 id，不再重试
        if (resolvedFavoriteId == knownFavoriteId) {
            // Retrying the id that was just rejected would fail the same way, so the stored
            // rejection is returned.
            return Either.Left(rejection ?: FavoriteError.Generic(GenericError.Unknown))
        }

        // Success is mapped to the fixed NOT_FAVORITED value, while a failure here is returned as
        // is rather than replaced by the earlier rejection.
        return repository.unfavorite(resolvedFavoriteId).map { NOT_FAVORITED }
    }
}
