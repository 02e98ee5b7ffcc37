/*
 * Defines the errors the like feature reports and maps shared domain errors onto them.
 * Unauthorized network errors become a login prompt, and HTTP errors wrap a generic error. Other
 * network errors and serialization failures become a failed request with a fixed reason, and
 * everything else wraps a generic error.
 */
package com.yy.myuko.shared.domain.episode.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError

/**
 * 点赞相关错误类型（密封接口 + 数据类/数据对象）。
 * @property message 错误描述
 */
sealed interface LikeError {
    val message: String

    data object UserNotLoggedIn : LikeError {
        override val message: String = "请先登录"
    }
    data class NetworkFailed(val reason: String) : LikeError {
        /**
         * The reason is placed after a fixed prefix, so reason 数据解析失败 gives the message
         * 点赞请求失败：数据解析失败.
         */
        override val message: String = "点赞请求失败：$reason"
    }
    data class Generic(val error: GenericError) : LikeError {
        override val message: String = error.message
    }
}

/**
 * 将 [DomainError] 转换为 [LikeError]。
 *
 * Unauthorized -> UserNotLoggedIn
 * Http -> Generic
 * 其他Network/Serialization -> NetworkFailed
 * 其他 -> Generic
 */
fun DomainError.toLikeError(): LikeError = when (this) {
    is DomainError.Network.Unauthorized -> LikeError.UserNotLoggedIn
    is DomainError.Network.Http -> LikeError.Generic(this.toGenericError())
    is DomainError.Network -> LikeError.NetworkFailed("网络请求失败")
    DomainError.Serialization -> LikeError.NetworkFailed("数据解析失败")
    else -> LikeError.Generic(this.toGenericError())
}
