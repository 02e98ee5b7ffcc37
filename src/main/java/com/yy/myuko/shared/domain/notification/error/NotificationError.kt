/*
 * Errors in the notification domain, each with a message for the user that is either fixed or
 * built from the case's own data.
 */
package com.yy.myuko.shared.domain.notification.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 消息通知领域错误。
 */
sealed interface NotificationError {
    val message: String

    data class Generic(val error: GenericError) : NotificationError {
        /**
         * The wrapped error's message is copied once, when the object is built.
         */
        override val message: String = error.message
    }

    data class NetworkFailed(val reason: String) : NotificationError {
        override val message: String = "请求失败：$reason"
    }

    data object UserNotLoggedIn : NotificationError {
        override val message: String = "请先登录"
    }
}
