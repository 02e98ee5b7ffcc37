/*
 * Sealed set of failures returned on the left of the welfare repository's Either results; each
 * case exposes a user-facing message derived from its payload or fixed text.
 */
package com.yy.myuko.shared.domain.welfare.error

import com.yy.myuko.business.base.error.GenericError

sealed interface WelfareError {
    val message: String

    data class Generic(val error: GenericError) : WelfareError {
        override val message: String = error.message
    }

    data class NetworkFailed(val reason: String) : WelfareError {
        override val message: String = "请求失败：$reason"
    }

    /**
     * reason is private, so outside code can see it only through the prefixed message.
     */
    data class TaskProgressError(private val reason: String) : WelfareError {
        override val message: String = "任务进度不满足：$reason"
    }

    /** 结果不确定的网络异常。 */
    data object ResultUncertain : WelfareError {
        override val message: String = "网络异常，请稍后查看结果"
    }

    /** 兑换请求超时，提示稍后查看。 */
    data object ExchangeTimeout : WelfareError {
        override val message: String = "网络异常，请稍后查看兑换结果"
    }
}
