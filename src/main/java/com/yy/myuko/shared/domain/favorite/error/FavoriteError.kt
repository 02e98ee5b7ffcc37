/*
 * Defines the favourite errors, maps domain errors into them, tells server rejections apart from
 * other failures and turns each error into user text.
 */
package com.yy.myuko.shared.domain.favorite.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError

/** 收藏相关错误。 */
sealed interface FavoriteError {
    /** 未登录。 */
    data object UserNotLoggedIn : FavoriteError

    /** 透传 [GenericError]。 */
    data class Generic(val error: GenericError) : FavoriteError
}

/** 将 [DomainError] 映射为 [FavoriteError]：未授权视为未登录，其余透传。 */
fun DomainError.toFavoriteError(): FavoriteError = when (this) {
    // Only Unauthorized becomes UserNotLoggedIn. Every other DomainError, including other network
    // cases, is wrapped through toGenericError.
    DomainError.Network.Unauthorized -> FavoriteError.UserNotLoggedIn
    else -> FavoriteError.Generic(toGenericError())
}

/** 服务端明确拒绝了请求（返回了 HTTP 错误或业务码），而不是请求没有送达或结果未知。 */
fun FavoriteError.isServerRejection(): Boolean =
    this is FavoriteError.Generic && error is GenericError.Network.Http

/** 给用户看的提示文案。 */
fun FavoriteError.toFriendlyMessage(): String = when (this) {
    // The login case uses fixed text; a generic error shows its own message as is.
    FavoriteError.UserNotLoggedIn -> "请先登录"
    is FavoriteError.Generic -> error.message
}
