/*
 * Models subscription failures as a closed set whose cases each supply a user-facing message
 * through the shared property.
 */
package com.yy.myuko.shared.domain.subscription.error

import com.yy.myuko.business.base.error.GenericError

sealed interface SubscriptionError {
    /** 未登录。 */
    data object UserNotLoggedIn : SubscriptionError {
        override val message: String = "请先登录"
    }

    /** 网络请求失败。 */
    data class NetworkFailed(val reason: String) : SubscriptionError {
        /**
         * The reason is embedded in the message, e.g. reason "timeout" gives 请求失败：timeout.
         */
        override val message: String = "请求失败：$reason"
    }

    /** 透传 [GenericError]。 */
    data class Generic(val error: GenericError) : SubscriptionError {
        override val message: String = error.message
    }

    val message: String
}
