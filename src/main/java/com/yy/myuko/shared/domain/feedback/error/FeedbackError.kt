/*
 * Defines the feedback domain's closed set of failures; each case exposes a message, so callers
 * can show it without matching on the case.
 */
package com.yy.myuko.shared.domain.feedback.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 反馈任务错误模型（领域内）
 */
sealed interface FeedbackError {
    val message: String

    data object UserNotLoggedIn : FeedbackError {
        override val message: String = "请先登录"
    }

    data class Generic(val error: GenericError) : FeedbackError {
        /**
         * Reads the wrapped error's message once, at construction.
         */
        override val message: String = error.message
    }

    data class NetworkFailed(
        val reason: String,
    ) : FeedbackError {
        override val message: String = "请求失败：$reason"
    }
}
