/*
 * Defines the closed set of engagement failures, each carrying a message that can be shown to the
 * user as is.
 */
package com.yy.myuko.shared.domain.engagement.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 视频详情页互动业务错误。
 */
sealed interface EngagementError {
    val message: String

    data object UserNotLoggedIn : EngagementError {
        override val message: String = "请先登录"
    }

    data class NetworkFailed(val reason: String) : EngagementError {
        /**
         * Puts the given reason into the displayed text.
         */
        override val message: String = "互动计数请求失败：$reason"
    }

    data class Generic(val error: GenericError) : EngagementError {
        /**
         * Passes on the wrapped generic error's message unchanged.
         */
        override val message: String = error.message
    }
}
