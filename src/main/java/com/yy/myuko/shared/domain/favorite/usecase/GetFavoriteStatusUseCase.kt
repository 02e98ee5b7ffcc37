/*
 * Checks the current login state before asking FavoriteRepository for favourite flags, so a
 * logged-out user never sends the request.
 */
package com.yy.myuko.shared.domain.favorite.usecase

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.favorite.FavoriteRepository
import com.yy.myuko.shared.domain.favorite.error.FavoriteError

/** 查询一组目标的收藏状态（targetId → 是否已收藏）；未登录时返回 [FavoriteError.UserNotLoggedIn]。 */
class GetFavoriteStatusUseCase(
    private val repository: FavoriteRepository,
    private val authRepository: AuthRepository,
) {
    /**
     * loginState.value is read once, when the call starts. type defaults to 1, the series type in
     * FavoriteItem.
     */
    suspend operator fun invoke(targetIds: List<String>, type: Int = 1): Either<FavoriteError, Map<String, Boolean>> =
        if (authRepository.loginState.value is LoginState.LoggedIn) {
            repository.getFavoriteStatus(targetIds, type)
        } else {
            FavoriteError.UserNotLoggedIn.left()
        }
}
