/*
 * Unfavorites a batch through the repository only for a LoggedIn user, and otherwise returns
 * UserNotLoggedIn without sending anything. Only a Right result marks each target as unfavorited
 * in the optional local cache and publishes the change to the optional sync coordinator.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.favorite.FavoriteLocalCache
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange

/**
 * UseCase: 批量取消收藏。
 *
 * 仅在 loginState 为 LoggedIn 时调用 repository；否则返回 UserNotLoggedIn（Left），不发网络。
 */
class BatchUnfavoriteUseCase(
    private val repository: FavoriteRepository,
    private val authRepository: AuthRepository,
    private val favoriteSync: FavoriteSyncCoordinator?,
    private val favoriteLocalCache: FavoriteLocalCache?,
) {
    /**
     * ids go to the repository call, while targetIds alone drive the cache and sync updates, so
     * callers pass both lists.
     */
    suspend operator fun invoke(ids: List<String>, targetIds: List<String>): Either<FavoriteError, Unit> {
        val result = when (authRepository.loginState.value) {
            is LoginState.LoggedIn -> repository.batchUnfavorite(ids)
            else -> FavoriteError.UserNotLoggedIn.left()
        }
        if (result.isRight()) {
            targetIds.forEach { targetId ->
                favoriteLocalCache?.recordUnfavorited(targetId)
                // For each target the cache is updated before the change is published, and a null
                // cache or coordinator just skips its step.
                favoriteSync?.publish(
                    FavoriteChange(targetId, false),
                )
            }
        }
        return result
    }
}
